// Stand-in for the Google Analytics HitBuilders (play-services-analytics-impl, which no registry
// serves here): builds the parameter map of a screen-view hit for Tracker.send.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> params = new HashMap<>();
            // The library stores the hit type under "&t" instead.
            params.put("hitType", "screenview");
            return params;
        }
    }
}
