package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK: no ads. */
public class AdSize {

    /**
     * This stub's AdSize carries no width or height, unlike AdMob's smart banner.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
