package iap;

import com.android.billingclient.api.ProductDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data object sent to the listener as JSON. When built from ProductDetails, the receipt and
 * transaction fields are always empty.
 */
public class MMIAP_Product {
    String id;
    int type;
    String title;
    String description;
    String price; // Localized price
    float priceValue;
    String currencyCode;  // Currency Code
    String receipt;
    String receiptCipheredPayload;
    String transactionID;
    public MMIAP_Product() {}

    public static MMIAP_Product createFromProductDetails(ProductDetails details, MMIAP_Mgr.ConsumType type) {
        MMIAP_Product product = new MMIAP_Product();
        product.id = details.getProductId();

        // Type codes: 0 consumable, 1 non-consumable, 2 subscription. A null or unknown type also
        // gives 2.
        if(type == MMIAP_Mgr.ConsumType.CONSUMABLE) {
            product.type = 0;// consumable
        } else if(type == MMIAP_Mgr.ConsumType.NON_CONSUMABLE) {
            product.type = 1;// non-consumable
        } else {
            product.type = 2;// subscription
        }
        // Subscriptions have no one-time offer details
        ProductDetails.OneTimePurchaseOfferDetails offerDetails = details.getOneTimePurchaseOfferDetails();
        product.price = offerDetails != null ? offerDetails.getFormattedPrice() : "";
        product.title = details.getTitle();
        product.description = details.getDescription();
        product.currencyCode = offerDetails != null ? offerDetails.getPriceCurrencyCode() : "";
        product.receipt = "";
        product.receiptCipheredPayload = "";
        product.transactionID = "";
        // Micros to units: 1990000 micros gives 1.99f. Without a one-time offer, as for
        // subscriptions, the value is 0.
        product.priceValue = offerDetails != null ? (float)(offerDetails.getPriceAmountMicros() / 1000000.0) : 0f;

        return product;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject out = new JSONObject();
        out.put("id", id);
        out.put("type", type);
        out.put("title", title);
        out.put("description", description);
        out.put("price", price);
        out.put("priceValue", priceValue);
        out.put("currencyCode", currencyCode);
        out.put("receipt", receipt);
        out.put("receiptCipheredPayload", receiptCipheredPayload);
        out.put("transactionID", transactionID);

        return out;
    }
}
