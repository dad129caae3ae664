/*
 * The rewarded video that the stand-in MobileAds hands out in place of Google's: loadAd() "loads" on the
 * main thread; show() plays a blank video by going through opened, started, rewarded and closed, so
 * the app's reward path runs. The reward is the one the app's ad unit is set up to give: translations.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class StandInRewardedVideoAd implements RewardedVideoAd {

    public static final String REWARD_TYPE = "translations";
    public static final int REWARD_AMOUNT = 50;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;
    private boolean mDestroyed;

    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public void loadAd(String adUnitId, AdRequest request) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mLoaded = true;
                    mListener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return mLoaded;
    }

    @Override
    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mListener == null) {
                    return;
                }
                mListener.onRewardedVideoAdOpened();
                mListener.onRewardedVideoStarted();
                mListener.onRewarded(new RewardItem() {
                    @Override
                    public String getType() {
                        return REWARD_TYPE;
                    }

                    @Override
                    public int getAmount() {
                        return REWARD_AMOUNT;
                    }
                });
                mListener.onRewardedVideoAdClosed();
            }
        });
    }

    @Override
    public void pause(Context context) {
    }

    @Override
    public void resume(Context context) {
    }

    @Override
    public void destroy(Context context) {
        mDestroyed = true;
        mListener = null;
    }
}
