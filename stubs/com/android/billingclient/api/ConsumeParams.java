package com.android.billingclient.api;

/** Stand-in for Play Billing's ConsumeParams: the purchase token. It is its own builder. */
public final class ConsumeParams {
    String purchaseToken;

    private ConsumeParams() {}

    public static ConsumeParams newBuilder() {
        return new ConsumeParams();
    }

    public ConsumeParams setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    public ConsumeParams build() {
        return this;
    }
}
