package tools.kart.voicecalculator.core;

import android.content.Context;
import android.content.SharedPreferences;

import tools.kart.voicecalculator.R;

/**
 * Singleton whose Context is replaced on every getInstance call, so the most recent caller's
 * Context is used.
 */
public class PrefsStore {

    public static String appName;
    private static Context appContext;

    private static PrefsStore instance;
    public static PrefsStore getInstance(Context ctx){
        appContext = ctx;
        appName = appContext.getString(R.string.app_name);
        if(instance ==null){
            instance = new PrefsStore();
        }
        return instance;
    }

    /**
     * Returns an empty string if the key is absent or no Context has been set yet.
     */
    public String getString(String key){
        if (appContext == null)
            return "";
        SharedPreferences sharedPref = appContext.getSharedPreferences(
                appName, Context.MODE_PRIVATE);
        return sharedPref.getString(key, "");
    }

    /**
     * Needs getInstance to have run first; otherwise appContext is null and this throws.
     */
    public void putString(String key, String data) {
        SharedPreferences sharedPref = appContext.getSharedPreferences(
                appName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, data);
        editor.commit();
    }
}
