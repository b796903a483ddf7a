/*
 * Runs the game's ads and privacy prompts as one shared instance that the native side calls.
 * Startup goes through queFullyInitialize or fullyInitialize, which pass fixed consent settings to
 * the ad, analytics and mediation SDKs. The Mobile Ads init callback then starts two handler loops
 * that keep one interstitial and two rewarded ads preloaded. Loaded ads live in fields that the
 * load and full-screen callbacks set and clear. The show methods read those fields, check them
 * again on the UI thread, and report earned rewards through flags the game polls and clears.
 * onResume discards ads filled more than a minute earlier and restarts the loops, and the privacy
 * methods read the consent information requested in the constructor.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mindmill.tangram.block.puzzle.R;
import com.unity3d.ads.metadata.MetaData;

import java.util.EnumMap;
import java.util.Map;

/**
 * Only one instance is ever made, by getInstance through the private constructor, so all fields
 * below act as global ad state for the app.
 */
public class MMAdManager
{
    private static final String NO_VIDEO_LOADED_ERROR_MESSAGE = "No video available, please try again later.";
    private static final String BUILD_VERSION_STR = "android 1.1.66";

    /**
     * Delays below are in seconds. Each interstitial request adds REQUEST_DELAY_STEP up to
     * REQUEST_DELAY_MAX, and the loop falls back to REQUEST_DELAY_IDLE when no request is needed
     * or after a fill. The rewarded loop always waits REWARDED_REQUEST_DELAY, which is 300 s.
     */
    private static final int REQUEST_DELAY_STEP = 22;
    private static final int REWARDED_REQUEST_DELAY = 5 * 60;
    private static final int REQUEST_DELAY_IDLE = 45;
    private static final int REQUEST_DELAY_MAX = 225;

    /**
     * Seconds until the next interstitial loop tick. startCacheLoop sets it to 5 before any tick,
     * so this starting value never drives a tick.
     */
    private int requestDelay = 11;

    private final String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    private final String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private final String rewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID";
    private final String rewardedAdOnBoardUnitId = "YOUR_REWARDED_ONBOARD_AD_UNIT_ID";

    /**
     * isInitialized becomes true only at the end of fullyInitialize and gates every show method.
     * initStarted stops queFullyInitialize from starting a second initialization.
     */
    private boolean isInitialized = false;
    private boolean initStarted = false;

    private static MMAdManager sharedmanager;
    /**
     * Separate handlers let startCacheLoop remove and re-post each loop on its own without
     * touching the other.
     */
    private final Handler handler = new Handler();
    private final Handler handlerRewardedAd = new Handler();

    /**
     * Epoch milliseconds before which no interstitial is requested. It is loaded from preferences
     * in fullyInitialize.
     */
    private long showTime = 0;
    /**
     * Epoch milliseconds of each ad's last successful load, 0 until one loads. onResume compares
     * them against a one-minute limit.
     */
    private long rewardedAdFilltime = 0;
    private long instAdFilltime = 0;
    private long rewardedAdOnBoardFilltime = 0;

    /**
     * Stays null until fullyInitializeTheOthers runs; sendEvent checks for this.
     */
    private AppEventsLogger fb_logger = null;

    private FirebaseAnalytics mFirebaseAnalytics = null;

    // Banner Ads
    private AdView bannerView = null;

    /**
     * Both loops are created once and reused, so restarting only re-posts the same Runnable
     * objects.
     */
    private Runnable interstitialLoop = null;
    private Runnable rewardedLoop = null;

    // InterstitialAd

    private InterstitialAd interstitialAd = null;
    /**
     * A null field means no ad of that kind is ready. It is cleared on load failure, dismissal,
     * show failure, or when onResume finds it older than a minute.
     */
    private RewardedAd rewardedAd = null;
    private RewardedAd rewardedAdOnBoard = null;

    /**
     * Set by callFAOFF. It blocks banner and interstitial display through canShowAds, but rewarded
     * videos are not checked against it.
     */
    private boolean adsOff = false;
    /**
     * Set by the reward callbacks and cleared by getVideoRewardStatus and
     * getVideoRewardStatusOnBoard, so each earned reward is reported once.
     */
    private boolean reward = false;
    private boolean rewardOnBoard = false;
    /**
     * The banner state the game asked for. It is recorded even before initialization so that
     * fullyInitialize can show the banner later.
     */
    private boolean _bannerShow = false;
    private float bannerHeightPx = 0;

