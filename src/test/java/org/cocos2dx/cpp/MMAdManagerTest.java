/*
 * Robolectric tests of MMAdManager through the launched activity: consent and first-boot flags and
 * the interstitial gate stored in the MyPreferences file, the banner added to the content view,
 * rewarded slots, analytics and the privacy button. Time moves only as the main looper is idled,
 * so the ten-minute gate and ad loads are driven by idleFor.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MMAdManagerTest {
    private ActivityController<AppActivity> app;
    private MMAdManager ads;

    @Before
    public void start() {
        app = TestGame.launch();
        ads = MMAdManager.getInstance();
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private SharedPreferences prefs() {
        return app.get().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Finds the banner as the first child of a ViewGroup under android.R.id.content, failing the
     * test if more than one such wrapper exists.
     */
    private AdView banner() {
        AdView found = null;
        ViewGroup content = app.get().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof AdView) {
                assertNull("one banner", found);
                found = (AdView) ((ViewGroup) child).getChildAt(0);
            }
        }
        return found;
    }

    /**
     * True if any log line under tag equals message exactly.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void startWritesConsentSetsTheGateAndSizesTheBanner() {
        // The app's package is instrumented (robolectric.properties): its clock is the looper's.
        long before = ShadowSystem.currentTimeMillis();
        ads.queFullyInitialize();

        assertTrue(ads.isInitialized());
        assertTrue(prefs().getBoolean("c.wlb.c.cons", false));
        assertTrue(prefs().getBoolean("c.wlb.c.fboot", false));
        // The gate is written as start time plus 10 minutes, within one second.
        assertEquals(before + 10 * 60 * 1000L, prefs().getLong("c.adm.boot.st", 0), 1000);
        // The long side is 891 dp, so the 90 dp tier at density 3.
        assertEquals(90 * 1.1f * 3, ads.getBannerRatio(), 0.01f);

        // A stored 0 counts as a set gate and is not rewritten on the next start.
        prefs().edit().putLong("c.adm.boot.st", 0).commit();
        ads.queFullyInitialize();
        assertEquals(0, prefs().getLong("c.adm.boot.st", -1));
    }

    @Test
    public void aStoredGateIsKeptOnALaterStart() {
        prefs().edit().putLong("c.adm.boot.st", 12345L).commit();
        ads.queFullyInitialize();
        assertEquals(12345L, prefs().getLong("c.adm.boot.st", 0));
    }

    @Test
    public void bannerShowsHidesAndShowsAgain() {
        ads.queFullyInitialize();
        ads.showBanner();
        AdView banner = banner();
        assertNotNull(banner);
        // The banner uses the configured unit id and is centred at the bottom of its
        // RelativeLayout.
        assertEquals("YOUR_BANNER_AD_UNIT_ID", banner.getAdUnitId());
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertTrue(ads.isBannerShowing());

        ads.hideBanner();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertFalse(ads.isBannerShowing());

        ads.showBanner();
        assertSame(banner, banner());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aBannerAskedForBeforeStartIsShownByIt() {
        // A banner asked for before start is remembered and added when start runs.
        ads.showBanner();
        assertNull(banner());
        ads.queFullyInitialize();
        assertNotNull(banner());
    }

    @Test
    public void interstitialLoadsAfterTheGateAndShowsOnce() {
        ads.queFullyInitialize();
        // At 9 minutes the gate still blocks loading; by 11 minutes the interstitial has loaded.
        idleFor(Duration.ofMinutes(9));
        assertFalse(ads.canShowInterstitial());

        idleFor(Duration.ofMinutes(2));
        assertTrue(ads.canShowInterstitial());
        assertTrue(ads.showInsterstitial());
        assertTrue(logged("AdsStandIn", "shown: YOUR_INTERSTITIAL_AD_UNIT_ID"));
        // Showing uses the loaded interstitial up, so it cannot show again straight after.
        assertFalse(ads.canShowInterstitial());
    }

    @Test
    public void adsOffStopsBannerAndInterstitial() {
        // A gate of 2 ms after the epoch is long past, so ads load within the 12 s idled below.
        prefs().edit().putLong("c.adm.boot.st", 2L).commit();
        ads.queFullyInitialize();
        idleFor(Duration.ofSeconds(12));
        assertTrue(ads.canShowInterstitial());

        // After callFAOFF the loaded interstitial is refused and no banner is added.
        ads.callFAOFF();
        assertFalse(ads.showInsterstitial());
        ads.showBanner();
        assertNull(banner());
        assertFalse(logged("AdsStandIn", "shown: YOUR_INTERSTITIAL_AD_UNIT_ID"));
    }

    @Test
    public void rewardedVideosRewardOnceEach() {
        ads.queFullyInitialize();
        idleFor(Duration.ofSeconds(12));
        assertTrue(ads.canShowVideoAd());
        assertTrue(ads.canShowVideoAdOnBoard());

        // Slot 0 uses the rewarded unit and sets only its own reward flag; each getter returns
        // true once and then false.
        ads.showRewardedVideo(0);
        assertTrue(logged("AdsStandIn", "shown: YOUR_REWARDED_AD_UNIT_ID"));
        assertFalse(ads.getVideoRewardStatusOnBoard());
        assertTrue(ads.getVideoRewardStatus());
        assertFalse(ads.getVideoRewardStatus());

        // Slot 1 uses the onboard unit; once shown it is not ready again until a new load.
        ads.showRewardedVideo(1);
        assertTrue(logged("AdsStandIn", "shown: YOUR_REWARDED_ONBOARD_AD_UNIT_ID"));
        assertTrue(ads.getVideoRewardStatusOnBoard());
        assertFalse(ads.getVideoRewardStatusOnBoard());
        assertFalse(ads.canShowVideoAdOnBoard());
    }

    @Test
    public void noVideoLoadedShowsTheMessage() {
        ads.queFullyInitialize();
        // Without idling nothing has loaded, so a dialog with this message appears and no reward
        // is set.
        ads.showRewardedVideo(0);
        assertEquals("No video available, please try again later.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(ads.getVideoRewardStatus());
    }

    @Test
    public void eventsReachBothAnalyticsLoggersAfterStart() {
        // An event sent before start is not logged; after it each event goes to both Firebase with
        // an empty Bundle and Facebook.
        ads.sendEvent("before_start");
        ads.queFullyInitialize();
        ads.sendEvent("level_up");

        assertTrue(logged("FirebaseStandIn", "event: level_up Bundle[{}]"));
        assertTrue(logged("FacebookStandIn", "event: level_up"));
        assertFalse(logged("FacebookStandIn", "event: before_start"));
    }

    @Test
    public void privacyOpensThePageWhenNoOptionsAreRequired() {
        // With no privacy options required, the button opens the privacy page as an ACTION_VIEW
        // intent.
        ads.privacyButtonPressed();
        Intent page = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://studio.example/privacy/", page.getDataString());
    }

    @Test
    public void privacyOptionsLeadThroughTheNoticeToTheForm() {
        // With options required: the Options dialog's neutral button leads to a notice, whose
        // positive button shows the consent form; no web page opens on this path.
        UserMessagingPlatform.getConsentInformation(app.get())
                .setPrivacyOptionsRequirementStatus(ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);
        ads.privacyButtonPressed();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Options", shadowOf(options).getTitle().toString());

        options.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Revocate Acquiescence Notice", shadowOf(notice).getTitle().toString());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("UmpStandIn", "privacy options form shown"));
        assertNull(shadowOf(app.get()).getNextStartedActivity());
    }

    @Test
    public void resumeDropsStaleAdsAndLoadsAgain() {
        ads.queFullyInitialize();
        idleFor(Duration.ofSeconds(12));
        // A resume drops an ad that is at least 60 s old but keeps one loaded within the last 12
        // s; the dropped one loads again within 11 s.
        app.pause().resume();
        assertTrue(ads.canShowVideoAdOnBoard());

        idleFor(Duration.ofSeconds(60));
        app.pause().resume();
        assertFalse(ads.canShowVideoAdOnBoard());
        idleFor(Duration.ofSeconds(11));
        assertTrue(ads.canShowVideoAdOnBoard());
    }
}
