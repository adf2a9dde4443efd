// Stand-in for Google Play services' analytics Tracker, which no registry here serves: with no
// analytics service to send to, each hit is logged with the screen it was sent for.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String mScreenName;

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", mScreenName + " " + hit);
    }
}
