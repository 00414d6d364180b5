/*
 * Application subclass that caches Google Analytics trackers by TrackerName. Each tracker is made
 * from propertyID on the first request, and the same instance is returned afterwards. The method
 * is synchronized, so two concurrent first calls cannot create two trackers for one name.
 */
package com.fennofen.fashion;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class Controller extends Application {

    String propertyID = "UA-XXXXXXXX-X";

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Makes the tracker of a name on its first call and returns that same one afterwards.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(propertyID));
        }
        return mTrackers.get(trackerId);
    }
}
