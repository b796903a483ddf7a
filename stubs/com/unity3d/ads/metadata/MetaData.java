package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Unity Ads' MetaData: keeps the values it is given and logs them on commit. */
public class MetaData {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public MetaData(Context context) {}

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        Log.i("UnityAdsStandIn", "metadata: " + values);
    }
}
