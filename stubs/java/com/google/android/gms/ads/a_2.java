/*
 * Stand-in for the AdMob SDK (not rebuilt): the ad listener under its obfuscated name.
 */
package com.google.android.gms.ads;

public abstract class a_2 extends AdListener {
}
