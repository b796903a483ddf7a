package com.facebook;

import android.util.Log;

/** Stand-in for the Facebook SDK's settings: logs what it is given. */
public final class FacebookSdk {
    private static final String TAG = "FacebookStandIn";

    private FacebookSdk() {}

    public static void setAutoLogAppEventsEnabled(boolean flag) {
        Log.i(TAG, "autoLogAppEventsEnabled: " + flag);
    }

    public static void setAutoInitEnabled(boolean flag) {
        Log.i(TAG, "autoInitEnabled: " + flag);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean flag) {
        Log.i(TAG, "advertiserIDCollectionEnabled: " + flag);
    }

    public static void fullyInitialize() {
        Log.i(TAG, "fully initialized");
    }
}
