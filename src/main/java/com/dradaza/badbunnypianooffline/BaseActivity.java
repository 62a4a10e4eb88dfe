/*
 * Sets up full-screen activities and shows ads from two networks: AdMob and StartApp. initAds
 * starts the StartApp SDK, records consent and then runs the task it is given. Running an
 * AdLoadTask calls loadAds, which creates both interstitials once and preloads them. showAdThen
 * decides whether an interstitial is shown before a continuation runs. If none is shown, the
 * continuation runs at once. Subclasses usually pass an AdLoadTask subclass that calls
 * super.run(), so ads reload after their own work. createBannerAd builds a banner that takes over
 * a container once it has loaded.
 */
package com.dradaza.badbunnypianooffline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public abstract class BaseActivity extends AppCompatActivity {

    protected AdView bannerAd;
    private InterstitialAd interstitialAd;
    private StartAppAd startAppAd;
    private int adCallCount;
    private static int shownCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and window flags are applied before super.onCreate because
        // requestWindowFeature must come before any content is set on the window.
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    protected void initAds(Bundle savedInstanceState, AdLoadTask task) {
        // The SDK is started and consent recorded before the task runs, so the task can request
        // ads straight away.
        StartAppSDK.init(this, getString(R.string.startapp), true);
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true);
        task.run();
    }

    private void loadAds() {
        // No ad objects are created or loaded for an activity that is already finishing.
        if (isFinishing()) return;

        // Each ad object is created once per activity and then reused; only the loading repeats.
        if (startAppAd == null)
            startAppAd = new StartAppAd(this);

        if (!startAppAd.isReady())
            startAppAd.loadAd();

        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admobinter));
        }

        // Avoids sending a second request while one is in flight or while an ad is already waiting
        // to be shown.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
            Log.e("ADS", getClass().getSimpleName() + " admob loading");
        }
    }

    public void showInterstitial() {
        showAdThen(new AdLoadTask());
    }

    /**
     * The continuation `then` runs when the shown ad is closed, hidden or fails to display. If no
     * ad is shown, it runs immediately.
     */
    public void showAdThen(final AdLoadTask then) {
        // Worked example: on the first call the count becomes 1 and 1 % 4 == 1, so an ad is tried.
        // Calls 2, 3 and 4 skip straight to `then`, and call 5 tries again.
        adCallCount++;
        if (adCallCount % 4 != 1) { // an ad is tried only on every fourth call
            then.run();
            return;
        }

        shownCount++;

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // The listener is replaced on every show, so only the `then` passed in this call runs
            // when the ad closes.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Log.e("ADS", BaseActivity.this.getClass().getSimpleName() + " admob closed");
                    then.run();
                }
            });
            interstitialAd.show();
        } else if (startAppAd != null && startAppAd.isReady()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    then.run();
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {
                    //no-op
                }

                // Running `then` here too keeps the flow going when StartApp cannot display its
                // ad.
                @Override
                public void adNotDisplayed(Ad ad) {
                    then.run();
                }
            });
        } else {
            // Rolling back adCallCount means the next call tries again. For example, a count of 5
            // drops back to 4, so the next call makes it 5 and 5 % 4 == 1.
            shownCount--;
            adCallCount--;
            then.run(); // no ad ready, undo the counts and go on
        }
    }

    public void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The share text ends with a store listing link built from this app's own package name.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hai, let's play " + getString(R.string.app_name) + ". Download now on Google Play! " + "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    public AdView createBannerAd(AdSize adSize, final View container) {
        // Returns null when finishing, so callers that store the result must allow bannerAd to be
        // null.
        if (isFinishing()) return null;

        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admobbanner));
        adView.setAdSize(adSize);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdLoaded() {
                ((ViewGroup) container).removeAllViews();
                ((ViewGroup) container).addView(adView);
            }
        });

        return adView;
    }

    /**
     * An inner class bound to the activity. Subclasses override run to do their own work and call
     * super.run() to reload ads afterwards.
     */
    public class AdLoadTask implements Runnable {

        @Override
        public void run() {
            loadAds();
        }
    }
}
