package com.facebook;

import android.util.Log;

/** Stand-in for the Facebook SDK's settings: keeps and logs what it is given. */
public final class FacebookSdk {
    private static final String TAG = "FacebookStandIn";
    private static boolean autoLogAppEventsEnabled = false;
    private static boolean autoInitEnabled = false;
    private static boolean advertiserIDCollectionEnabled = false;
    private static boolean fullyInitialized = false;

    private FacebookSdk() {}

    public static void setAutoLogAppEventsEnabled(boolean flag) {
        autoLogAppEventsEnabled = flag;
        Log.i(TAG, "autoLogAppEventsEnabled: " + flag);
    }

    public static void setAutoInitEnabled(boolean flag) {
        autoInitEnabled = flag;
        Log.i(TAG, "autoInitEnabled: " + flag);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean flag) {
        advertiserIDCollectionEnabled = flag;
        Log.i(TAG, "advertiserIDCollectionEnabled: " + flag);
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
        Log.i(TAG, "fully initialized");
    }
}
