/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics): its transitive set
 * does not resolve from the package registry here. It hands out trackers that send nowhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    /**
     * The context is unused here; the real class reads it.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
