/*
 * Plays the game's side once: starts ads and asks for a banner, then initialises IAP and buys
 * coins_100, printing the ad state, each listener call and each line the billing stub logged.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import iap.MMIAP_Mgr;

/**
 * The README's example, run only by its own command: Android starts AppActivity, then the game's
 * side plays once and what comes back is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        TestGame.launch();
        MMAdManager ads = MMAdManager.getInstance();
        // Asked for after start, so the banner is added straight away.
        ads.queFullyInitialize();
        ads.showBanner();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("ads initialized: " + ads.isInitialized() + ", banner showing: " + ads.isBannerShowing()
                + ", banner height: " + ads.getBannerRatio());

        TestGame.fillCatalogue();
        TestGame.Heard heard = new TestGame.Heard();
        MMIAP_Mgr iap = MMIAP_Mgr.getPurchaseManager();
        iap.setPurchaseEventListener(heard);
        System.out.println("init: " + iap.init(TestGame.CONFIG));
        shadowOf(Looper.getMainLooper()).idle();
        // The stub ends this flow unpaid, so the listener lines come from init alone and the
        // billing log shows the flow ending unpaid.
        iap.purchase("coins_100");
        shadowOf(Looper.getMainLooper()).idle();
        for (String call : heard.calls) {
            System.out.println("listener: " + call);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingStandIn")) {
            System.out.println("billing: " + item.msg);
        }
    }
}
