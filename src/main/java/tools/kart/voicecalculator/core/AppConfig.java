package tools.kart.voicecalculator.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import tools.kart.voicecalculator.R;
import tools.kart.voicecalculator.model.AppItem;

/**
 * Process-wide static state and helpers; the static fields live only as long as the process.
 */
public class AppConfig {

    public static String privacyLink;
    public static String acLink;

    public static Bitmap logo;
    public static String deviceIdKey = "DEVICE_ID";
    public static ArrayList<AppItem> splashApps = new ArrayList<>();
    public static ArrayList<AppItem> exitApps = new ArrayList<>();


    public static String appTitle="Voice Calculator";
    public static String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";

    /**
     * True only if there is an active network and either the mobile or the Wi-Fi network is
     * connected or connecting.
     */
    public static boolean isNetworkAvailable(final Context context) {
        boolean isConnected = false;
        final ConnectivityManager connectivityMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityMgr.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            final NetworkInfo wifiInfo = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            final NetworkInfo mobileInfo = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {
                isConnected = true;
            } else if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
                isConnected = true;
            } else {
                isConnected = false;
            }
        } else {
            isConnected = false;
        }
        return isConnected;
    }

    //Shared preferences
    public static boolean readPrefBoolean(Context context, String key) {
        if (context == null)
            return false;
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.app_name), Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, false);
    }

    public static void writePrefBoolean(Context context, String key, boolean data) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, data);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }
}
