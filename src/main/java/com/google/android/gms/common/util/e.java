package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.internal.xp;

public final class e
{
    public static boolean a(Context context, String s)
    {
        boolean flag = true;
        "com.google.android.gms".equals(s);
        try
        {
            // Returns true only when bit 0x200000 is set in the package's flags.
            if((0x200000 & xp.a(context).a(s, 0).flags) == 0)
                flag = false;
            return flag;
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception)
        {
            // A package that is not installed yields false rather than an exception.
            return false;
        }
    }
}
