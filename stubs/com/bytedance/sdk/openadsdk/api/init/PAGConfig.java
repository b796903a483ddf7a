package com.bytedance.sdk.openadsdk.api.init;

import android.util.Log;

/** Stand-in for Pangle's PAGConfig: keeps and logs the GDPR consent it is given. */
public final class PAGConfig {
    private static int gdprConsent = -1;

    private PAGConfig() {}

    public static void setGDPRConsent(int consent) {
        gdprConsent = consent;
        Log.i("PangleStandIn", "GDPRConsent: " + consent);
    }
}
