package tools.kart.voicecalculator.notiOS;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.onesignal.OneSignal;

/**
 * Sends the push token to the backend and stops once the registrar reports a result.
 */
public class RegistrationIntentService extends IntentService implements TokenRegistrar.RegistrationListener{

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // If reading the token fails, the failure is recorded as sentTokenToServer false.
            String token =  OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
            sendTokenToServer(token);

            Log.e("onHandleIntent","onHandleIntent: "+token);
        }catch (Exception e){
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
    }

    private void sendTokenToServer(String token){
        new TokenRegistrar().register(this,token);
    }

    /**
     * Stops on both success and failure, with no retry.
     */
    @Override
    public void onRegistrationResult(boolean result) {
        stopSelf();
    }
}
