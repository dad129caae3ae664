/*
 * Stand-in for Google Mobile Ads' ad listener (com.google.android.gms.ads.AdListener): the callbacks
 * the stand-in InterstitialAd makes.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
