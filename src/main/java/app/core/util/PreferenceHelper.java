package app.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small text flags (such as NOT_RATE_APP) kept in the app's default SharedPreferences.
 */
public class PreferenceHelper {

    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
