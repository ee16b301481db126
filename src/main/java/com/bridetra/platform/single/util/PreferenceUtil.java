package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved settings, such as the card of the last quick pay.
 */
public class PreferenceUtil {

    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        preferences = context.getSharedPreferences("dk_preferences", Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance(Context context) {
        // A new object per call; all share the one private file, so no state is held here.
        return new PreferenceUtil(context);
    }

    /**
     * @return the saved text, or "" when there is none
     */
    public String getString(String key) {
        // A key saved as "" and a missing key read the same.
        return preferences.getString(key, "");
    }

    public int getInt(String key, int defaultValue) {
        // defaultValue is returned only when the key is missing.
        return preferences.getInt(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply saves in the background; a null value removes the key.
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
