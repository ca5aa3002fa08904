package tools.kart.voicecalculator.notiOS;

import android.app.Application;

import com.onesignal.ak;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Sets up OneSignal once for the whole process while the application starts.
        ak.a(this)
                .a(false)
                .a(ak.k.Notification)
                .b(true)
                .c(true)
                .a();

    }
}
