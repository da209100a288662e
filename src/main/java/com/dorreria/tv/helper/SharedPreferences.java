/*
 * Static helpers that read and write typed values in one private preferences file named by
 * PREFERENCE_NAME, each call opening it through the Context it is given. Objects are stored as
 * Gson JSON strings by putObject and rebuilt by getObject from the class passed in. Every write
 * uses apply, so the new value is visible to the next read at once while the file itself is
 * written in the background.
 */
package com.dorreria.tv.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

public class SharedPreferences {

    /**
     * Every helper uses this one file name, so keys from all callers share a single file and must
     * not collide.
     */
    public static final String PREFERENCE_NAME = "com.dorreria";
    public static final String CONFIG = "configfile";
    public static final String COUNTRY = "country";
    public static final String RECENT = "recent";
    public static final String MYLIST = "mylist";

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue, Context context) {
        return getSharedPreferences(context).getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue, Context context) {
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue, Context context) {
        return getSharedPreferences(context).getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue, Context context) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * Returns null when the key is missing or holds an empty string, because getString falls back
     * to null and TextUtils.isEmpty treats both as empty. Otherwise Gson parses the stored JSON
     * into the given type, so it must be the class the value was written as.
     */
    public static Object getObject(String key, Class type, Context context){
        Gson gson = new Gson();
        String json = getSharedPreferences(context).getString(key, null);
        if(TextUtils.isEmpty(json))
            return null;
        else
            return gson.fromJson(json, type);
    }

    /**
     * apply updates the in-memory values right away and writes to disk later, so a following
     * getBoolean already sees the new value.
     */
    public static void putBoolean(String key, boolean value, Context context) {
        android.content.SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putFloat(String key, float value, Context context) {
        android.content.SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void putInt(String key, int value, Context context) {
        android.content.SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value, Context context) {
        android.content.SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putString(String key, String value, Context context) {
        android.content.SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The value is kept as a plain string under the key, which is why getObject reads it with
     * getString. A null value is written as the JSON text null, which getObject turns back into
     * null.
     */
    public static void putObject(String key, Object value, Context context) {
        android.content.SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        Gson gson = new Gson();
        String json = gson.toJson(value);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * MODE_PRIVATE keeps the file to this app, and each call with the same name returns the same
     * cached preferences instance.
     */
    private static android.content.SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

}
