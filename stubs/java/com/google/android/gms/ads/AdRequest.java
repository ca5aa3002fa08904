/*
 * Stand-in for the AdMob SDK (not rebuilt): an ad request; it carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Adds a test device; the stand-in keeps none. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
