package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

/** Stand-in for Firebase Analytics: keeps the consent it is given and logs it and each event. */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseStandIn";
    private static FirebaseAnalytics instance = null;

    public enum ConsentType {
        AD_STORAGE,
        ANALYTICS_STORAGE,
        AD_USER_DATA,
        AD_PERSONALIZATION
    }

    public enum ConsentStatus {
        GRANTED,
        DENIED
    }

    private final Map<ConsentType, ConsentStatus> consent = new EnumMap<ConsentType, ConsentStatus>(ConsentType.class);

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        consent.putAll(consentSettings);
        Log.i(TAG, "consent: " + consent);
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event: " + name + " " + params);
    }
}
