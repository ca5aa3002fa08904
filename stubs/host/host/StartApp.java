/*
 * The start: runs the app in its host, Robolectric, from its launcher, with the backend
 * replacement on this machine. It does only the host's part: it creates the application and the
 * launcher, sends the connectivity broadcast a device sends when the network is up, runs the
 * service the app starts, lets the main looper run until the backend has answered, and prints
 * what the launcher then shows. Run it with: mvn -q test-compile exec:exec@start
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tools.kart.voicecalculator.EnterActivity;
import tools.kart.voicecalculator.R;
import tools.kart.voicecalculator.core.AppConfig;
import tools.kart.voicecalculator.notiOS.RegistrationIntentService;

public class StartApp {

    public static void main(String[] args) throws Exception {
        Backend backend = Backend.start();
        Result result;
        try {
            result = new JUnitCore().run(Launcher.class);
        } finally {
            backend.stop();
        }
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric's runner is the host's entry point; this is not a test. */
    @RunWith(RobolectricTestRunner.class)
    public static class Launcher {

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            EnterActivity launcher = Robolectric.buildActivity(EnterActivity.class).setup().get();
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
            }
            RecyclerView row = launcher.findViewById(R.id.rv_splash);
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end && !(row.getAdapter() != null
                    && row.getAdapter().getItemCount() > 0 && (service == null || AppConfig.readPrefBoolean(app, "token")))) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("The launcher shows:");
            print(launcher.getWindow().getDecorView());
            System.out.println("Push token registered: " + AppConfig.readPrefBoolean(app, "token"));
        }

        private static void print(View view) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
