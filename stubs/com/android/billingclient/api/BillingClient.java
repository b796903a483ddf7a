package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's BillingClient; the billing service is not rebuilt here. It connects at
 * once and supports every feature, answers product details from a catalogue that a caller fills,
 * ends every billing flow unpaid (USER_CANCELED) and owns nothing. Only a test's own call hands a
 * purchase to the update listener or the owned list, or makes a query fail. Callbacks run on the
 * main thread.
 */
public class BillingClient {
    private static final String TAG = "BillingStandIn";

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** The products the store sells, filled by a caller's own call. */
    public static final List<ProductDetails> catalogue = new ArrayList<ProductDetails>();
    /** What the user owns: nothing, unless a test's own call adds a purchase. */
    public static final List<Purchase> ownedPurchases = new ArrayList<Purchase>();
    /** OK unless a test's own call sets a failure code. */
    public static int productDetailsResponseCode = BillingResponseCode.OK;
    public static int purchasesResponseCode = BillingResponseCode.OK;

    private static final BillingResult OK_RESULT = new BillingResult(BillingResponseCode.OK, "");
    private static BillingClient lastBuilt = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No listener check; Play Billing's build() throws when none is set.
         */
        public BillingClient build() {
            lastBuilt = new BillingClient(listener);
            return lastBuilt;
        }
    }

    /** A test's own call: hands purchases to the last built client's update listener. */
    public static void updatePurchases(final List<Purchase> purchases) {
        lastBuilt.mainHandler.post(() -> lastBuilt.purchasesUpdatedListener.onPurchasesUpdated(
                OK_RESULT, purchases));
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(OK_RESULT);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult isFeatureSupported(String feature) {
        return OK_RESULT;
    }

    /**
     * Answers even before the connection is ready, unlike Play Billing, which gives
     * SERVICE_DISCONNECTED on an unready client; the same holds for this stub's other calls.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final int code = productDetailsResponseCode;
        final List<ProductDetails> found = new ArrayList<ProductDetails>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails details : catalogue) {
                if (code == BillingResponseCode.OK && details.getProductId().equals(product.productId)
                        && details.getProductType().equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(new BillingResult(code, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final int code = purchasesResponseCode;
        final List<Purchase> owned = new ArrayList<Purchase>(ownedPurchases);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(code, ""), owned));
    }

    /** Launches the flow, which the user leaves unpaid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            Log.i(TAG, "billing flow for " + p.productDetails.getProductId() + " ended unpaid");
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "unpaid"), null));
        return OK_RESULT;
    }

    /**
     * Consuming leaves ownedPurchases unchanged, whereas Play Billing no longer lists a consumed
     * item as owned.
     */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        mainHandler.post(() -> listener.onConsumeResponse(OK_RESULT, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(OK_RESULT));
    }
}
