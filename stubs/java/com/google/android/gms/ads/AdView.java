/*
 * Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView), which no package
 * registry serves here. It takes the calls of BannerAdHelper and shows no ad: there is no ad network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdRequest mRequest;
    private boolean mPaused;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        mRequest = request;
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public void destroy() {
        mRequest = null;
        removeAllViews();
    }

    /** @return true while a request is held and the view is not paused (the real view would show an ad) */
    public boolean isLoading() {
        return mRequest != null && !mPaused;
    }
}
