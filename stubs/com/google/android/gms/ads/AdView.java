package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/** Stand-in for the AdMob SDK: no ads. A banner is a strip with the word "Ad", loaded on the next turn. */
public class AdView extends TextView {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setBackgroundColor(0xFFDDDDDD);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always reports a successful load, whereas AdMob's can fail through
                // onAdFailedToLoad.
                listener.onAdLoaded();
            }
        });
    }
}
