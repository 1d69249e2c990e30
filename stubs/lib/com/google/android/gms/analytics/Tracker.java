// Stand-in for the Google Analytics Tracker (play-services-analytics-impl, which no registry serves
// here): records each hit, with the screen name set at the time, in memory; nothing is sent anywhere.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        // The library keys these two as "&tid" and "&cd".
        hit.put("trackingId", trackingId);
        hit.put("screenName", screenName);
        hits.add(hit);
    }
}
