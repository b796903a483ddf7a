/*
 * Shared by every Robolectric test: launch() resets static state and builds the activity through
 * its full start, fillCatalogue() stocks the billing stub with the products CONFIG names, and
 * Heard records listener callbacks as strings for assertions. Tests call launch() first, since it
 * empties the catalogue.
 */
package org.cocos2dx.cpp;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.google.android.ump.UserMessagingPlatform;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import iap.MMIAP_Mgr;
import iap.MMIAP_Product;
import iap.PurchaseEventListener;

/**
 * Test helper: starts the app as Android does, after resetting the game's singletons and the
 * stand-ins' state that earlier tests in the same sandbox left behind; and the game's side of IAP.
 */
public final class TestGame {
    /**
     * Three items, one per product type the manager maps; no signature in these tests verifies
     * against its key.
     */
    public static final String CONFIG = "{\"android\":{\"iap\":{\"key\":\"placeholder-not-a-key\",\"items\":{"
            + "\"coins\":{\"id\":\"coins_100\",\"type\":\"consumable\"},"
            + "\"noads\":{\"id\":\"remove_ads\",\"type\":\"non-consumable\"},"
            + "\"vip\":{\"id\":\"vip_month\",\"type\":\"sub\"}}}}}";

    private TestGame() {}

    public static ActivityController<AppActivity> launch() {
        // The resets must come before buildActivity, because onCreate and onResume reach the
        // managers' getters and would otherwise reuse an earlier test's instances.
        clearStatic(MMIAP_Mgr.class, "mPurchaseManager");
        clearStatic(MMAdManager.class, "sharedmanager");
        clearStatic(UserMessagingPlatform.class, "consentInformation");
        AppActivity._sharedInstance = null;
        BillingClient.catalogue.clear();
        BillingClient.ownedPurchases.clear();
        BillingClient.productDetailsResponseCode = BillingClient.BillingResponseCode.OK;
        BillingClient.purchasesResponseCode = BillingClient.BillingResponseCode.OK;
        // setup() runs create, start and resume, so reminders are booked and both managers have
        // seen a resume before the test continues.
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** The store's side of CONFIG: what the stand-in's catalogue sells. */
    public static void fillCatalogue() {
        // Prices are in micro-units: 1990000 is the 1.99 the product list reports; calling this
        // twice duplicates every entry.
        BillingClient.catalogue.add(new ProductDetails("coins_100", BillingClient.ProductType.INAPP,
                "100 Coins", "A bag of coins", "$1.99", 1990000, "USD"));
        BillingClient.catalogue.add(new ProductDetails("remove_ads", BillingClient.ProductType.INAPP,
                "Remove Ads", "No more banners", "$3.49", 3490000, "USD"));
        BillingClient.catalogue.add(new ProductDetails("vip_month", BillingClient.ProductType.SUBS,
                "VIP", "Monthly VIP", "$4.99", 4990000, "USD"));
    }

    private static void clearStatic(Class<?> owner, String field) {
        try {
            // A missing field fails the test with an AssertionError rather than leaving stale
            // state.
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The game's listener: writes down each callback it hears. */
    public static class Heard implements PurchaseEventListener {
        /**
         * Calls in arrival order; each is the method name plus its arguments' string form.
         */
        public final List<String> calls = new ArrayList<String>();

        @Override
        public void onInitialized(boolean success) {
            calls.add("onInitialized " + success);
        }

        @Override
        public void onQueryProductListSuccess(org.json.JSONArray products) {
            calls.add("onQueryProductListSuccess " + products);
        }

        @Override
        public void onQueryProductListFailure(String error) {
            calls.add("onQueryProductListFailure " + error);
        }

        @Override
        public void onPurchaseSuccess(MMIAP_Product product, int quantity) {
            // Only the quantity is recorded; the product is dropped.
            calls.add("onPurchaseSuccess " + quantity);
        }

        @Override
        public void onQueryPurchasesSuccess(org.json.JSONArray products) {
            calls.add("onQueryPurchasesSuccess " + products);
        }

        @Override
        public void onQueryPurchasesFailure(int errorCode, String error) {
            calls.add("onQueryPurchasesFailure " + errorCode + " " + error);
        }
    }
}
