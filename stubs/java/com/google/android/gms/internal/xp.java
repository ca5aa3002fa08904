/*
 * Stub: Play services' package-manager wrapper under its obfuscated name, handing on to the
 * PackageManager.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class xp {
    private final Context context;

    private xp(Context context) {
        this.context = context;
    }

    public static xp a(Context context) {
        return new xp(context);
    }

    /** The package's ApplicationInfo; NameNotFoundException when it isn't installed. */
    public ApplicationInfo a(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
}
