package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the AdMob SDK: no ads. Loaded at once; shown, it closes at once. */
public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
        loaded = false;
        // Closes at once, whereas AdMob calls onAdClosed only after the user dismisses the ad.
        listener.onAdClosed();
    }
}
