package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for AppLovin's privacy settings: logs what it is given. */
public final class AppLovinPrivacySettings {
    private static final String TAG = "AppLovinStandIn";

    private AppLovinPrivacySettings() {}

    public static void setHasUserConsent(boolean consent, Context context) {
        Log.i(TAG, "hasUserConsent: " + consent);
    }

    public static void setDoNotSell(boolean flag, Context context) {
        Log.i(TAG, "doNotSell: " + flag);
    }
}
