/*
 * Wraps one named SharedPreferences file. getDefault() opens "dorrario", and getInstance(mobile)
 * opens "dorrario_" plus the mobile, so getInstance("123") reads and writes "dorrario_123". Every
 * setter commits at once, so the value is written before the call returns.
 */
package com.dorrario.common.date;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrario.common.application.ApplicationController;

/**
 * Key-value settings in SharedPreferences: getDefault() is the app-wide file, getInstance(mobile)
 * one file per user.
 */
public class PreferenceHelper {

    private static final String DEFAULT_NAME = "dorrario";
    /**
     * getMobile and setMobile use this key in whichever file the helper wraps, so the default file
     * and each per-user file keep their own mobile.
     */
    private static final String KEY_MOBILE = "mobile";

    private final SharedPreferences prefs;

    private PreferenceHelper(String name) {
        // Android returns the same SharedPreferences object for a given name within a process, so
        // separate helpers on one file see each other's writes.
        prefs = ApplicationController.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getDefault() {
        return new PreferenceHelper(DEFAULT_NAME);
    }

    public static PreferenceHelper getInstance(String mobile) {
        return new PreferenceHelper(DEFAULT_NAME + "_" + mobile);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void setLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getMobile() {
        return getString(KEY_MOBILE);
    }

    public void setMobile(String mobile) {
        setString(KEY_MOBILE, mobile);
    }
}
