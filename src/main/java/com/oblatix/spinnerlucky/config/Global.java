/*
 * Holds app-wide constant keys, numeric targets, the API base URL and crypto settings, plus one
 * network check. The check asks ConnectivityManager for the mobile and wifi network entries
 * separately and reports whether either of them is connected.
 */
package com.oblatix.spinnerlucky.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Global {

    /**
     * MSG, SCRATCH_MSG and SPINWIN_MSG all hold the same string, so any of the three names reads
     * or writes the same entry.
     */
    public static final String MSG = "msg";
    public static final String SPIN_WIN = "spin_win";
    public static final String NOTIFY_REWARD = "notify_reward";
    public static final String ONE_SPIN = "one_spin";
    public static final String SCRATCH_MSG = "msg";

    public static final String REWARD_SPIN = "reward_spin";
    public static final String SPINWIN_MSG = "msg";


    //scratch card
    public static final String ONE_SCRATCH = "one_scratch";
    public static final String REWARD_SCRATCH = "reward_scratch";

    public static final int FIRST_TARGET = 20;
    public static final int SECOND_TARGET = 25;


    public static final String API_URL = "https://rewards-api.example/wp-json/";

    public static final String key = "YOUR_SECRET_KEY";
    public static final String initVector = "YOUR_INIT_VECTOR";
    //only use it for testing purpose
    public static final Boolean testMode = false;


    // Checks the mobile and wifi networks for an active connection
    public static boolean isNetworkAvaliable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each getNetworkInfo result is null-checked before getState is read, which avoids a
        // NullPointerException when a device lacks that network type. Only the mobile and wifi
        // types are tested, so a device connected only through another transport gets false.
        return (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);
    }

}
