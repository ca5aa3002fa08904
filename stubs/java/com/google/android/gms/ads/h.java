/*
 * Stand-in for the AdMob SDK (not rebuilt): the interstitial under its obfuscated name.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class h extends InterstitialAd {

    public h(Context context) {
        super(context);
    }

    /** Ad unit id. */
    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    /** Listener. */
    public void a(a_2 listener) {
        setAdListener(listener);
    }

    /** Load. */
    public void a(c_2 request) {
        loadAd(request);
    }

    /** Show. */
    public void b() {
        show();
    }
}
