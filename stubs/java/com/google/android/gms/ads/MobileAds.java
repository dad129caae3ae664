/*
 * Stand-in for Google Mobile Ads' entry point (com.google.android.gms.ads.MobileAds): hands out the
 * stand-in rewarded video ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.StandInRewardedVideoAd;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd();
    }
}
