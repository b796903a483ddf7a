package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for AppLovin's privacy settings: keeps and logs what it is given. */
public final class AppLovinPrivacySettings {
    private static final String TAG = "AppLovinStandIn";
    private static boolean hasUserConsent = false;
    private static boolean doNotSell = false;

    private AppLovinPrivacySettings() {}

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
        Log.i(TAG, "hasUserConsent: " + consent);
    }

    public static void setDoNotSell(boolean flag, Context context) {
        doNotSell = flag;
        Log.i(TAG, "doNotSell: " + flag);
    }
}
