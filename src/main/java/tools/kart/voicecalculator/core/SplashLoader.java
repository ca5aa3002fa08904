package tools.kart.voicecalculator.core;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.kart.voicecalculator.model.AppItem;

/**
 * Fetches the app list for the splash or exit screen and reports it to the Context, which must
 * implement SplashCallback.
 */
public class SplashLoader{

    public interface SplashCallback{
        void onSplashData(ArrayList<AppItem> itemList,boolean isExit);
    }

    private SplashCallback callback;
    private PrefsStore store;

    public SplashLoader() {
    }

    /**
     * Returns null, not a partial list, if any entry is malformed or lacks one of the three keys;
     * an empty array gives an empty list.
     */
    public ArrayList<AppItem>parseApps(JSONArray arr){
        ArrayList<AppItem>list = new ArrayList<>();
        try {
            for (int i=0; i< arr.length();i++){
                AppItem item = new AppItem();
                item.setName(arr.getJSONObject(i).getString("application_name"));
                item.setLink(arr.getJSONObject(i).getString("application_link"));
                item.setIconLink(arr.getJSONObject(i).getString("icon_link"));
                list.add(item);
            }
        }catch (Exception e){
            list = null;
        }
        return list;
    }

    /**
     * The context is cast to SplashCallback on every outcome, so passing a Context that does not
     * implement it throws ClassCastException.
     */
    public void loadSplash(final Context context, String deviceId, final boolean exit){
        store = PrefsStore.getInstance(context);
        try {
            RequestQueue queue = Volley.newRequestQueue(context);
            // The device id is put between the configured base and the "/202" suffix, so the base
            // must end with a separator.
            String url = SecureEnvironment.getString("api_splash") +  deviceId + "/202";
            JsonObjectRequest jsObjRequestS = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    boolean reported = false;
                    try {

                        // The raw response is cached under a different key for exit and splash, so
                        // the two screens never overwrite each other.
                        if(exit){
                            store.putString("exit_json",response.toString());
                        }else{
                            store.putString("splash_json",response.toString());
                        }
                        if(response != null){
                            // These static links are set before the callback runs, so the callback
                            // can read them.
                            AppConfig.privacyLink = response.getString("privacy_link");
                            AppConfig.acLink = response.getString("ac_link");
                            JSONArray arr =  response.getJSONArray("data");
                            // If "data" is missing, getJSONArray throws and the catch below
                            // reports null; a null check here alone never fires.
                            if(arr!=null){
                                callback = (SplashCallback)context;
                                reported = true;
                                callback.onSplashData( parseApps(arr),exit);
                            }

                        }else{
                            callback = (SplashCallback)context;
                            callback.onSplashData( null,exit);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // A failure inside the screen's own callback is not reported a second time.
                        if (!reported) {
                            callback = (SplashCallback)context;
                            callback.onSplashData( null,exit);
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Error: " + error.getMessage());
                    callback = (SplashCallback)context;
                    callback.onSplashData( null,exit);
                }
            });
            // The request runs asynchronously, so loadSplash returns before any callback.
            queue.add(jsObjRequestS);

        }catch (Exception e){
            e.printStackTrace();
            callback = (SplashCallback)context;
            callback.onSplashData( null,exit);
        }
    }
}
