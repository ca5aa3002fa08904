package tools.kart.voicecalculator.notiOS;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RemoteViews;

import tools.kart.voicecalculator.R;

/**
 * Wraps a Context so it can build notifications on its own channel.
 */
public class NotificationHelper extends ContextWrapper {
    private NotificationManager manager;

    /**
     * The channel is created in the constructor, so every builder has a channel to post to.
     */
    public NotificationHelper(Context context) {
        super(context);
        createChannel();
    }

    /**
     * NotificationChannel needs API 26 or later, and this method does not check the version.
     */
    public void createChannel(){
        // The id must match the one passed to the builders below; recreating a channel with the
        // same id keeps the settings it already has.
        NotificationChannel channel = new NotificationChannel(
                "tools.kart.voicecalculator.ONE",
                "Channel One",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getNotificationManager().createNotificationChannel(channel);
    }

    private NotificationManager getNotificationManager() {
        if (manager == null)
            manager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
        return manager;
    }

    /**
     * Adds the expanded view only when one is given, so a null bigContentView gives a notification
     * with only the collapsed view.
     */
    public Notification.Builder buildNotification
            (RemoteViews contentView, RemoteViews bigContentView,
             PendingIntent pendingIntent, Uri sound) {
        if(bigContentView!=null){
            return  new Notification.Builder(getApplicationContext(),
                    "tools.kart.voicecalculator.ONE")
                    .setSmallIcon(R.mipmap.download)
                    .setTicker(getString(R.string.app_name))
                    .setSound(sound)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContent(contentView)
                    .setCustomBigContentView(bigContentView);
        }else{
            return  new Notification.Builder(getApplicationContext(),
                    "tools.kart.voicecalculator.ONE")
                    .setSmallIcon(R.mipmap.download)
                    .setTicker(getString(R.string.app_name))
                    .setSound(sound)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContent(contentView);
        }
    }
}
