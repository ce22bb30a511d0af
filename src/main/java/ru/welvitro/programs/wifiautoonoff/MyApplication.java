/*
 * Lazily creates analytics trackers and caches them by TrackerName in a map, so each name gets one
 * tracker for the life of the application; getTracker is synchronized, so two threads asking at
 * once cannot both create one.
 */
package ru.welvitro.programs.wifiautoonoff;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Application class. It keeps one analytics Tracker per TrackerName, made on first request.
 */
public class MyApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> trackers = new HashMap<>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {
            // Same placeholder property id as ManagerWifix uses.
            trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X"));
        }
        return trackers.get(trackerId);
    }
}
