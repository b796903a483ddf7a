package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdError; the stand-in's ads never fail, so none is made. */
public class AdError {
}
