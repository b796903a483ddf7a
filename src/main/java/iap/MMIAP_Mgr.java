package iap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton around the Play Billing client. It parses a JSON product config, connects, loads
 * product details, runs purchases and reports to one PurchaseEventListener. The flags tryConnect,
 * tryQuery and tryPurchase keep at most one connection attempt, one details query and one billing
 * flow in flight.
 */
public class MMIAP_Mgr {

	enum ConsumType {
		SUB,
		CONSUMABLE,
		NON_CONSUMABLE
	}
	
	private static final boolean ENABLE_PENDING = true;
    private static final boolean ENABLE_RESTORE = true;

    private static MMIAP_Mgr mPurchaseManager = null;
	private BillingClient billingClient = null;
	private boolean tryConnect = false;
	private boolean isConnected = false;
	private boolean tryQuery = false;
	private boolean tryPurchase = false;
	private boolean requestQueryAfterInit = false;

	private List<MMIAP_Product> iapProducts = new ArrayList<MMIAP_Product>();

	private List<QueryProductDetailsParams.Product> productConfigList = new ArrayList<QueryProductDetailsParams.Product>();

	private List<ProductDetails> productDetailsList = null;
	private HashMap<String, ConsumType> consumTypes = new HashMap<String, ConsumType>();

	private HashMap<String, Purchase> purchaseStore = new HashMap<String, Purchase>();

	private AppActivity mActivity = null;
	private PurchaseEventListener mPurchaseEventListener = null;
	private ConsumeResponseListener consumelistener = null;
	private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = null;
	private static final String LOG_TAG = "IAP_MGR";
	private String licenseKey;
	private String configStringTmp;
	private ProductDetails purchaseProductDetail;

	private MMIAP_Mgr() {
		super();
	}
	private MMIAP_Mgr(AppActivity a) {
		super();
		mActivity = a;
	}
	/**
	 * The activity may still be null at first call; init and purchase pick it up later.
	 */
	public static MMIAP_Mgr getPurchaseManager() {
    	if (mPurchaseManager== null) {
    		mPurchaseManager = new MMIAP_Mgr(AppActivity._sharedInstance);
    	}
    	return mPurchaseManager;
    }

