package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Facebook SDK's AppEventsLogger: logs each event. */
public final class AppEventsLogger {
    private AppEventsLogger() {}

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("FacebookStandIn", "event: " + eventName);
    }
}
