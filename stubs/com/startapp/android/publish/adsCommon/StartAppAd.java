package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/** Stand-in for the StartApp SDK: no ads. Ready once loaded; shown, it is displayed and hidden at once. */
public class StartAppAd extends Ad {

    private boolean ready;

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(AdDisplayListener listener) {
        ready = false;
        listener.adDisplayed(this);
        // Hidden at once, whereas StartApp reports adHidden only when the user closes the ad.
        listener.adHidden(this);
    }
}
