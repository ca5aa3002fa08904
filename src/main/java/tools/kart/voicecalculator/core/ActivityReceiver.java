package tools.kart.voicecalculator.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import tools.kart.voicecalculator.EnterActivity;
import tools.kart.voicecalculator.ExitActivity;

/**
 * The receiver acts only when built with an EnterActivity or ExitActivity; the no-argument form
 * leaves activity null and does nothing.
 */
public class ActivityReceiver  extends WakefulBroadcastReceiver {

    Context activity;

    public ActivityReceiver() {
    }

    public ActivityReceiver(Context activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both checks run on their own, but one object can match at most one of the two classes.
        if(activity instanceof EnterActivity){
            ((EnterActivity)activity).refreshAds();
        }if(activity instanceof ExitActivity){
            ((ExitActivity)activity).loadApps();
        }

    }
}
