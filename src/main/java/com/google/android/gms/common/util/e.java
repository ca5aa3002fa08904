package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.wrappers.Wrappers;

public final class e
{
    public static boolean a(Context context, String packageName)
    {
        try
        {
            // Returns true only when the package is stopped: FLAG_STOPPED is set in its flags.
            return (ApplicationInfo.FLAG_STOPPED & Wrappers.packageManager(context).getApplicationInfo(packageName, 0).flags) != 0;
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception)
        {
            // A package that is not installed yields false rather than an exception.
            return false;
        }
    }
}
