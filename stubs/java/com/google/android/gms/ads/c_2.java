/*
 * Stand-in for the AdMob SDK (not rebuilt): the ad request and its builder under their
 * obfuscated names.
 */
package com.google.android.gms.ads;

public class c_2 extends AdRequest {

    public static class a {
        /** Adds a test device; the stand-in keeps none. */
        public a b(String deviceId) {
            return this;
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
