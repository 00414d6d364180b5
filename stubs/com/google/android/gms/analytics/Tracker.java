// Stand-in for Google Analytics, which no registry here serves: a tracker logs each hit and
// sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    /**
     * Package-private, so the shown code gets trackers only through GoogleAnalytics.newTracker.
     */
    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Ignored here, while the real tracker then adds advertising-ID data to its hits.
     */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Logs the hit, with the screen name set last, under the tag "Tracker"; sends nothing. */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        // The set name always overwrites any "&cd" passed in params, and a null name is stored
        // too. In the real tracker, a hit's own params win over values set on the tracker.
        hit.put("&cd", screenName);
        Log.i("Tracker", trackingId + " " + hit);
    }
}
