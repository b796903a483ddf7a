package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Part of the ad stand-ins, not of Google Mobile Ads: a full-screen ad of one unit. A load fills on
 * the main thread; a show reports shown, impression, the reward where there is one, and dismissed.
 */
public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected static <AdT extends FullScreenAd> void fill(final AdT ad, final AdLoadCallback<AdT> loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    protected void present(Runnable reward) {
        Log.i("AdsStandIn", "shown: " + adUnitId);
        fullScreenContentCallback.onAdShowedFullScreenContent();
        fullScreenContentCallback.onAdImpression();
        reward.run();
        fullScreenContentCallback.onAdDismissedFullScreenContent();
    }
}
