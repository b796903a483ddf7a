package com.android.billingclient.api;

/** Stand-in for Play Billing's AcknowledgePurchaseParams: the purchase token. It is its own builder. */
public final class AcknowledgePurchaseParams {
    String purchaseToken;

    private AcknowledgePurchaseParams() {}

    public static AcknowledgePurchaseParams newBuilder() {
        return new AcknowledgePurchaseParams();
    }

    public AcknowledgePurchaseParams setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    /**
     * Unchecked here; Play Billing's build() throws without a token.
     */
    public AcknowledgePurchaseParams build() {
        return this;
    }
}
