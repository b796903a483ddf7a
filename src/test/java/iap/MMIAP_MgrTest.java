/*
 * Robolectric tests of MMIAP_Mgr driven through the stubs' BillingClient, whose answers are posted
 * to the main looper, so each action is followed by idle() before the listener's recorded calls
 * are checked. Each test launches the activity, fills the store catalogue and registers a Heard
 * listener; failure codes are set on BillingClient's statics before the call that reads them.
 */
package iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestGame;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MMIAP_MgrTest {
    private ActivityController<AppActivity> app;
    private MMIAP_Mgr iap;
    private final TestGame.Heard heard = new TestGame.Heard();

    @Before
    public void start() {
        // Order matters: launch() empties the catalogue, so it is filled afterwards, and the
        // activity's resume has already reached MMIAP_Mgr before the listener is set.
        app = TestGame.launch();
        TestGame.fillCatalogue();
        iap = MMIAP_Mgr.getPurchaseManager();
        iap.setPurchaseEventListener(heard);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts purchase flows by MMIAP_Mgr's own IAP_MGR log line, since a flow that ends unpaid
     * leaves no listener call.
     */
    private static List<String> flowsLaunched() {
        List<String> flows = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IAP_MGR")) {
            if (item.msg.startsWith("BillingClient purchase flow success")) {
                flows.add(item.msg);
            }
        }
        return flows;
    }

    @Test
    public void initLoadsTheProductsFromTheStore() throws Exception {
        assertTrue(iap.init(TestGame.CONFIG));
        idle();

        // Success reports onInitialized first and the product list second, as JSON in the order of
        // CONFIG's items.
        assertEquals("onInitialized true", heard.calls.get(0));
        assertTrue(heard.calls.get(1).startsWith("onQueryProductListSuccess "));
        JSONArray products = new JSONArray(heard.calls.get(1).substring("onQueryProductListSuccess ".length()));
        assertEquals(3, products.length());
        JSONObject coins = products.getJSONObject(0);
        assertEquals("coins_100", coins.getString("id"));
        // type follows CONFIG: consumable 0, non-consumable 1, sub 2.
        assertEquals(0, coins.getInt("type"));
        assertEquals("100 Coins", coins.getString("title"));
        assertEquals("A bag of coins", coins.getString("description"));
        assertEquals("$1.99", coins.getString("price"));
        // priceValue is the catalogue's micro-unit price over a million: 1990000 gives 1.99.
        assertEquals(1.99, coins.getDouble("priceValue"), 1e-6);
        assertEquals("USD", coins.getString("currencyCode"));
        assertEquals(1, products.getJSONObject(1).getInt("type"));
        JSONObject vip = products.getJSONObject(2);
        assertEquals(2, vip.getInt("type"));
        assertEquals(0, vip.getDouble("priceValue"), 0);
        assertTrue(iap.isInitialized());
    }

    @Test
    public void initRefusesBadConfigsAndASecondClient() {
        // A truncated config fails at once with onInitialized false; a config with an empty items
        // map is refused too.
        assertFalse(iap.init("{\"android\":"));
        assertEquals(Arrays.asList("onInitialized false"), heard.calls);
        assertFalse(iap.init("{\"android\":{\"iap\":{\"key\":\"k\",\"items\":{}}}}"));

        // Earlier failed calls leave init open, but after one success a second init returns false.
        assertTrue(iap.init(TestGame.CONFIG));
        assertFalse(iap.init(TestGame.CONFIG));
    }

    @Test
    public void aFailedDetailsQueryIsReportedAndRetriedAfterTenSeconds() {
        // A failed details query reports only onQueryProductListFailure with the code's name, not
        // onInitialized false.
        BillingClient.productDetailsResponseCode = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE;
        iap.init(TestGame.CONFIG);
        idle();
        assertEquals(Arrays.asList("onQueryProductListFailure SERVICE_UNAVAILABLE"), heard.calls);

        BillingClient.productDetailsResponseCode = BillingClient.BillingResponseCode.OK;
        // The retry is due 10 s after the failure: nothing at 9 s, success at 10 s once the code
        // is OK again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, heard.calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("onInitialized true", heard.calls.get(1));
    }

    @Test
    public void purchaseLaunchesTheFlowWhichEndsUnpaid() {
        iap.init(TestGame.CONFIG);
        idle();
        heard.calls.clear();

        // Both launches end USER_CANCELED with no purchases, so nothing reaches the listener; an
        // id missing from the store launches no flow.
        iap.purchase("coins_100");
        idle();
        iap.purchase("vip_month");
        idle();
        assertEquals(2, flowsLaunched().size());
        assertEquals(Collections.emptyList(), heard.calls);

        iap.purchase("not_in_the_store");
        idle();
        assertEquals(2, flowsLaunched().size());
    }

    @Test
    public void aPurchaseThatTheKeyDoesNotVerifyIsNotGranted() throws Exception {
        iap.init(TestGame.CONFIG);
        idle();
        heard.calls.clear();

        // The key in CONFIG verifies no signature, so this purchase is dropped before any callback
        // and its token is not stored in the phist preferences.
        Purchase forged = new Purchase("{\"productIds\":[\"coins_100\",\"remove_ads\"],\"purchaseToken\":\"token-1\","
                + "\"purchaseState\":1,\"quantity\":1}", "c2lnbmF0dXJl");
        BillingClient.updatePurchases(Collections.singletonList(forged));
        idle();

        assertEquals(Collections.emptyList(), heard.calls);
        assertFalse(app.get().getSharedPreferences("phist", Context.MODE_PRIVATE).contains("token-1"));
    }

    @Test
    public void restoreWaitsForTheStoreAndReportsFailures() {
        // The launch's resume came before init: its query waits for the product details.
        iap.init(TestGame.CONFIG);
        idle();
        // Entry 1 is the product list; the restore requested by the launch's resume answers only
        // after it, with the owned list, empty here.
        assertEquals(Arrays.asList("onInitialized true", "onQueryPurchasesSuccess []"),
                Arrays.asList(heard.calls.get(0), heard.calls.get(2)));

        heard.calls.clear();
        // A failed restore reports the numeric code and its name: SERVICE_UNAVAILABLE is 2.
        BillingClient.purchasesResponseCode = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE;
        iap.onResume();
        idle();
        assertEquals(Arrays.asList("onQueryPurchasesFailure 2 SERVICE_UNAVAILABLE"), heard.calls);
    }

    @Test
    public void noCallbackReachesARemovedListener() {
        // Removed before init, the listener hears neither init's callbacks nor a later resume's
        // restore.
        iap.removePurchaseEventListener();
        iap.init(TestGame.CONFIG);
        idle();
        app.pause().resume();
        idle();
        assertEquals(Collections.emptyList(), heard.calls);
    }
}
