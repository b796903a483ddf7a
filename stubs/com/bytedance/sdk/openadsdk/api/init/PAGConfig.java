package com.bytedance.sdk.openadsdk.api.init;

import android.util.Log;

/** Stand-in for Pangle's PAGConfig: logs the GDPR consent it is given. */
public final class PAGConfig {
    private PAGConfig() {}

    public static void setGDPRConsent(int consent) {
        Log.i("PangleStandIn", "GDPRConsent: " + consent);
    }
}
