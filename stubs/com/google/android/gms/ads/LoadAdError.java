package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' LoadAdError; the stand-in's loads always fill, so none is made. */
public final class LoadAdError extends AdError {
}
