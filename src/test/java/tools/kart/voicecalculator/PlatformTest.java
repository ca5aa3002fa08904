/*
 * Builds notifications through NotificationHelper and checks what they carry, then installs
 * packages with chosen flags through Robolectric's package manager shadow for the e.a check. The
 * channel is looked up right after the helper is constructed, so the constructor must create it.
 */
package tools.kart.voicecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.RemoteViews;

import com.google.android.gms.common.util.e;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tools.kart.voicecalculator.notiOS.NotificationHelper;

/** Notifications and the package check. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void notificationsGoToTheAppChannelWithTheBigViewOnlyWhenGiven() {
        NotificationHelper helper = new NotificationHelper(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("tools.kart.voicecalculator.ONE"));

        // The two layouts only give the small and big views different layout ids, so the built
        // notification shows which view went where.
        RemoteViews small = new RemoteViews(app.getPackageName(), R.layout.creationzoom);
        RemoteViews big = new RemoteViews(app.getPackageName(), R.layout.ad_unit);
        // The same PendingIntent object is expected back as contentIntent.
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(app, EnterActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Uri sound = Uri.parse("content://settings/system/notification_sound");

        Notification withBig = helper.buildNotification(small, big, open, sound).build();
        assertEquals("tools.kart.voicecalculator.ONE", withBig.getChannelId());
        assertEquals(R.mipmap.download, withBig.getSmallIcon().getResId());
        assertEquals(open, withBig.contentIntent);
        assertEquals(sound, withBig.sound);
        assertEquals(R.layout.ad_unit, withBig.bigContentView.getLayoutId());
        assertEquals(R.layout.creationzoom, withBig.contentView.getLayoutId());

        // Passing null for the big view must leave bigContentView unset while the small view is
        // still used.
        Notification withoutBig = helper.buildNotification(small, null, open, sound).build();
        assertNull(withoutBig.bigContentView);
        assertEquals(R.layout.creationzoom, withoutBig.contentView.getLayoutId());
    }

    /**
     * Registers a package whose ApplicationInfo carries the given flags, the only field set
     * besides the name.
     */
    private void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void packageCheckNeedsFlag0x200000() {
        // Both installed packages have FLAG_SYSTEM, so the 0x200000 bit is the only difference
        // between the first two expected results. The third name is never installed.
        install("com.example.flagged", 0x200000 | ApplicationInfo.FLAG_SYSTEM);
        install("com.example.plain", ApplicationInfo.FLAG_SYSTEM);
        assertTrue(e.a(app, "com.example.flagged"));
        assertFalse(e.a(app, "com.example.plain"));
        assertFalse(e.a(app, "com.example.missing"));
    }
}
