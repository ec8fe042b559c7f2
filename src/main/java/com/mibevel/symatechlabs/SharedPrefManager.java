/*
 * Stores the signed-in user, the checked-in appointment and the device token in one preferences
 * file and reads them back. getInstance keeps a single instance and rebinds the static application
 * context on each call. Every getter and setter reads through that context, so getInstance must
 * have run at least once before any of them, including the static getUserId. Each save writes its
 * group of keys in one edit, so a user's or an appointment's keys are applied together.
 */
package com.mibevel.symatechlabs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user, the checked-in appointment and the messaging token in the app's
 * SharedPreferences.
 */
public class SharedPrefManager {

    /**
     * All keys live in this one file, opened in private mode so only this app reads it.
     */
    private static final String SHARED_PREF_NAME = "field_insights";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_USER_UNIT = "user_unit";
    private static final String KEY_APPOINT_ID = "appoint_id";
    private static final String KEY_OUTLET_ID = "outlet_id";
    private static final String KEY_OUTLET_NAME = "outlet_name";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private static SharedPrefManager mInstance;
    /**
     * Holds the application context, so this static does not keep an activity alive.
     */
    private static Context mCtx;

    private SharedPrefManager() {
    }

    /**
     * Binds to the given context on every call, so the static getters read that application's
     * preferences.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager();
        }
        // This is reassigned even when the instance already exists, so the last caller's
        // application context is the one used.
        mCtx = context.getApplicationContext();
        return mInstance;
    }

    private static SharedPreferences preferences() {
        return mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public void userLogin(int id, String username, String userUnit) {
        preferences().edit()
                .putInt(KEY_USER_ID, id)
                .putString(KEY_USERNAME, username)
                .putString(KEY_USER_UNIT, userUnit)
                .apply();
    }

    public void saveAppointment(String appointId, int outletId, String outletName) {
        preferences().edit()
                .putString(KEY_APPOINT_ID, appointId)
                .putInt(KEY_OUTLET_ID, outletId)
                .putString(KEY_OUTLET_NAME, outletName)
                .apply();
    }

    public void saveDeviceToken(String token) {
        preferences().edit().putString(KEY_DEVICE_TOKEN, token).apply();
    }

    public static Integer getUserId() {
        // Returns -1 when no user has logged in. It is boxed to an Integer, so callers can call
        // toString on it.
        return preferences().getInt(KEY_USER_ID, -1);
    }

    public String getUsername() {
        return preferences().getString(KEY_USERNAME, null);
    }

    public String getUserUnit() {
        return preferences().getString(KEY_USER_UNIT, null);
    }

    /**
     * Null until an appointment is checked in.
     */
    public String getAppointId() {
        return preferences().getString(KEY_APPOINT_ID, null);
    }

    public Integer getOutletId() {
        // Returns -1 until an appointment is checked in.
        return preferences().getInt(KEY_OUTLET_ID, -1);
    }

    public String getOutletName() {
        return preferences().getString(KEY_OUTLET_NAME, null);
    }
}
