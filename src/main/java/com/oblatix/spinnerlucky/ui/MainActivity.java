/*
 * Runs the app's home screen. It shows the stored coin, spin and scratch counts, sends button taps
 * to the game and utility screens, and runs the watch-an-ad-for-spins flow. Counters and flags
 * live in PrefManager. An empty "user_id" marks a guest, and the per-feature "user_alive_*" values
 * decide whether a signed-in user may open play, spin or scratch. Tapping spin calls showingad,
 * which picks Unity Ads or a Facebook rewarded video from the "advertise" preference, may fall
 * back to showinterstitial, and ends in addspin, which adds spins locally or sends an encrypted
 * request and copies back the server's counts. On create it also fetches notifications, and on
 * each resume it refreshes the counters and may fetch a win announcement whose avatar is
 * downloaded before a bottom banner appears.
 */
package com.oblatix.spinnerlucky.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.oblatix.spinnerlucky.R;
import com.oblatix.spinnerlucky.api.Java_AES_Cipher_key;
import com.oblatix.spinnerlucky.api.apiClient;
import com.oblatix.spinnerlucky.api.apiRest;
import com.oblatix.spinnerlucky.config.Global;
import com.oblatix.spinnerlucky.constant.PrefManager;
import com.oblatix.spinnerlucky.model.AdBlock;
import com.oblatix.spinnerlucky.model.Notification;
import com.oblatix.spinnerlucky.model.Spin;
import com.oblatix.spinnerlucky.model.WinNotification;
import com.oblatix.spinnerlucky.tools.MyBounceInterpolator;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdExtendedListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.aviran.cookiebar2.CookieBar;
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the single click listener for all five buttons and three icons; onClick
 * dispatches on the view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the non-cancelable "Showing Ad" dialog shared by showingad and showinterstitial.
     * setdialog builds it during onCreate, so it already exists before any tap, and ad callbacks
     * dismiss it once an ad is ready, loaded or has failed.
     */
    private AlertDialog alertDialog;
    /**
     * Guards the Unity ready callbacks so an ad is shown at most once per request: it is set to 1
     * before requesting and to 2 once a show is attempted. For example, if onUnityAdsReady fires
     * twice, the first call sees 1, sets 2 and shows; the second sees 2 and does nothing.
     */
    int adcounter = 1;

    private TextView txt_coin, txt_scratch, txt_spin;

    private TextView btn_use_star, btn_play, btn_spin, btn_status, btn_board;
    private ImageView img_sound, img_setting, img_notification;

    /**
     * Wrapper over the stored user values; several methods re-create it when it is null before
     * reading it.
     */
    private PrefManager pref;

    private static final String TAG = "MainActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Created before initview because setall and the sound flag read from it.
        pref = new PrefManager(this);

        // Binds views and loads the shared animations first, because animateButton uses btn_spin
        // and the click handlers use animation and animation2.
        initview();
        animateButton();
        // Asynchronous; any notification dialog appears after the response arrives, independent of
        // the steps above.
        checkNotification();
    }

    /**
     * Mirrors the "sound" preference. It is loaded in initview, flipped by img_sound, and decides
     * whether the four main buttons play the click sound.
     */
    private boolean sound = true;
    private ProgressDialog register_progress;
    /**
     * animation (push_down) plays on the main buttons when pressed; animation2 (push_down_fast)
     * plays on the three header icons.
     */
    private Animation animation, animation2;
    /**
     * Created once in initview, restarted on each button tap while sound is on, and released in
     * onDestroy.
     */
    MediaPlayer mediaPlayer;

    /**
     * Wires every clickable view to this activity, fills the counters, loads the animations and
     * sound, and prepares the ad dialog. It must run before any tap, since onClick uses the fields
     * it sets.
     */
    private void initview() {

        btn_play = findViewById(R.id.btn_play);
        btn_use_star = findViewById(R.id.btn_use_star);
        btn_spin = findViewById(R.id.btn_spin);
        btn_status = findViewById(R.id.btn_status);
        btn_board = findViewById(R.id.btn_board);

        img_sound = findViewById(R.id.img_sound);
        img_setting = findViewById(R.id.img_setting);
        img_notification = findViewById(R.id.img_notification);

        btn_play.setOnClickListener(this);
        btn_use_star.setOnClickListener(this);
        btn_spin.setOnClickListener(this);
        btn_status.setOnClickListener(this);
        btn_board.setOnClickListener(this);

        img_sound.setOnClickListener(this);
        img_setting.setOnClickListener(this);
        img_notification.setOnClickListener(this);

        setall();
        pref = new PrefManager(this);
        sound = pref.getBoolean("sound");
        animation = AnimationUtils.loadAnimation(
                MainActivity.this,
                R.anim.push_down
        );
        animation2 = AnimationUtils.loadAnimation(
                MainActivity.this,
                R.anim.push_down_fast
        );
        Animation animTranslate = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_translate);
        Animation animTrans = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_trans);
        // The two entry animations alternate across the five buttons: translate, trans, translate,
        // trans, translate.
        btn_use_star.startAnimation(animTranslate);
        btn_play.startAnimation(animTrans);
        btn_spin.startAnimation(animTranslate);
        btn_status.startAnimation(animTrans);
        btn_board.startAnimation(animTranslate);
        mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.hollow);
        // The icon shows the stored setting on launch, so it matches the sound flag that the click
        // handlers test.
        if (sound) {
            img_sound.setImageDrawable(getResources().getDrawable(R.drawable.sound_on_icon));
        } else {
            img_sound.setImageDrawable(getResources().getDrawable(R.drawable.sound_off_icon));
        }
        // Builds alertDialog up front so the ad flows can show and dismiss it without creating it
        // first.
        setdialog();
    }

    /**
     * Copies the three stored counters into their text views. It runs from initview and again on
     * every onResume, so counts changed on other screens show up when the user returns here.
     */
    public void setall() {
        pref = new PrefManager(this);
        txt_coin = findViewById(R.id.txt_coin);
        txt_scratch = findViewById(R.id.txt_scratch);
        txt_spin = findViewById(R.id.txt_spin);
        //set user data
        txt_coin.setText(String.valueOf(pref.getInteger("user_coin")));
        txt_spin.setText(String.valueOf(pref.getInteger("user_spin")));
        txt_scratch.setText(String.valueOf(pref.getInteger("user_scratch")));
    }

    /**
     * Keeps btn_spin bouncing forever: each run's onAnimationEnd calls this method again, which
     * loads a fresh bounce animation and starts it.
     */
    public void animateButton() {
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1f, 1);
        myAnim.setInterpolator(interpolator);
        btn_spin.startAnimation(myAnim);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateButton();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Refreshes the counters and, for a signed-in user with a pending reward flag, fetches a win
     * announcement.
     */
    @Override
    public void onResume() {
        super.onResume();
        setall();
        notifypaid();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_play:
                if (sound) {
                    mediaPlayer.start();
                }
                btn_play.startAnimation(animation);
                Log.e(TAG, "play clicking");
                if (pref == null) {
                    pref = new PrefManager(this);
                }

                // Guests always reach SpinActivity. A signed-in user needs user_alive_spinwin to
                // be 0; any other value opens blockdialog with the stored "msg". For example,
                // user_id "u1" with user_alive_spinwin 1 shows the block dialog instead of the
                // screen.
                if (pref.getString("user_id").equals("")) {
                    startActivity(new Intent(MainActivity.this, SpinActivity.class));
                } else {
                    if (pref.getInteger("user_alive_spinwin") == 0) {
                        startActivity(new Intent(MainActivity.this, SpinActivity.class));
                    } else {
                        blockdialog(pref.getString("msg"));
                    }
                }
                break;
            case R.id.btn_use_star:
                if (sound) {
                    mediaPlayer.start();
                }
                btn_use_star.startAnimation(animation);
                // The 150 ms delay lets the press animation begin before the next screen or dialog
                // covers it; the other delayed handlers below do the same.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only signed-in users may open UsestarActivity; guests get the login
                        // prompt from showdialog.
                        if (!pref.getString("user_id").equals("")) {
                            startActivity(new Intent(MainActivity.this, UsestarActivity.class));
                        } else {
                            showdialog();
                        }
                    }
                }, 150);
                break;
            case R.id.btn_spin:
                if (sound) {
                    mediaPlayer.start();
                }
                btn_spin.startAnimation(animation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pref == null) {
                            pref = new PrefManager(MainActivity.this);
                        }
                        // The spin gate matches the play gate but checks user_alive_spin, and a
                        // pass starts the ad flow in showingad instead of opening a screen.
                        if (pref.getString("user_id").equals("")) {
                            showingad();
                        } else {
                            if (pref.getInteger("user_alive_spin") == 0) {
                                showingad();
                            } else {
                                blockdialog(pref.getString("msg"));
                            }
                        }
                    }
                }, 150);

                break;
            case R.id.btn_status:
                if (sound) {
                    mediaPlayer.start();
                }
                btn_status.startAnimation(animation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pref == null) {
                            pref = new PrefManager(MainActivity.this);
                        }
                        if (pref.getString("user_id").equals("")) {
                            startActivity(new Intent(MainActivity.this, ScratchActivity.class));
                        } else {
                            // The scratch gate uses user_alive_scratch in the same way.
                            if (pref.getInteger("user_alive_scratch") == 0) {
                                startActivity(new Intent(MainActivity.this, ScratchActivity.class));
                            } else {
                                blockdialog(pref.getString("msg"));
                            }
                        }
                    }
                }, 150);
                break;
            case R.id.btn_board:
                if (sound) {
                    mediaPlayer.start();
                }
                btn_board.startAnimation(animation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The leaderboard, settings and notification screens have no sign-in or
                        // alive check.
                        startActivity(new Intent(MainActivity.this, LeaderboardActivity.class));
                    }
                }, 150);
                break;
            case R.id.img_setting:
                img_setting.startAnimation(animation2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(MainActivity.this, SettingActivity.class));
                    }
                }, 150);
                break;
            case R.id.img_sound:
                img_sound.startAnimation(animation2);
                // Updates both the preference and the field, so the choice lasts across launches
                // and takes effect on the next tap.
                if (sound) {
                    pref.setBoolean("sound", false);
                    sound = false;
                    img_sound.setImageDrawable(getResources().getDrawable(R.drawable.sound_off_icon));
                } else {
                    pref.setBoolean("sound", true);
                    sound = true;
                    img_sound.setImageDrawable(getResources().getDrawable(R.drawable.sound_on_icon));
                }

                break;

            case R.id.img_notification:
                img_notification.startAnimation(animation2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(MainActivity.this, NotificationActivity.class));
                    }
                }, 150);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the task, so back leaves the
        // app instead of returning to an earlier screen.
        finishAffinity();
        super.onBackPressed();
    }

    /**
     * Shows the "Showing Ad" dialog, then requests a rewarded ad. When "advertise" is 1 it uses
     * the Unity reward placement, showing it at once if ready and otherwise initializing, loading
     * and showing it from onUnityAdsReady. Any other value loads a Facebook rewarded video that
     * shows itself from onAdLoaded. In both paths only a completed view calls addspin.
     */
    public void showingad() {
        // Reuses the dialog from setdialog when it exists and builds the same one only if it is
        // missing.
        if (alertDialog != null) {
            alertDialog.show();
        } else {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("Showing Ad").setCancelable(false);
            alertDialog = builder1.create();
            alertDialog.show();
        }

        if (pref == null) {
            pref = new PrefManager(this);
        }
        // "advertise" picks the network: exactly 1 selects Unity, and every other stored value
        // selects Facebook.
        if (pref.getInteger("advertise") == 1)
        {
            // Resets the guard before each request so the ready callback below may show this new
            // ad.
            adcounter = 1;
            if (UnityAds.isReady(getResources().getString(R.string.UNITY_REWARDID)))
            {
                // Marks the request as served so a ready callback from the listener registered in
                // this class does not show a second ad.
                adcounter = 2;
                alertDialog.dismiss();
                UnityAds.show(MainActivity.this, getResources().getString(R.string.UNITY_REWARDID));
            }
            else
            {
                // Registers the listener and starts the SDK; together with the load call below,
                // the reward placement is shown from onUnityAdsReady once available.
                UnityAds.initialize(this, getResources().getString(R.string.UNITY_GAMEID), new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String placementId) {
                        // The ready callback can report any placement id, so it checks the guard
                        // and then whether the reward placement itself is ready before showing.
                        if (adcounter == 1)
                        {
                            adcounter = 2;
                            alertDialog.dismiss();
                            if (UnityAds.isReady(getResources().getString(R.string.UNITY_REWARDID))) {
                                UnityAds.show(MainActivity.this, getResources().getString(R.string.UNITY_REWARDID));
                            }
                        }

                    }

                    @Override
                    public void onUnityAdsStart(String placementId) {

                    }

                    @Override
                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                        // Only COMPLETED earns spins. SKIPPED shows a toast asking for a full
                        // view, and ERROR is only logged, so neither changes the counts.
                        if (result == UnityAds.FinishState.COMPLETED) {
                            addspin(MainActivity.this);
                        } else if (result == UnityAds.FinishState.SKIPPED) {
                            Toast.makeText(MainActivity.this, "Watch full video to get reward.", Toast.LENGTH_SHORT).show();
                        } else if (result == UnityAds.FinishState.ERROR) {
                            Log.d(TAG, "Ad Error");
                        }
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                        // Fall back to the interstitial flow
                        showinterstitial();
                    }
                }, Global.testMode);
                UnityAds.load(getResources().getString(R.string.UNITY_REWARDID));
            }
        }
        else
        {
            // A new ad object is made on each spin tap and kept in the field so onAdLoaded can
            // call show on it.
            fb_rewardedVideoAd = new RewardedVideoAd(MainActivity.this, getString(R.string.FB_REWARDEDID));
            RewardedVideoAdExtendedListener listener = new RewardedVideoAdExtendedListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    showinterstitial();
                    notifyfailed();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Dismisses the waiting dialog before the full-screen ad appears.
                    alertDialog.dismiss();
                    fb_rewardedVideoAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onRewardedVideoCompleted() {
                    // The reward comes from the completion callback rather than from closing the
                    // ad, so closing early gives nothing.
                    addspin(MainActivity.this);
                }

                @Override
                public void onRewardedVideoClosed() {

                }

                @Override
                public void onRewardedVideoActivityDestroyed() {

                }
            };
            fb_rewardedVideoAd.setAdListener(listener);
            fb_rewardedVideoAd.loadAd();

        }

    }

    private RewardedVideoAd fb_rewardedVideoAd;

    InterstitialAd fb_InterstitialAd2;

    /**
     * Fallback ad path, reached when the first ad network reports an error. Both branches use
     * Unity, and their listeners call addspin on every finish state and on errors, so this path
     * grants spins even when the ad is skipped or fails.
     */
    private void showinterstitial() {
        if (pref == null) {
            pref = new PrefManager(this);
        }
        if (pref.getInteger("advertise") == 1)
        {
            // Sets up a fresh guard for the interstitial request, as showingad does for the reward
            // request.
            adcounter = 1;
            UnityAds.initialize(this, getResources().getString(R.string.UNITY_GAMEID), new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                    if (adcounter == 1)
                    {
                        adcounter = 2;
                        alertDialog.dismiss();
                        // If the interstitial placement is not ready at this point, the dialog has
                        // already been dismissed and no ad is shown from this callback.
                        if (UnityAds.isReady(getResources().getString(R.string.UNITY_INTERSTITIALID)))
                        {
                            UnityAds.show(MainActivity.this, getResources().getString(R.string.UNITY_INTERSTITIALID));
                        }

                    }
                }

                @Override
                public void onUnityAdsStart(String placementId) {

                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

                    // Grants spins whatever the finish state is.
                    addspin(MainActivity.this);

                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                    // An SDK error closes the waiting dialog and still calls addspin.
                    alertDialog.dismiss();
                    addspin(MainActivity.this);
                }
            }, Global.testMode);
            UnityAds.load(getResources().getString(R.string.UNITY_INTERSTITIALID));
        }
        else
        {
            // With any "advertise" value other than 1, this branch repeats showingad's Unity
            // reward flow, but rewards on any finish state or error.
            adcounter = 1;
            if (UnityAds.isReady(getResources().getString(R.string.UNITY_REWARDID)))
            {
                adcounter = 2;
                alertDialog.dismiss();
                UnityAds.show(MainActivity.this, getResources().getString(R.string.UNITY_REWARDID));
            }
            else
                {
                    UnityAds.initialize(this, getResources().getString(R.string.UNITY_GAMEID), new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String placementId) {
                            if (adcounter == 1)
                            {
                                alertDialog.dismiss();
                                adcounter = 2;
                                if (UnityAds.isReady(getResources().getString(R.string.UNITY_REWARDID))) {
                                    UnityAds.show(MainActivity.this, getResources().getString(R.string.UNITY_REWARDID));
                                }
                            }

                        }

                        @Override
                        public void onUnityAdsStart(String placementId) {

                        }

                        @Override
                        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                            addspin(MainActivity.this);
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                            alertDialog.dismiss();
                            addspin(MainActivity.this);
                        }
                    }, Global.testMode);
                    UnityAds.load(getResources().getString(R.string.UNITY_REWARDID));
                }
        }
    }

    /**
     * Non-cancelable, so the user cannot close the dialog while an ad is loading; only the ad
     * callbacks dismiss it.
     */
    private void setdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Showing Ad").setCancelable(false);
        alertDialog = builder.create();
    }

    /**
     * Grants reward spins. A guest gets 5 more spins stored locally: user_spin 3 becomes 8, and a
     * dialog with fixed text appears. For a signed-in user it sends an encrypted update_spin
     * request and lets the server's reply set the counts and the message. The activity argument is
     * not read.
     */
    public void addspin(final Activity activity) {
        if (pref.getString("user_id").equals("")) {
            pref.setInteger("user_spin", pref.getInteger("user_spin") + 5);
            // Only the spin text is updated here; coin and scratch views are refreshed by setall
            // on the next resume.
            txt_spin.setText(String.valueOf(pref.getInteger("user_spin")));
            showwinDialog(MainActivity.this);

        } else {

            // The Date's toString text goes into the "time" field as it is.
            Date currentTime = Calendar.getInstance().getTime();
            String version = String.valueOf(15);
            apiRest apiservice = apiClient.getClient().create(apiRest.class);
            // The JSON is built by string concatenation, encrypted with Java_AES_Cipher_key using
            // Global.key and Global.initVector, and stripped of line breaks so the value is sent
            // as a single line.
            Call<Spin> request = apiservice
                    .update_spin(Java_AES_Cipher_key.encrypt(Global.key, Global.initVector, "{\"username\":\"" + pref.getString("user_id") + "\",\"user_spin\":\"reward_spin\",\"version\":\"" + version + "\",\"time\":\"" + currentTime + "\",\"type\":\"free_spin\"}").replaceAll("\n", ""));

            request.enqueue(new Callback<Spin>() {
                @Override
                public void onResponse(Call<Spin> call, Response<Spin> response) {
                    // A missing body is only logged: counts stay unchanged and no dialog appears.
                    if (response.body() == null) {
                        Log.d(TAG, "response nullll ");
                    } else {
                        // Only code 200 changes anything; any other code is ignored with no
                        // message to the user.
                        if (response.body().getCode() == 200) {
                            // "0" maps straight to 0, and any other text is parsed as an integer,
                            // so "120" stores 120.
                            if (!response.body().getCoin().equals("0")) {
                                pref.setInteger("user_coin", Integer.valueOf(response.body().getCoin().toString()));
                            } else {
                                pref.setInteger("user_coin", 0);
                            }

                            if (!response.body().getSpin().equals("0")) {
                                pref.setInteger("user_spin", Integer.valueOf(response.body().getSpin().toString()));
                            } else {
                                pref.setInteger("user_spin", 0);
                            }
                            txt_spin.setText(String.valueOf(pref.getInteger("user_spin")));

                            // Scratch uses "false" rather than "0" as its zero marker; any other
                            // text is parsed as a number.
                            if (!response.body().getScratch().equals("false")) {
                                pref.setInteger("user_scratch", Integer.valueOf(response.body().getScratch().toString()));
                            } else {
                                pref.setInteger("user_scratch", 0);
                            }

                            // Stores the server's alive value, which gates the next spin tap. When
                            // it is 1, the message is also saved as "msg" for blockdialog; for
                            // example, alive "1" with message "X" makes the next spin tap show X.
                            pref.setInteger("user_alive_spin", Integer.valueOf(response.body().getAlive().toString()));

                            if (Integer.valueOf(response.body().getAlive().toString()) == 1) {
                                pref.setString("msg", response.body().getMessage());
                            }
                            // Shows the server's message rather than the fixed five-spin text.
                            showwinDialog(MainActivity.this, response.body().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Spin> call, Throwable t) {
                    // A network or parsing failure only shows a toast; local counts are left
                    // unchanged.
                    Toast.makeText(MainActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Win dialog with fixed text, used on the guest path. Its text is win1 + " 5 " + win3, which
     * matches the 5 spins added there. It is non-cancelable, so only the OK image closes it.
     */
    public void showwinDialog(final Activity activity) {

        final Dialog dialog = new Dialog(activity, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.win_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txt1 = dialog.findViewById(R.id.txt1);
        txt1.setText(getString(R.string.win1) + " 5 " + getString(R.string.win3));

        ImageView txt_ok = dialog.findViewById(R.id.txt_ok);
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same layout and behavior as the fixed-text version, but it displays the text passed in, such
     * as the server's message.
     */
    public void showwinDialog(final Activity activity, String str) {

        final Dialog dialog = new Dialog(activity, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.win_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txt1 = dialog.findViewById(R.id.txt1);
        txt1.setText(str);

        ImageView txt_ok = dialog.findViewById(R.id.txt_ok);
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Login prompt for guests. Ok goes to SplashActivity and finishes this screen; Cancel or back
     * only closes the dialog.
     */
    public void showdialog() {

        final Dialog dialog = new Dialog(MainActivity.this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.question_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt_ok = dialog.findViewById(R.id.txt_ok);
        TextView txt = dialog.findViewById(R.id.txt1);
        txt.setText(getString(R.string.login_required));
        TextView txt_cancel = dialog.findViewById(R.id.txt_cancel);
        txt_ok.setText("Ok");
        txt_cancel.setText("Cancel");
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(MainActivity.this, SplashActivity.class));
                finish();
            }
        });
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the given block message. The layout's txt_cancel view serves as the only button,
     * relabelled "Ok", and since the dialog is cancelable, back also closes it.
     */
    public void blockdialog(String str) {

        final Dialog dialog = new Dialog(MainActivity.this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.alivedialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txt = dialog.findViewById(R.id.txt1);
        txt.setText(str);
        TextView txt_ok = dialog.findViewById(R.id.txt_cancel);
        txt_ok.setText("Ok");
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }


    /*Shows the first notification of type "new", if any*/
    private void checkNotification() {
        try {
            apiRest apiService = apiClient.getClient().create(apiRest.class);

            // Sends the stored user_id, which is empty for guests.
            Call<List<Notification>> call = apiService.getNotification(new PrefManager(this).getString("user_id"));
            call.enqueue(new Callback<List<Notification>>() {
                @Override
                public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
                    List<Notification> list = response.body();
                    // A null body makes the loop condition false at once, so nothing is shown; the
                    // break limits it to one dialog per call.
                    for (int i = 0; list != null && i < list.size(); i++) {
                        if (list.get(i).getType().equals("new")) {
                            notificationdialog(list.get(i).getTitle(), list.get(i).getDesc());
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<Notification>> call, Throwable t) {
                    Log.e(TAG, t.toString());
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The title is plain text, and the description is rendered as HTML, with remote images fetched
     * by HtmlHttpImageGetter into the same view. The dialog is non-cancelable, so tapping Ok is
     * the only way out, and that tap calls setNotification.
     */
    public void notificationdialog(String title, String desc) {

        final Dialog dialog = new Dialog(MainActivity.this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.notificationdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        HtmlTextView txt = dialog.findViewById(R.id.txt1);
        ((TextView) dialog.findViewById(R.id.txt)).setText(title);
        txt.setHtml(desc, new HtmlHttpImageGetter(txt, null, true));
        TextView txt_ok = dialog.findViewById(R.id.txt_cancel);
        txt_ok.setText("Ok");
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setNotification();
            }
        });
        dialog.show();
    }

    /**
     * Calls setNotification on the server with the user id. A success only logs the list size;
     * each failure schedules the same call again after 5000 ms, so it keeps retrying for as long
     * as requests fail.
     */
    private void setNotification() {
        try {
            apiRest apiService = apiClient.getClient().create(apiRest.class);

            Call<List<Notification>> call = apiService.setNotification(new PrefManager(this).getString("user_id"));
            call.enqueue(new Callback<List<Notification>>() {
                @Override
                public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
                    if (response.body() != null) {
                        Log.e("Leaderboard", "" + response.body().size());
                    }
                }

                @Override
                public void onFailure(Call<List<Notification>> call, Throwable t) {
                    Log.e(TAG, t.toString());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setNotification();
                        }
                    }, 5000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the Facebook rewarded ad errors. It sends an encrypted payload with the username
     * and the action "Freespin" to setadblock; both outcomes are only logged.
     */
    private void notifyfailed() {
        try {
            apiRest apiService = apiClient.getClient().create(apiRest.class);
            Call<AdBlock> call = apiService.setadblock(Java_AES_Cipher_key.encrypt(Global.key, Global.initVector, "{\"username\":\"" + pref.getString("user_id") + "\",\"action\":\"Freespin\"}").replaceAll("\n", ""));
            call.enqueue(new Callback<AdBlock>() {
                @Override
                public void onResponse(Call<AdBlock> call, Response<AdBlock> response) {
                    Log.e(TAG, "notify ad failed");
                }

                @Override
                public void onFailure(Call<AdBlock> call, Throwable t) {
                    Log.e(TAG, t.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on each resume. Only when "notify_reward" is 1 and a user id is stored does it request
     * the win notification. Non-empty msg, avatar and name replace the stored fields, and a
     * non-empty name starts the avatar download that leads to the banner.
     */
    private void notifypaid() {
        try {
            if (pref != null) {
                pref = new PrefManager(this);
            }
            if (pref.getInteger("notify_reward") == 1 && !pref.getString("user_id").equals(""))
            {
                Log.e("Checking", "call inside");
                Java_AES_Cipher_key.encrypt(Global.key, Global.initVector, "{\"username\":\"" + pref.getString("user_id") + "\"}").replaceAll("\n", "");
                apiRest apiService = apiClient.getClient().create(apiRest.class);

                Call<WinNotification> call = apiService.winnotification(pref.getString("user_id"));
                call.enqueue(new Callback<WinNotification>() {
                    @Override
                    public void onResponse(Call<WinNotification> call, Response<WinNotification> response) {
                        Log.e("Leaderboard", "notifyfailed");
                        // A missing body ends the callback without touching the stored fields.
                        if (response.body() == null) {
                            return;
                        }
                        if (!response.body().getMsg()
                                .equals(""))
                        {
                            msg = response.body().getMsg();
                        }
                        if (!response.body().getAvatar()
                                .equals(""))
                        {
                            avtar = response.body().getAvatar();
                        }
                        // The download, and so the banner, starts only when a name arrives; with
                        // an empty name, msg and avatar are stored but nothing is shown.
                        if (!response.body().getName()
                                .equals(""))
                        {
                            name = response.body().getName();
                            new DownloadImagesTask().execute();
                        }
                    }

                    @Override
                    public void onFailure(Call<WinNotification> call, Throwable t) {
                        Log.e(TAG, t.toString());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Latest win announcement data, shared by the notifypaid callback, the download task and the
     * banner. The empty defaults mean any field not sent appears blank.
     */
    String avtar = "", msg = "", name = "";

    /**
     * After 1500 ms, and only if "notify_reward" is still 1, it resets the flag to 0 so the banner
     * appears once per flag, then shows a bottom banner for 4000 ms with the stored name, message
     * and avatar. It can be swiped away.
     */
    public void showpersonwindialog() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pref != null)
                    {
                        pref = new PrefManager(MainActivity.this);
                    }
                    if (pref.getInteger("notify_reward") == 1)
                    {
                        pref.setInteger("notify_reward", 0);
                        CookieBar.build(MainActivity.this)
                                .setCustomView(R.layout.reward_notify_layout)
                                .setCustomViewInitializer(new CookieBar.CustomViewInitializer() {
                                    @Override
                                    public void initView(View customView) {
                                        ImageView specCustomIcon = customView.findViewById(R.id.iv_icon);
                                        // A failed download leaves bitmap null, so the layout's
                                        // own icon stays in place.
                                        if (bitmap != null)
                                        {
                                            specCustomIcon.setImageBitmap(bitmap);
                                        }
                                    }
                                })
                                .setTitle(name)
                                .setMessage(msg)
                                .setEnableAutoDismiss(true)
                                .setSwipeToDismiss(true)
                                .setCookiePosition(Gravity.BOTTOM)
                                .setDuration(4000)
                                .show();
                    }
                }
            }, 1500);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Loading image async to set into bitmap*/
    Bitmap bitmap;

    /**
     * Downloads the avatar from avtar on a background thread, then stores it in bitmap and shows
     * the banner on the main thread. The ImageView arguments are not used.
     */
    public class DownloadImagesTask extends AsyncTask<ImageView, Void, Bitmap> {

        @Override
        public Bitmap doInBackground(ImageView... imageViews) {
            return download_Image(avtar);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            bitmap = result;
            showpersonwindialog();
        }


        /**
         * Returns null on any exception, such as a malformed or empty URL or a network error, and
         * also when decodeStream cannot decode the data. The caller then shows the banner without
         * a picture.
         */
        private Bitmap download_Image(String url) {
            Bitmap bm = null;
            try {
                URL aURL = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
                InputStream is = conn.getInputStream();

                bm = BitmapFactory.decodeStream(is);
                is.close();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;

        }
    }

    /**
     * Releases the click-sound player before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
