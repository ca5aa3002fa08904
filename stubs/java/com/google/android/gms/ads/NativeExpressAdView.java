/*
 * Stand-in for the AdMob SDK (not rebuilt): a native express ad slot that shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad; nothing is fetched. */
    public void loadAd(AdRequest request) {
    }
}
