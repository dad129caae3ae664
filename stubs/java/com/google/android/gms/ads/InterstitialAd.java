/*
 * Stand-in for Google Mobile Ads' full-screen ad (com.google.android.gms.ads.InterstitialAd): no package
 * registry serves the real one here. A request "loads" at once; show() opens and closes a blank ad
 * through the listener, on the main thread, as the real ad reports them.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (mAdUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        mLoaded = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdOpened();
                    mListener.onAdClosed();
                }
            }
        });
    }
}
