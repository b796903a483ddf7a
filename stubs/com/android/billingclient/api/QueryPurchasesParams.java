package com.android.billingclient.api;

/** Stand-in for Play Billing's QueryPurchasesParams: the product type. It is its own builder. */
public final class QueryPurchasesParams {
    String productType;

    private QueryPurchasesParams() {}

    public static QueryPurchasesParams newBuilder() {
        return new QueryPurchasesParams();
    }

    public QueryPurchasesParams setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    public QueryPurchasesParams build() {
        return this;
    }
}
