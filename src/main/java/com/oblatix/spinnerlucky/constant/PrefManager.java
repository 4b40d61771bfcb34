/*
 * Wraps a single private SharedPreferences file named by PREF_NAME, exposing typed setters that
 * commit immediately and getters that return fixed defaults when a key is absent. Callers pair the
 * string constants below with setString, setInteger or setBoolean and the matching getter. Each
 * instance opens its own handle and editor, but all of them read and write the same underlying
 * file.
 */
package com.oblatix.spinnerlucky.constant;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public static final String PREF_NAME = "spinner_app";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_PASSWORD = "user_password";
    public static final String USER_IMAGE = "user_image";
    public static final String USER_COIN = "user_coin";
    public static final String SOUND = "sound";
    public static final String ADVERTISE = "advertise";
    public static final String USER_SPIN = "user_spin";
    public static final String USER_SCRATCH = "user_scratch";
    public static final String SPIN_COUNTER = "spin_counter";
    /**
     * Preference keys are case-sensitive, so this mixed-case value must be used exactly through
     * the constant and not retyped.
     */
    public static final String SCRATCH_COUNTER = "sCRATCH_counter";

    /**
     * This flag lives only on the instance and is never written to preferences, so a fresh
     * PrefManager always starts with false.
     */
    public boolean spin = false;

    public static final String USER_ALIVE_SPIN = "user_alive_spin";
    public static final String USER_ALIVE_SCRATCH = "user_alive_scratch";
    public static final String USER_ALIVE_SPINWIN = "user_alive_spinwin";

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created here and reused by every setter and by clear.
        editor = pref.edit();
    }


    public void setString(String key, String value) {
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread before returning, so the value
        // is visible to any later read.
        editor.commit();
    }

    public String getString(String key) {
        // A missing key yields "" rather than null, so callers cannot tell an absent entry from a
        // stored empty string. A key stored with a non-string type makes getString throw
        // ClassCastException.
        if (pref.contains(key)) {
            return pref.getString(key, null);
        } else {
            return "";
        }
    }

    public void setInteger(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInteger(String key) {
        if (pref.contains(key)) {
            return pref.getInt(key, 0);
        } else {
            return 0;
        }
    }

    public void setBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        if (pref.contains(key)) {
            // A flag that was never written reads as true, not false.
            return pref.getBoolean(key, true);
        } else {
            return true;
        }
    }

    /**
     * Removes every key in the file, including the user identity, coin and counter entries, not
     * just one group.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }
}
