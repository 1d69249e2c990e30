/*
 * Sets up the process-wide application object. On creation it stores itself in a static field for
 * getBaseApplication, then starts push notifications and the Facebook SDK. It makes one analytics
 * tracker on the first request.
 */
package com.mimenix.chargenet;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;

public class BaseApplication extends Application {

    private static final String TRACKING_ID = "UA-00000000-0";
    private static final String ONESIGNAL_APP_ID = "00000000-0000-0000-0000-000000000000";

    private static BaseApplication baseApplication;

    private Tracker tracker;

    public static BaseApplication getBaseApplication() {
        return baseApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK calls; until onCreate runs, getBaseApplication returns null.
        baseApplication = this;

        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        FacebookSdk.sdkInitialize(this);
    }

    /**
     * Made on first use and kept for the life of the application.
     */
    synchronized public Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return tracker;
    }
}
