/*
 * Stand-in for Google Analytics' tracker (com.google.android.gms.analytics.Tracker): there is no
 * analytics server, so a hit goes to the log only.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private final String mTrackingId;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        Log.v(TAG, mTrackingId + ": " + hit);
    }
}