    /**
     * Each flag is true while a load request is outstanding, so loop ticks do not start a second
     * request for the same ad. Load callbacks and startCacheLoop reset them.
     */
    private boolean interstitialLoading = false;
    private boolean rewardedAdOnBoardLoading = false;
    private boolean rewardedAdLoading = false;

    /**
     * Filled in the constructor; isPrivacyOptionsRequired reads its requirement status.
     */
    private final ConsentInformation consentInformation;

    // =====================================
    // Public Interactions with the request
    // =====================================

    public void queFullyInitialize()
    {
        // Repeat calls return here, including after fullyInitialize was called directly, because
        // that method also sets initStarted.
        if (initStarted)
        {
            return;
        }

        initStarted = true;

        // Initialization is posted to the UI thread, and the consent preferences are written
        // before the SDKs are set up.
        getAdsActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                doTheConsent();
                fullyInitialize();
            }});
    }

    public void fullyInitialize()
    {
        // Set here too, so a direct call also blocks a later queFullyInitialize.
        initStarted = true;

        // doTheConsent uses the same file.
        final SharedPreferences prefs = getAdsActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        // The stored value is the time after which interstitials may be requested. A value of 1 or
        // less, including the default 0 on first launch, is replaced by now plus 600,000 ms and
        // saved. For example, a first run at time T stores T+600000, and every later run reuses
        // that same value.
        showTime = prefs.getLong("c.adm.boot.st", 0);

        if(showTime <=  1)
        {
            showTime = System.currentTimeMillis()  + 10 * 60 * 1000L;
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putLong("c.adm.boot.st", showTime);
            edit.apply();
        }

        // Each mediation SDK gets fixed consent values here, before MobileAds.initialize starts
        // the mediation adapters.
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAutoInitEnabled(true);

        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        FacebookSdk.fullyInitialize();

        AppLovinPrivacySettings.setHasUserConsent(true, getAdsActivity());
        AppLovinPrivacySettings.setDoNotSell(false, getAdsActivity());

        MetaData metaData = new MetaData(getAdsActivity());
        metaData.set("gdpr.consent", true);
        metaData.set("privacy.consent", true);
        metaData.commit();

        MBridgeSDK mediationSdk = MBridgeSDKFactory.getMBridgeSDK();
        mediationSdk.setConsentStatus(getAdsActivity(), 1);
        mediationSdk.setDoNotTrackStatus(false);

        PAGConfig.setGDPRConsent(1);
        PAGConfig.setGDPRConsent(0);

        // The cache loops start only from this completion callback, so no ad is requested before
        // the Mobile Ads SDK reports it is ready.
        MobileAds.initialize(getAdsActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                startCacheLoop();
            }
        });

        // This runs synchronously, so the loggers and banner height exist before isInitialized
        // becomes true.
        fullyInitializeTheOthers();

        isInitialized = true;

        // Replays a showBanner call made before initialization, when only _bannerShow could be
        // recorded.
        if(_bannerShow==true)
        {
            showBanner();
        }
    }


    public void fullyInitializeTheOthers()
    {
        fb_logger =  AppEventsLogger.newLogger(getAdsActivity());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getAdsActivity());

        // All four Firebase consent types are set to granted.
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSettings = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, FirebaseAnalytics.ConsentStatus.GRANTED);
        consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, FirebaseAnalytics.ConsentStatus.GRANTED);
        mFirebaseAnalytics.setConsent(consentSettings);

        // Banner Ad
        Display display = getAdsActivity().getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);

        // Taking the longer screen side keeps the computed height the same in portrait and
        // landscape.
        int pixelWidth = Math.max(outPoint.x, outPoint.y);

        float density = getAdsActivity().getResources().getDisplayMetrics().density;
        int dpWidth = (int) (pixelWidth / density);

        int heightDp = dpWidth < 400 ? 32 : dpWidth < 720 ? 50 : 90;
        float heightPx = heightDp * 1.1f;

        heightPx*=density;

        // getBannerRatio hands on this height in pixels. It stays 0 until fullyInitializeTheOthers
        // runs.
        bannerHeightPx =  heightPx;
    }


    public void showStartAd()
    {

    }

    /**
     * An argument of 1 shows the onboarding rewarded ad, and any other value shows the regular
     * one. If initialization has not finished nothing happens; if the chosen ad is not loaded, an
     * error dialog is shown instead.
     */
    public void showRewardedVideo(int i)
    {
        if(getAdsActivity() == null)
        {
            return;
        }

        if(isInitialized)
        {
            if(i == 1)
            {
                if(rewardedAdOnBoard != null) {
                    getAdsActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The field is checked again on the UI thread because a dismiss
                            // callback or onResume can clear it between posting and running.
                            if(rewardedAdOnBoard != null) {

                                rewardedAdOnBoard.show(getAdsActivity(), new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        int rewardAmount = rewardItem.getAmount();
                                        String rewardType = rewardItem.getType();
                                        // The reward only sets a flag; the game collects it later
                                        // through getVideoRewardStatusOnBoard.
                                        provideRewardsOnBoard(rewardType,rewardAmount);
                                    }
                                });
                            }
                        }
                    });
                }
                else
                {
                    showUserErrorMessage(NO_VIDEO_LOADED_ERROR_MESSAGE);
                }
            }
            else
            {
                if(rewardedAd != null) {
                    getAdsActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if(rewardedAd != null) {

                                rewardedAd.show(getAdsActivity(), new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        int rewardAmount = rewardItem.getAmount();
                                        String rewardType = rewardItem.getType();
                                        // Same flag approach for the regular ad, collected through
                                        // getVideoRewardStatus.
                                        provideRewards(rewardType,rewardAmount);
                                    }
                                });
                            }
                        }
                    });
                }
                else
                {
                    showUserErrorMessage(NO_VIDEO_LOADED_ERROR_MESSAGE);
                }
        }
    }

    }

    /**
     * Returns true whenever initialization is done and ads are allowed, even if no interstitial is
     * cached and nothing is shown. canShowInterstitial reports whether one is actually ready.
     */
    public boolean showInsterstitial()
    {
        if(getAdsActivity() == null)
        {
            return false;
        }

        if(isInitialized && canShowAds())
        {

            if(interstitialAd != null) {
                getAdsActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if(interstitialAd != null) {
                            interstitialAd.show(getAdsActivity());
                        }
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * Converts the current screen width to dp for the adaptive banner; for example, 1080 px at
     * density 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        float pixelDensity = getAdsActivity().getResources().getDisplayMetrics().density;
        int pixelWidth = getAdsActivity().getResources().getDisplayMetrics().widthPixels;
        int adWidth = (int) (pixelWidth / pixelDensity);

        // Use the screen width in dp as the ad width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getAdsActivity(), adWidth);
    }

    /**
     * Showing only happens after initialization and while ads are allowed. _bannerShow is still
     * set either way.
     */
    public void showBanner()
    {
        if(getAdsActivity() == null)
        {
            return;
        }

        if(isInitialized && canShowAds() )
        {
            getAdsActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The banner view is built, attached and loaded only once; later calls only
                    // make it visible again.
                    if (bannerView == null) {
                        bannerView = new AdView(getAdsActivity());
                        bannerView.setAdSize(getAdSize());
                        bannerView.setAdUnitId(bannerAdUnitId);

                        // The banner sits, centered at the bottom, in its own RelativeLayout that
                        // is added above the existing content view.
                        RelativeLayout rl = new RelativeLayout(getAdsActivity());
                        RelativeLayout.LayoutParams rl_lp = new RelativeLayout.LayoutParams
                                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                        bannerView.setLayoutParams(layoutParams);
                        rl.addView(bannerView);
                        getAdsActivity().addContentView(rl, rl_lp);

                        AdRequest adRequest = new AdRequest.Builder().build();
                        bannerView.loadAd(adRequest);
                    }
                    if(bannerView.getVisibility() != View.VISIBLE)
                    {
                        bannerView.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

        _bannerShow = true;
    }

    public boolean isBannerShowing()
    {
        return _bannerShow;
    }

    /**
     * Hiding makes the view INVISIBLE, so the same AdView and its loaded ad are reused by the next
     * showBanner.
     */
    public void hideBanner()
    {
        if(getAdsActivity() == null)
        {
            return;
        }

        if(isInitialized)
        {
            getAdsActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if( bannerView != null)
                        if( bannerView.getVisibility() == View.VISIBLE )
                    {
                        bannerView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        _bannerShow = false;
    }

    /**
     * Builds the two loops on first use. Each call then cancels any pending ticks, resets the
     * loading flags and delay, and schedules both loops again, so onResume can call it repeatedly
     * without duplicating loops.
     */
    private void startCacheLoop()
    {
        if( interstitialLoop == null)
        {
            interstitialLoop = new Runnable()
            {
                public void run()
                {
                    if(getAdsActivity() != null)
                    {

                        long t = System.currentTimeMillis();
                        // A request is made only when no interstitial is cached and the showTime
                        // wait has passed.
                        if (interstitialAd == null)
                        {
                            // No interstitial is requested until the stored first-launch time plus
                            // ten minutes has passed. Until then the loop only re-arms itself
                            // every REQUEST_DELAY_IDLE seconds.
                            if (showTime <= t)
                            {
                                cacheInterstitial();
                            }
                            else
                            {
                                requestDelay = REQUEST_DELAY_IDLE;
                            }
                        }
                        else
                        {
                            // An interstitial is already cached, so the loop only checks again
                            // after the idle delay.
                            requestDelay = REQUEST_DELAY_IDLE;
                        }
                    }
                    else
                    {
                        requestDelay = REQUEST_DELAY_IDLE;
                    }
                    // The loop re-posts itself with whatever requestDelay holds now, so the value
                    // just raised by cacheInterstitial takes effect immediately. The async load
                    // callback may change it again before the next tick.
                    handler.postDelayed(this, requestDelay * 1000L);
                }
            };
        }

        if( rewardedLoop == null)
        {
            rewardedLoop = new Runnable()
            {
                public void run()
                {
                    if(getAdsActivity() != null)
                    {
                        // Load requests are made on the UI thread, and only for ads that are
                        // missing. The loading flags inside the cache methods stop a second
                        // request while one is pending.
                        getAdsActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (rewardedAd == null)
                                {
                                    cacheRewardedAd();
                                }
                                if (rewardedAdOnBoard == null)
                                {
                                    cacheRewardedAdOnBoard();
                                }
                            }
                        });
                    }
                    // The rewarded loop re-posts after a fixed 300 s, whatever the load outcome.
                    handlerRewardedAd.postDelayed(this, REWARDED_REQUEST_DELAY * 1000L);
                }
            };
        }

        // Removing pending posts first keeps just one scheduled instance of each loop when this
        // method runs again.
        handler.removeCallbacks(interstitialLoop);
        handlerRewardedAd.removeCallbacks(rewardedLoop);

        requestDelay = 5;

        // Cleared so a restart can request again even if an earlier request never reached a
        // callback that reset its flag.
        rewardedAdOnBoardLoading = false;
        rewardedAdLoading = false;
        interstitialLoading = false;

        // Both loops first run 11 s after starting.
        handler.postDelayed(interstitialLoop, 11 * 1000L);
        handlerRewardedAd.postDelayed(rewardedLoop, 11 * 1000L);
    }

    /**
     * Starts one regular rewarded load unless one is pending. On success the ad is stored with
     * callbacks that clear it after it is dismissed or fails to show, so the next loop tick
     * requests a replacement.
     */
    private void cacheRewardedAd()
    {
        if(rewardedAdLoading == false) {
            rewardedAdLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(getAdsActivity(), rewardedAdUnitId, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    rewardedAd = null;

                    rewardedAdLoading = false;
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {

                    // onResume reads this time to drop the ad once it is more than a minute old.
                    rewardedAdFilltime = System.currentTimeMillis();

                    rewardedAd = ad;
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            rewardedAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            rewardedAd = null;
                        }

                        @Override
                        public void onAdImpression() {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });

                    rewardedAdLoading = false;
                }
            });
        }

    }


    /**
     * Same flow as cacheRewardedAd, but for the onboarding ad unit and its own field, flag and
     * fill time.
     */
    private void cacheRewardedAdOnBoard()
    {
        if(rewardedAdOnBoardLoading == false) {
            rewardedAdOnBoardLoading = true;

            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(getAdsActivity(), rewardedAdOnBoardUnitId, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    rewardedAdOnBoard = null;

                    rewardedAdOnBoardLoading = false;
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {

                    rewardedAdOnBoardFilltime = System.currentTimeMillis();

                    rewardedAdOnBoard = ad;
                    rewardedAdOnBoard.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            rewardedAdOnBoard = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            rewardedAdOnBoard = null;
                        }

                        @Override
                        public void onAdImpression() {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });

                    rewardedAdOnBoardLoading = false;
                }
            });
        }
    }

    /**
     * Starts one interstitial load unless one is pending, and lengthens the loop delay for every
     * request made. A fill resets the delay to 45 s.
     */
    private void cacheInterstitial()
    {
        if (!interstitialLoading)
        {
            interstitialLoading = true;

            // The load is posted to the UI thread, while the delay increase below happens at once
            // on the caller's thread, before the loop re-posts itself.
            getAdsActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(getAdsActivity(), interstitialAdUnitId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // A fill resets the delay, so after the ad is used, checks resume at the
                        // idle pace rather than the backed-off one.
                        requestDelay = REQUEST_DELAY_IDLE;

                        instAdFilltime = System.currentTimeMillis();

                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });

                        interstitialLoading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialLoading = false;

                        interstitialAd = null;
                    }
                });
            }
        });

            // Worked numbers: starting from 5, successive requests give 27, 49, 71, and so on. The
            // tenth request reaches 225, which is REQUEST_DELAY_MAX, and the delay stays there.
            requestDelay += REQUEST_DELAY_STEP;
            if(requestDelay >= REQUEST_DELAY_MAX)
            {
                requestDelay = REQUEST_DELAY_MAX;
            }
        }
    }

    public boolean canShowInterstitial()
    {
        return (isInitialized && interstitialAd != null);
    }

    /**
     * Returns true regardless of what is cached; showRewardedVideo handles the missing-ad case by
     * showing a dialog.
     */
    public boolean canShowVideoAd()
    {
        return true;
    }

    /**
     * Checks only the cached onboarding ad, not isInitialized.
     */
    public boolean canShowVideoAdOnBoard()
    {
        return (rewardedAdOnBoard != null);
    }

    public float getBannerRatio()
    {
        return bannerHeightPx;
    }

    // Logs the event to Firebase and Facebook.
    public void sendEvent(final String e)
    {
        // Events are sent with an empty parameter bundle. Any event sent before
        // fullyInitializeTheOthers is dropped, because both loggers are still null.
        Bundle b = new Bundle();

        if(mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(e, b);
        }

        if(fb_logger != null) {
            fb_logger.logEvent(e);
        }

    }

    // ==========================
    // Events
    // ==========================
    public void onResume()
    {
        if(isInitialized)
        {
            // Example: at now = 100,000 ms the limit is 40,000, so an ad filled at 30,000 is
            // dropped and one filled at 50,000 is kept. Fill times of 0 always fall below the
            // limit.
            long fillTimeLimit = System.currentTimeMillis() - 60 * 1000L;
            if(instAdFilltime < fillTimeLimit)
            {
                interstitialAd = null;
            }
            if(rewardedAdFilltime < fillTimeLimit)
            {
                rewardedAd = null;
            }
            if(rewardedAdOnBoardFilltime < fillTimeLimit)
            {
                rewardedAdOnBoard = null;
            }

            // Restarting the loops lets the next ticks request replacements for any ads just
            // dropped.
            startCacheLoop();
        }
    }

    /**
     * The instance is created on first call, and its constructor uses AppActivity._sharedInstance,
     * so that activity must exist first.
     */
    public static MMAdManager getInstance()
    {
        if(sharedmanager == null)
        {
            sharedmanager = new MMAdManager();
        }
        return sharedmanager;
    }

    /**
     * Every SDK call and dialog uses this activity. showRewardedVideo, showInsterstitial,
     * showBanner and hideBanner return early when it is null.
     */
    private AppActivity getAdsActivity()
    {
        return AppActivity._sharedInstance;
    }

    /**
     * The dialog is built on the UI thread, so this can be called from any thread; its OK button
     * only closes it.
     */
    private void showUserErrorMessage(final String message)
    {
        getAdsActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getAdsActivity());
                alertDialogBuilder.setMessage(message).setNeutralButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
        });
    }

    private MMAdManager()
    {
        // The consent update callbacks are empty; this request exists so that
        // isPrivacyOptionsRequired can read the requirement status later.
        consentInformation = UserMessagingPlatform.getConsentInformation(getAdsActivity());

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .build();

        consentInformation.requestConsentInfoUpdate(
                getAdsActivity(),
                params,
                () -> {
                },
                requestConsentError -> {
                    // Consent gathering failed.
                });
    }

    private void doTheConsent()
    {
        // Writes two true flags to the same preferences file that fullyInitialize reads; nothing
        // shown here reads these two keys.
        SharedPreferences prefs = getAdsActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("c.wlb.c.cons", true);
        ed.putBoolean("c.wlb.c.fboot", true);
        ed.apply();
    }

    public void privacyButtonPressed()
    {

        // When privacy options are required, a dialog offers the policy page, revoking consent, or
        // closing. Otherwise the policy page opens directly.
        if(isPrivacyOptionsRequired()) {

            getAdsActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getAdsActivity());
                    // Add the buttons
                    builder.setTitle("Options");
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setPositiveButton("Show Privacy", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            getAdsActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Any exception from starting the view intent is caught, so a
                                    // device with no handler for it does not crash the app.
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/privacy/"));
                                        getAdsActivity().startActivity(intent);
                                    }
                                    catch(Exception e)
                                    {

                                    }
                                }
                            });

                            dialog.cancel();
                        }
                    });
                    // Revoking opens a second confirmation dialog, described in revocateConsent,
                    // instead of acting at once.
                    builder.setNeutralButton("Revocate Acquiescence", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            revocateConsent();
                            dialog.cancel();
                        }
                    });
                    builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
            }
            });
        }
        else
        {
            getAdsActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/privacy/"));
                        getAdsActivity().startActivity(intent);
                    }
                    catch(Exception e)
                    {

                    }
                }
            });
        }
    }

    private boolean isPrivacyOptionsRequired()
    {
        // The status comes from the consent information requested in the constructor; until that
        // request completes, the status may not be REQUIRED.
        return consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * After the user confirms, the consent platform's privacy options form opens; its load or show
     * error callback is empty.
     */
    private void revocateConsent() {

        getAdsActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(getAdsActivity());
                // Add the buttons
                builder.setTitle("Revocate Acquiescence Notice");
                builder.setMessage("Revoking your acquiescence may have a negative impact on your gaming experience.\n" +
                        "Advertising can be more annoying, more frequent and longer.\n" +
                        "Your game progress can also be affected by missing permissions to safe data on your phone.");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        UserMessagingPlatform.showPrivacyOptionsForm(
                                getAdsActivity(),
                                loadAndShowError -> {
                                });

                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("Cancel / Back", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }


    private boolean canShowAds()
    {
        // Only callFAOFF changes the result, turning it to false for the rest of the process.
        return !adsOff;
    }

      /**
       * Only the flag is kept; the reward type and amount are not stored.
       */
      private void provideRewards(String type, int amount)
    {
        reward = true;
    }


    private void provideRewardsOnBoard(String type, int amount)
    {
        rewardOnBoard = true;
    }

    /**
     * Reads and clears the flag, so a single reward returns true once and then false until another
     * is earned.
     */
    public boolean getVideoRewardStatus()
    {
        if(reward == true)
        {
            reward = false;
            return true;
        }
        return false;
    }

    /**
     * Same read-and-clear rule for the onboarding reward.
     */
    public boolean getVideoRewardStatusOnBoard()
    {
        if(rewardOnBoard == true)
        {
            rewardOnBoard = false;
            return true;
        }
        return false;
    }


    /**
     * A banner that is already visible stays up, but later showBanner and showInsterstitial calls
     * do nothing.
     */
    public void callFAOFF()
    {
        adsOff = true;
    }

    public boolean isInitialized()
    {
        return isInitialized;
    }

} // class MMAdManager
