/*
 * Stand-in for the Facebook Audience Network SDK (not rebuilt): the native ad view's sizes.
 */
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_120
    }
}
