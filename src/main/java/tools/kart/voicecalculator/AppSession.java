package tools.kart.voicecalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One process-wide session counter. Each start counts "launch_count" in the default preferences
 * down by one while it is above 0 (a missing count reads as 5); ActivityCalculator retires the
 * counter at 0. Like PrefsStore, the Context is replaced on every getInstance call.
 */
public class AppSession {
    private static AppSession instance;
    private static Context appContext;

    public static synchronized AppSession getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null)
            instance = new AppSession();
        return instance;
    }

    public void start() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        int count = preferences.getInt("launch_count", 5);
        if (count > 0)
            preferences.edit().putInt("launch_count", count - 1).apply();
    }
}
