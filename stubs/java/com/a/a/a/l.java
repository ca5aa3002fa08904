/*
 * Stub: Volley's toolbox entry point under its obfuscated name, handing on to the real Volley.
 */
package com.a.a.a;

import android.content.Context;

import com.a.a.m;
import com.android.volley.toolbox.Volley;

public class l {

    /** A new request queue, as Volley.newRequestQueue. */
    public static m a(Context context) {
        return new m(Volley.newRequestQueue(context));
    }
}
