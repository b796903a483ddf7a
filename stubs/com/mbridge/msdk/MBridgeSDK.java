package com.mbridge.msdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for Mintegral's SDK: logs the consent and do-not-track settings. */
public class MBridgeSDK {
    private static final String TAG = "MintegralStandIn";

    public void setConsentStatus(Context context, int status) {
        Log.i(TAG, "consentStatus: " + status);
    }

    public void setDoNotTrackStatus(boolean status) {
        Log.i(TAG, "doNotTrackStatus: " + status);
    }
}
