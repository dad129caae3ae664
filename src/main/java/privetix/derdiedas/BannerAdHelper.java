/*
 * Shows or hides the banner once at creation, depending on the ads-disabled preference, then
 * forwards the host's pause, resume and destroy calls to the AdView.
 */
package privetix.derdiedas;

import android.view.View;

import com.google.android.gms.ads.AdView;

import privetix.derdiedas.data.PreferenciesHelper;
import privetix.utils.android.Logger;
import privetix.utils.android.ads.AdRequestBuilder;

/**
 * Runs an activity's banner along the activity's lifecycle; no ad is requested when ads are disabled.
 */
public class BannerAdHelper {

    private static final Logger sLogger = new Logger(BannerAdHelper.class, false);

    private final AdView mAdView;

    public BannerAdHelper(AdView adView) {
        mAdView = adView;
    }

    public void onCreate() {
        // The preference is read only here, so changing it later neither loads nor hides the
        // banner until the next onCreate.
        if (new PreferenciesHelper(mAdView.getContext()).isAdsDisabled()) {
            sLogger.d("onCreate: ads disabled");
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.loadAd(AdRequestBuilder.build());
        }
    }

    public void onPause() {
        mAdView.pause();
    }

    public void onResume() {
        mAdView.resume();
    }

    public void onDestroy() {
        mAdView.destroy();
        // Hidden after destroy so the emptied AdView takes no space in the layout.
        mAdView.setVisibility(View.GONE);
    }
}
