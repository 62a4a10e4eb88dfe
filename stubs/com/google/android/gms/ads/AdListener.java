package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK: no ads. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
