package com.google.android.ump;

/** Stand-in for UMP's FormError; the stand-in's forms never fail, so none is made. */
public final class FormError {
}
