/*
 * Stand-in for the OneSignal push SDK (not rebuilt: the real one needs Google Play services,
 * which no registry here serves). Init makes this device's push id once and keeps it in the
 * app's preferences; m().a().a() returns it. No messages are received.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ak {
    private static String pushId;

    /** How a notification that arrives in focus is shown. */
    public enum k {
        Notification
    }

    /** Starts the init chain. */
    public static Builder a(Context context) {
        return new Builder(context);
    }

    /** The subscription state of this device. */
    public static State m() {
        return new State();
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder a(boolean autoPromptLocation) {
            return this;
        }

        public Builder a(k displayOption) {
            return this;
        }

        public Builder b(boolean option) {
            return this;
        }

        public Builder c(boolean option) {
            return this;
        }

        /** Init: makes the push id on first use and keeps it. */
        public void a() {
            SharedPreferences prefs = context.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
            String id = prefs.getString("push_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("push_id", id).apply();
            }
            pushId = id;
        }
    }

    public static class State {
        /** The subscription status. */
        public Status a() {
            return new Status();
        }
    }

    public static class Status {
        /** The push id; null before init. */
        public String a() {
            return pushId;
        }
    }
}
