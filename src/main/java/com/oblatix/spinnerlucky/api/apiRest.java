/*
 * Declares the Retrofit HTTP endpoints the app calls, each a GET under the spin-win/ path. Most
 * methods send one key query parameter and get back a single JSON-mapped model. The three
 * notification calls send a username instead, and several calls return lists. Each method returns
 * a Call that does nothing until it is executed or enqueued, and the base URL and converter come
 * from the Retrofit instance that creates this interface.
 */
package com.oblatix.spinnerlucky.api;

import com.oblatix.spinnerlucky.model.AdBlock;
import com.oblatix.spinnerlucky.model.Alive;
import com.oblatix.spinnerlucky.model.Final;
import com.oblatix.spinnerlucky.model.MainData;
import com.oblatix.spinnerlucky.model.Notification;
import com.oblatix.spinnerlucky.model.Register;
import com.oblatix.spinnerlucky.model.Scratch;
import com.oblatix.spinnerlucky.model.Scratch_Coin;
import com.oblatix.spinnerlucky.model.Spin;
import com.oblatix.spinnerlucky.model.Spin_Coin;
import com.oblatix.spinnerlucky.model.User;
import com.oblatix.spinnerlucky.model.WinNotification;
import com.oblatix.spinnerlucky.model.Withdraw;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface apiRest {

  /**
   * The key is sent as a query string value, which Retrofit URL-encodes by default.
   */
  @GET("spin-win/login")
  Call<MainData> login(@Query("key") String key);

  @GET("spin-win/update_coin")
  Call<Scratch_Coin> update_coin(@Query("key") String key);

  @GET("spin-win/update_spin")
  Call<Spin> update_spin(@Query("key") String key);

  @GET("spin-win/request_withdrawal")
  Call<Final> request_withdrawal(@Query("key") String key);

  /**
   * Returns List<Withdraw>, the element type HistoryAdapter displays.
   */
  @GET("spin-win/withdrawal_history")
  Call<List<Withdraw>> withdrawal_history(@Query("key") String key);

  @GET("spin-win/update_scratch")
  Call<Scratch> update_scratch(@Query("key") String key);

  @GET("spin-win/update_spin_coin")
  Call<Spin_Coin> update_spin_coin(@Query("key") String key);

  @GET("spin-win/user_register")
  Call<Register> register(@Query("key") String key);

  @GET("spin-win/user_ad_block")
  Call<AdBlock> setadblock(@Query("key") String key);

  @GET("spin-win/alive")
  Call<Alive> alive(@Query("key") String key);

  /**
   * These three calls pass the user's name as username rather than a key.
   */
  @GET("spin-win/get_notification")
  Call<List<Notification>> getNotification(@Query("username") String username);

  /**
   * This is also a GET and returns the same list type as getNotification.
   */
  @GET("spin-win/set_notification")
  Call<List<Notification>> setNotification(@Query("username") String username);

  @GET("spin-win/user_realtime_notify")
  Call<WinNotification> winnotification(@Query("username") String username);

  /**
   * getUserData and the no-argument setNotification below both call spin-win/all_users with no
   * parameters. The second one overloads the username version of setNotification.
   */
  @GET("spin-win/all_users")
  Call<List<User>> getUserData();

  @GET("spin-win/all_users")
  Call<List<User>> setNotification();
}
