package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads' InitializationStatus: initialization completed. */
public final class InitializationStatus {
}
