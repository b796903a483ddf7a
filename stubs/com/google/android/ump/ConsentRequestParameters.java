package com.google.android.ump;

/** Stand-in for UMP's ConsentRequestParameters: plain parameters. */
public final class ConsentRequestParameters {
    private ConsentRequestParameters() {}

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