	/**
	 * Clears the pending flag first so the guard in establishConnection does not block the retry.
	 * The retry runs on the main thread after 10 seconds.
	 */
	void reconnect() {
		tryConnect = false;
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				establishConnection();
			}
		}, 10000);
	}

	/**
	 * Clears tryQuery first so the guard in queryProducts lets the delayed retry through.
	 */
	void requeryProducts() {
		tryQuery = false;
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				queryProducts();
			}
		}, 10000);
	}

	private MMIAP_Product mmproductForKey(String key) {
		for (int i = 0; i < iapProducts.size(); ++i) {
			MMIAP_Product p = iapProducts.get(i);
			if (p.id.equals(key)) {
				return p;
			}
		}

		return null;
	}

	private void onProductPurchased(String productId, int quantity) {
		if (mPurchaseEventListener != null) {
			// p is null for ids not in the loaded product list.
			MMIAP_Product p = mmproductForKey(productId);
			mPurchaseEventListener.onPurchaseSuccess(p, quantity);
		}
	}

	public void onResume() {
		// Note: We query purchases in onResume() to handle purchases completed while the activity
		// is inactive. For example, this can happen if the activity is destroyed during the
		// purchase flow. This ensures that when the activity is resumed it reflects the user's
		// current purchases.
		if(isInitialized()) {
			queryPurchaseAsync();
		} else {
			// Deferred until product details load; the details callback in queryProducts runs the
			// query then.
			requestQueryAfterInit = true;
		}
	}
	/**
	 * Only INAPP purchases are queried, never subscriptions. Clearing the deferred flag makes a
	 * pending onResume request run once.
	 */
	private void queryPurchaseAsync() {
		requestQueryAfterInit = false;
		QueryPurchasesParams purchase_param = QueryPurchasesParams.newBuilder()
				.setProductType(BillingClient.ProductType.INAPP)
				.build();

		billingClient.queryPurchasesAsync(purchase_param, purchaseResponseListener);
	}

	private void onInitialized(boolean s) {
		if (mPurchaseEventListener != null)
			mPurchaseEventListener.onInitialized(s);
	}

	/**
	 * Returns true only when the config parsed and a connection attempt started. Returns false
	 * when a client already exists, or when the config is malformed or lists no supported product.
	 * With no activity yet, it keeps the config and retries every second until
	 * AppActivity._sharedInstance is set.
	 */
	public boolean init(final String configString) {
		if (billingClient != null) {
			return false;
		}

		if (mActivity == null) {
			this.configStringTmp = configString;
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mActivity = AppActivity._sharedInstance;
					init(configStringTmp);
				}
			}, 1000);
			return false;
		}

		// The client must exist before parseProductsConfig, which asks it which features are
		// supported.
		BillingClient.Builder builder = BillingClient.newBuilder(mActivity).setListener(purchasesUpdatedListener);
		if (ENABLE_PENDING) {
			builder.enablePendingPurchases();
		}
		billingClient = builder.build();

		boolean parseSuccess = parseProductsConfig(configString);

		if (parseSuccess) {
			createListeners();
			establishConnection();
			return true;
		} else {
			// Dropping the client lets a later init call try again, since init refuses while
			// billingClient is non-null.
			billingClient = null;
			return false;
		}
	}
	/**
	 * Returns at once while an attempt is pending or after a successful setup. On success, product
	 * details load next; a failed setup is only logged.
	 */
	private void establishConnection() {
		if (tryConnect || isConnected) {
			return;
		}

		tryConnect = true;
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				tryConnect = false;
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					isConnected = true;
					Log.d(LOG_TAG, "BillingClient initialize success");
					queryProducts();
				} else {
					Log.e(LOG_TAG, String.format(Locale.ENGLISH, "BillingClient initialize failed: responseCode=%d(%s), debugMessage=%s"
							, billingResult.getResponseCode()
							, billingResponseCodeToString(billingResult.getResponseCode())
							, billingResult.getDebugMessage()));
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				reconnect();
			}
		});
	}

	/**
	 * True only once the client exists and is connected.
	 */
	public boolean isInitialized() {
		return billingClient != null && billingClient.isReady();
	}

	/**
	 * Expected shape: {"android":{"iap":{"key":..., "items":{name:{"id":..., "type":...}}}}}.
	 * "sub" means subscription, "consumable" means consumable, and any other type means
	 * non-consumable. Products of a type the device reports as unsupported are skipped. Returns
	 * false on malformed JSON (after onInitialized(false)) or when no product remains.
	 */
	private boolean parseProductsConfig(String config) {
		try {
			JSONObject json = new JSONObject(config);
			json = json.getJSONObject("android").getJSONObject("iap");
			licenseKey = json.getString("key");
			json = json.getJSONObject("items");

			//checking features support
			BillingResult billingResult;
			billingResult = billingClient.isFeatureSupported("inapp");
			// Any code other than FEATURE_NOT_SUPPORTED, errors included, counts as supported.
			boolean inappSupported = !(billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED);

			billingResult = billingClient.isFeatureSupported("subs");
			boolean subsSupported = !(billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED);

			consumTypes.clear();
			productConfigList.clear();

			for (Iterator<String> iter = json.keys(); iter.hasNext();) {
				JSONObject obj = json.getJSONObject(iter.next());
				String productId = obj.getString("id");
				String productType = null;
				if (obj.getString("type").equals("sub")) {
					if (subsSupported) {
						productType = BillingClient.ProductType.SUBS;
						consumTypes.put(productId, ConsumType.SUB);
					} else {
						continue;
					}
				} else {
					if (inappSupported) {
						productType = BillingClient.ProductType.INAPP;
						if (obj.getString("type").equals("consumable"))
							consumTypes.put(productId, ConsumType.CONSUMABLE);
						else
							consumTypes.put(productId, ConsumType.NON_CONSUMABLE);
					} else {
						continue;
					}
				}

				productConfigList.add(QueryProductDetailsParams.Product.newBuilder()
						.setProductId(productId)
						.setProductType(productType)
						.build());
			}
		} catch (JSONException e) {
			onInitialized(false);
			return false;
		}
		return !productConfigList.isEmpty();
	}

	/**
	 * Ids missing from the config give null and count as not consumable.
	 */
	private boolean isProductConsumable(String productId) {
		return consumTypes.get(productId) == ConsumType.CONSUMABLE;
	}

	private void queryProducts() {
		// Details load once; after a success, later calls do nothing. On failure the listener is
		// told and the query is retried after 10 seconds.
		if (tryQuery || productDetailsList != null) {
			return;
		}

		if (billingClient == null){
			return;
		}

		tryQuery = true;

		QueryProductDetailsParams queryProducts = QueryProductDetailsParams.newBuilder()
				.setProductList(productConfigList)
				.build();

		billingClient.queryProductDetailsAsync(queryProducts,
				new ProductDetailsResponseListener() {
					public void onProductDetailsResponse(BillingResult billingResult,
														 List<ProductDetails> productDetailsList_) {
						tryQuery = false;
						if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
							if (mPurchaseEventListener != null)
								mPurchaseEventListener.onQueryProductListFailure(billingResponseCodeToString(billingResult.getResponseCode()));
							requeryProducts();
						} else {
							productDetailsList = productDetailsList_;
							translateProductList();

							// Products are translated before the listener hears of them. A
							// purchase query deferred from onResume runs only after that, because
							// it reports owned products through mmproductForKey.
							onInitialized(true);
							onQueryProductListSuccess();
							if(requestQueryAfterInit) {
								queryPurchaseAsync();
							}
						}
					}
				}
		);
	}

	private void onQueryProductListSuccess() {
		// Product Details has been updated. Notify the UI.
		if (mPurchaseEventListener != null) {
			JSONArray ps = null;
			try {
				 ps = new JSONArray();
				for (MMIAP_Product p: iapProducts) {
						ps.put(p.toJson());
				}
				mPurchaseEventListener.onQueryProductListSuccess(ps);
			} catch (JSONException e) {

			}
		}
	}

	private void translateProductList() {
		iapProducts.clear();

		for (int i = 0; i < productDetailsList.size(); ++i) {
			ProductDetails d = productDetailsList.get(i);

			MMIAP_Product p =  MMIAP_Product.createFromProductDetails(d, consumTypes.get(d.getProductId()));
			iapProducts.add(p);
		}
	}

	/**
	 * One flow at a time. tryPurchase is cleared when the id has no details, when launch fails, or
	 * when purchasesUpdatedListener fires. If details are not loaded yet, loading starts and
	 * nothing is bought; the caller must call again.
	 */
	public void purchase(final String productID) {
		if (tryPurchase) {
			return;
		}

		if (mActivity == null) {
			mActivity = AppActivity._sharedInstance;
			if (mActivity == null)
				return;
		}

		if (billingClient == null) {
			establishConnection();
			return;
		}

		if (productDetailsList == null) {
			if (tryConnect) {
				return;
			} else {
				queryProducts();
				return;
			}
		}

		tryPurchase = true;
		// Kept in a field because the runnable reads it later on the UI thread.
		purchaseProductDetail = null;

		for (ProductDetails productDetail : productDetailsList) {
			if (productDetail.getProductId().equals(productID)) {
				purchaseProductDetail = productDetail;
				break;
			}
		}

		if (purchaseProductDetail == null) {
			Log.e(LOG_TAG, String.format(Locale.ENGLISH, "BillingClient purchase flow failed: ProductID [%s] not avialable. (Failed to fetch details?)",
					productID));
			tryPurchase = false;
			return;
		}

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				List<BillingFlowParams.ProductDetailsParams> pl = new ArrayList<BillingFlowParams.ProductDetailsParams>();
				BillingFlowParams.ProductDetailsParams.Builder pds = BillingFlowParams.ProductDetailsParams.newBuilder();
				pds.setProductDetails(purchaseProductDetail);
				// Subscriptions need an offer token; the first listed offer is used.
				if (purchaseProductDetail.getProductType().equals(BillingClient.ProductType.SUBS)) {
					List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = purchaseProductDetail.getSubscriptionOfferDetails();
					if (offerDetailsList != null && !offerDetailsList.isEmpty()) {
						pds.setOfferToken(offerDetailsList.get(0).getOfferToken());
					}
				}
				pl.add(pds.build());
				BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(pl).build();
				BillingResult result = billingClient.launchBillingFlow(mActivity, flowParams);

				if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					Log.d(LOG_TAG, String.format(Locale.ENGLISH, "BillingClient purchase flow success: %s",
							productID));
				} else {
					tryPurchase = false;
					Log.e(LOG_TAG, String.format(Locale.ENGLISH, "BillingClient purchase flow failed [%s]: responseCode=%d(%s), debugMessage=%s",
							productID
							, result.getResponseCode()
							, billingResponseCodeToString(result.getResponseCode())
							, result.getDebugMessage()));
				}
			}
		});
	}

	/**
	 * Non-OK results (USER_CANCELED included) and null lists are dropped without notice.
	 */
	private void handlePurchase(BillingResult billingResult, List<Purchase> purchases) {
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
			for (Purchase purchase : purchases) {
				handlePurchase(purchase);
			}
		}
	}

	private void handlePurchase(Purchase purchase){
		// Pending and other non-PURCHASED states are skipped; nothing is granted for them.
		if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
			return;
		}

		if (verifyPurchase(purchase)) {
			purchaseStore.put(purchase.getPurchaseToken(), purchase);

			boolean bNeedConsume = false;
			boolean bNeedAcknowledge = false;
			// A purchase can hold several products. Any consumable one makes it consumed; any
			// other makes it acknowledged.
			for (String productId : purchase.getProducts()) {
				ConsumType consumType = consumTypes.get(productId);
				switch (consumType) {
					case CONSUMABLE:
						bNeedConsume = true;
						break;
					case NON_CONSUMABLE:
					case SUB:
						bNeedAcknowledge = true;
						break;
				}
			}

			if (bNeedConsume)
				consume(purchase);
			if (bNeedAcknowledge)
				acknowledgeNonConsumable(purchase, null);

			// Recorded right after consume or acknowledge is requested, not in their callbacks.
			// From here on, verifyPurchase rejects this token.
			registerPurchaseToken(purchase.getPurchaseToken());
		}
	}

	/**
	 * Already acknowledged non-consumables and subscriptions go to the listener in ps. Newly
	 * acknowledged ones are granted through onProductPurchased instead. The listener is called
	 * even when ps is empty.
	 */
	private void handlePurchaseQuery(List<Purchase> purchases) {
		JSONArray ps =  new JSONArray();
		for (Purchase purchase : purchases) {
			if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
				continue;
			}
			// Only the signature is checked here, not the token history. Owned non-consumables and
			// subscriptions handled before are therefore still listed in ps.
			if (!isSignatureValid(purchase)) {
				continue;
			}
			purchaseStore.put(purchase.getPurchaseToken(), purchase);
			boolean bNeedConsume = false;
			boolean bNeedAcknowledge = false;
			for (String productId : purchase.getProducts()) {
				ConsumType consumType = consumTypes.get(productId);
				switch (consumType) {
					case CONSUMABLE:
						bNeedConsume = true;
						break;
					case NON_CONSUMABLE:
					case SUB:
						bNeedAcknowledge = true;
						break;
				}
			}
			// Consumables also need the token check, so a purchase already handled is not consumed
			// and granted again. Acknowledgement needs only the signature, because
			// acknowledgeNonConsumable skips purchases already acknowledged.
			if (bNeedConsume && verifyPurchase(purchase))
				consume(purchase);

			if (bNeedAcknowledge)
				acknowledgeNonConsumable(purchase, ps);

			registerPurchaseToken(purchase.getPurchaseToken());
		}

		if (mPurchaseEventListener != null) {
			mPurchaseEventListener.onQueryPurchasesSuccess(ps);
		}
	}

	private void consume(Purchase purchase) {
		ConsumeParams consumeParams =
				ConsumeParams.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken())
						.build();

		billingClient.consumeAsync(consumeParams, consumelistener);
	}

	/**
	 * Grants non-consumables and subscriptions when the acknowledge is sent, without waiting for
	 * its result. For purchases already acknowledged, it only adds their products to ps (when ps
	 * is given), so a query can report what the user owns. Consumables are never granted here.
	 */
	private void acknowledgeNonConsumable(Purchase purchase, JSONArray ps) {
		if (!purchase.isAcknowledged()) {
			// Acknowledge the purchase
			AcknowledgePurchaseParams acknowledgePurchaseParams =
					AcknowledgePurchaseParams.newBuilder()
							.setPurchaseToken(purchase.getPurchaseToken())
							.build();
			billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);

			int quantity = purchase.getQuantity();
			for (String productId : purchase.getProducts()) {
				if (consumTypes.get(productId) != ConsumType.CONSUMABLE) {
					this.onProductPurchased(productId, quantity);
				}
			}
		} else {
			if(ps != null) {
				try {
					for (String productId : purchase.getProducts()) {
                        if (consumTypes.get(productId) != ConsumType.CONSUMABLE) {
                            MMIAP_Product p = mmproductForKey(productId);
                            ps.put(p.toJson());
                        }
					}
				} catch (JSONException e) {
				}
			}
		}
	}

	// Purchase tokens that were already handled are stored as keys: {purchaseToken: true, ...}
	private SharedPreferences sharedPreferencesList() {
		return mActivity.getSharedPreferences("phist", Context.MODE_PRIVATE);
	}

	/**
	 * Checks the purchase JSON against its signature using the config key, a Base64 X.509 RSA
	 * public key, with SHA1withRSA. Decoding or key errors count as invalid and are not thrown.
	 */
	private boolean isSignatureValid(Purchase purchase) {
		try {
			byte[] keyBytes = Base64.decode(licenseKey, Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(publicKey);
			verifier.update(purchase.getOriginalJson().getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
			Log.e(LOG_TAG, "Purchase signature verification failed", e);
			return false;
		}
	}

	private boolean verifyPurchase(Purchase purchase) {
		String purchaseToken =  purchase.getPurchaseToken();

		if (!isSignatureValid(purchase))
			return false;
		
		// A token already in the "phist" preferences was handled before, so it is rejected. This
		// stops a purchase being granted twice when both the update listener and a purchase query
		// report it.
		if (sharedPreferencesList().contains(purchaseToken))
			return false;
		return true;
	}
	private void registerPurchaseToken(String purchaseToken) {
		SharedPreferences.Editor editor = sharedPreferencesList().edit();
		editor.putBoolean(purchaseToken, true);
		editor.apply();
	}


	/**
	 * Receives the result of the flow launched in purchase(). It clears tryPurchase whatever the
	 * result, so a cancelled flow allows a new purchase.
	 */
	private PurchasesUpdatedListener purchasesUpdatedListener =
			new PurchasesUpdatedListener() {
				@Override
				public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
					tryPurchase = false;
					handlePurchase(billingResult, purchases);
				}
			};

	PurchasesResponseListener purchaseResponseListener = new PurchasesResponseListener() {
		@Override
		public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
			if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null){
				handlePurchaseQuery(purchases);
            } else {
                if (mPurchaseEventListener != null) {
                    mPurchaseEventListener.onQueryPurchasesFailure(billingResult.getResponseCode(), billingResponseCodeToString(billingResult.getResponseCode()));
                }
            }
		}
	};

	private void createListeners(){
		// Consumables are granted only after the consume succeeds. The purchase is found by token
		// in purchaseStore, which handlePurchase fills before calling consume. Quantity is passed
		// through for multi-quantity purchases.
		consumelistener = new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					Purchase p = purchaseStore.get(purchaseToken);
					if (p != null) {
						int quantity = p.getQuantity();
						for (String productId : p.getProducts()) {
							if (consumTypes.get(productId) == ConsumType.CONSUMABLE) {
								onProductPurchased(productId, quantity);
							}
						}
					}

				}
			}
		};

		// Acknowledge results are ignored; the grant already happened in acknowledgeNonConsumable.
		acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
			@Override
			public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
			}
		};
	}


	/**
	 * Codes not listed give "UNKNOWN".
	 */
	private static String billingResponseCodeToString(int responseCode) {
		String result = "UNKNOWN";
		switch (responseCode) {
			case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
				result = "BILLING_UNAVAILABLE";
				break;
			case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
				result = "DEVELOPER_ERROR";
				break;
			case BillingClient.BillingResponseCode.ERROR:
				result = "ERROR";
				break;
			case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
				result = "FEATURE_NOT_SUPPORTED";
				break;
			case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
				result = "ITEM_ALREADY_OWNED";
				break;
			case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
				result = "ITEM_NOT_OWNED";
				break;
			case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
				result = "ITEM_UNAVAILABLE";
				break;
			case BillingClient.BillingResponseCode.OK:
				result = "OK";
				break;
			case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
				result = "SERVICE_DISCONNECTED";
				break;
			case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
				result = "SERVICE_TIMEOUT";
				break;
			case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
				result = "SERVICE_UNAVAILABLE";
				break;
			case BillingClient.BillingResponseCode.USER_CANCELED:
				result = "USER_CANCELED";
				break;
			default: break;
		}

		return result;
	}

	public void removePurchaseEventListener() {
		mPurchaseEventListener = null;
	}

	public void setPurchaseEventListener(PurchaseEventListener listener) {
		mPurchaseEventListener = listener;
	}
}
