package com.pritafen.android.birdsounds;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application; its one analytics Tracker is made on first use and shared by every screen.
 */
public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    /**
     * Synchronized so screens asking at once still share one Tracker, never make two.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
