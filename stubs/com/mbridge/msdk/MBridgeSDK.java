package com.mbridge.msdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for Mintegral's SDK: keeps and logs the consent and do-not-track settings. */
public class MBridgeSDK {
    private static final String TAG = "MintegralStandIn";
    private int consentStatus = 0;
    private boolean doNotTrackStatus = false;

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
        Log.i(TAG, "consentStatus: " + status);
    }

    public void setDoNotTrackStatus(boolean status) {
        doNotTrackStatus = status;
        Log.i(TAG, "doNotTrackStatus: " + status);
    }
}
