/*
 * Declares six callbacks in success and failure pairs; the tests show onInitialized(true) arriving
 * before the product list, and onPurchaseSuccess carrying a quantity.
 */
package iap;

import org.json.JSONArray;

/**
 * Implemented by the game; MMIAP_Mgr reports the store's events to it.
 */
public interface PurchaseEventListener {
    void onInitialized(boolean success);

    void onQueryProductListSuccess(JSONArray products);

    void onQueryProductListFailure(String error);

    void onPurchaseSuccess(MMIAP_Product product, int quantity);

    void onQueryPurchasesSuccess(JSONArray products);

    void onQueryPurchasesFailure(int errorCode, String error);
}
