/*
 * Stand-in for the OneSignal push SDK (not rebuilt: the real one needs Google Play services,
 * which no registry here serves). Init makes this device's push id once and keeps it in the
 * app's preferences; getPermissionSubscriptionState().getSubscriptionStatus().getUserId() returns
 * it. No messages are received.
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OneSignal {
    private static String pushId;

    /** How a notification that arrives in focus is shown. */
    public enum OSInFocusDisplayOption {
        Notification
    }

    /** Starts the init chain. */
    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** The subscription state of this device. */
    public static State getPermissionSubscriptionState() {
        return new State();
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder autoPromptLocation(boolean enable) {
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder disableGmsMissingPrompt(boolean disable) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        /** Init: makes the push id on first use and keeps it. */
        public void init() {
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
        public Status getSubscriptionStatus() {
            return new Status();
        }
    }

    public static class Status {
        /** The push id; null before init. */
        public String getUserId() {
            return pushId;
        }
    }
}
