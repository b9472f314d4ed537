/*
 * Gives the host app one process-wide facade that forwards its calls to ad, billing, analytics,
 * install-referrer, LTV and network-option components. Setup runs in two stages. init(Application)
 * runs once per process and starts analytics, trackers, the ads manager and LTV revenue tracking.
 * init(Activity, ViewGroup) then binds ads and billing to an activity and installs bridging
 * callbacks that read the listener fields each time an event arrives, so listeners can be set
 * before or after it. Lifecycle methods are meant to be called from the matching activity
 * callbacks, and every NetOptCtrl call here only runs while AppEnvironment.isModeOff() returns
 * true.
 */
package com.appsflyer.independent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.ViewGroup;

import ads2.AdListener2;
import ads.AdsManager;
import ads.analytics.AnalyticsSdk;
import app.util.BillingFacade;
import app.util.BillingCallback;
import app.util.BillingTestConfig;
import codec.XorCipher;
import com.appsflyer.independent.ad.AdListener;
import com.appsflyer.independent.billing.BillingListener;
import com.appsflyer.netopt.netopt.NetOptCtrl;
import analytics.LtvAnalytics;
import app.referrer.InstallReferrerManager;
import ads.tracking.sink.AdjustTracker;
import ads.tracking.sink.AppAnalytics;
import ads.tracking.sink.AppEnvironment;
import ads.tracking.sink.Logger;
import ads.tracking.sink.MediationManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerLib {
    /**
     * Decoded once when the single instance is built, and shared by every Log call in this class.
     */
    private final String TAG = XorCipher.decode(new byte[]{}, "");
    /**
     * Created eagerly at class load; with the private constructor, this is the only instance that
     * can exist.
     */
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    /**
     * Makes init(Application, String) a one-time call. It is set before the component inits run,
     * so a later call returns early even if the first one threw after that point.
     */
    private boolean isInit = false;
    /**
     * Debuggable flag cached by init(Application, String). It stays false until then, and it
     * decides whether setNetOptConfig and onUpdateLtv24HJson log their raw arguments.
     */
    private boolean mIsDebug = false;
    // 广告
    private AdListener bannerAdListener = null;
    /**
     * Targets for the bridges installed in init(Activity, ViewGroup). A null field means events
     * for that channel are dropped rather than queued.
     */
    private AdListener interstitialAdListener = null;
    private AdListener videoAdListener = null;
    private BillingListener billingListener = null;

    /**
     * Returns the instance built at class load. There is no lazy creation, so no locking is
     * involved.
     */
    public static AppsFlyerLib getInstance() {
        return instance;
    }
    /**
     * Private so that getInstance is the only way to obtain the facade.
     */
    private AppsFlyerLib() {}
    // 日志控制 start
    public void setVerboseLogging(boolean isVerboseLogging) {
        // Only switches the tracking Logger. The android.util.Log calls in this class log either
        // way.
        Logger.setEnabled(isVerboseLogging);
    }
    public boolean isDebug(Context context) {
        // Tests the manifest's debuggable bit. For example, flags 0x2 & FLAG_DEBUGGABLE (0x2)
        // gives 2, which is non-zero, so the result is true.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
    // 日志控制 end
    // 初始化 start
    public AppsFlyerLib init(Application application) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        // Delegates with a built-in key, so callers of this overload never supply one.
        return init(application, XorCipher.decode(new byte[]{}, ""));
    }
    /**
     * The only path where the caller chooses the key, and that key reaches AnalyticsSdk.init only.
     */
    @Deprecated
    public AppsFlyerLib init(Application application, String appsFlyerDevKey) {
        // A repeated call returns this without touching any component again, even if it passes a
        // different key.
        if (isInit) {
            return this;
        }
        // Captured first so that later debug-only logging knows the build type.
        mIsDebug = isDebug(application);
        AppHelper.initSavedChannel(application);
        isInit = true;
        Log.d(TAG, XorCipher.decode(new byte[]{}, ""));
        Logger.v(TAG, XorCipher.decode(new byte[]{}, ""));
        // Install Referrer
        InstallReferrerManager.getInstance().init(application);
        // The caller-supplied key goes to this component alone. The other trackers get keys
        // decoded in place.
        AnalyticsSdk.init(application, appsFlyerDevKey);
        AppAnalytics.init(application, XorCipher.decode(new byte[]{}, ""));
        AdjustTracker.init(application, XorCipher.decode(new byte[]{}, ""));
        // Application-level ads setup. The activity-level counterpart is called from
        // init(Activity, ViewGroup).
        AdsManager.getInstance().init(application);
        // NetOptCtrl is initialised only in this mode, and the same check wraps every other
        // NetOptCtrl call in this class.
        if (AppEnvironment.isModeOff()) {
            NetOptCtrl.getInstance().init(application);
        }
        // LTV tracking starts before its method is registered, so the revenue callback below
        // targets an initialised tracker.
        LtvAnalytics.getInstance().init();
        // Routes mediation revenue JSON to LtvAnalytics.trackRevenueJson. testOnRevenue feeds the
        // same notifyCallback side.
        MediationManager.setCallback(LtvAnalytics.getInstance()::trackRevenueJson);
        return this;
    }
    /**
     * Activity-level setup. Each stage has its own try block, so a failure in event logging, ads
     * init, listener binding or billing is printed and the later stages still run. It does not
     * check isInit and always returns this.
     */
    public AppsFlyerLib init(final Activity activity, final ViewGroup interactiveAdLayout) {
        try {
            // Double-brace initialisation builds an anonymous HashMap subclass with two entries,
            // which is logged as one analytics event.
            HashMap<String, Object> map = new HashMap<String, Object>() {{
                put(XorCipher.decode(new byte[]{}, ""), XorCipher.decode(new byte[]{}, ""));
                put(XorCipher.decode(new byte[]{}, ""), XorCipher.decode(new byte[]{}, ""));
            }};
            AnalyticsSdk.logEventWithMap(XorCipher.decode(new byte[]{}, ""), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Binds the ads manager to this activity and to the layout given for interactive ads.
            AdsManager.getInstance().init(activity, interactiveAdLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Rewarded Video start
            AdsManager.getInstance().setVideoAdListener(new AdListener2() {
                @Override
                public void onAdLoaded(String placementId) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdLoaded(placementId);
                    }
                }

                @Override
                public void onAdLoadFailed(String placementId) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdLoadFailed(placementId);
                    }
                }

                @Override
                public void onAdShow(String placementId) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdShow(placementId);
                    }
                }

                @Override
                public void onAdClicked(String placementId) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdClicked(placementId);
                    }
                }

                @Override
                public void onAdRewarded(String placementId) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdRewarded(placementId);
                    }
                }

                @Override
                public void onAdClosed(String placementId) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdClosed(placementId);
                    }
                }
            });
            // Rewarded Video end

            // Interstitial Ad start
            AdsManager.getInstance().setInterstitialAdListener(new AdListener2() {
                @Override
                public void onAdLoaded(String placementId) {
                    // Same bridge pattern as the video one, reading interstitialAdListener at
                    // event time.
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdLoaded(placementId);
                    }
                }

                @Override
                public void onAdLoadFailed(String placementId) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdLoadFailed(placementId);
                    }
                }

                @Override
                public void onAdShow(String placementId) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdShow(placementId);
                    }
                }

                @Override
                public void onAdClicked(String placementId) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdClicked(placementId);
                    }
                }

                @Override
                public void onAdRewarded(String placementId) {
                    // Rewarded events are forwarded on the interstitial and banner channels too,
                    // exactly as the manager reports them. The bridges do no filtering by ad type.
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdRewarded(placementId);
                    }
                }

                @Override
                public void onAdClosed(String placementId) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdClosed(placementId);
                    }
                }
            });
            // Interstitial Ad end

            // Banner Ad start
            AdsManager.getInstance().setBannerAdListener(new AdListener2() {
                @Override
                public void onAdLoaded(String placementId) {
                    // Same bridge pattern, reading bannerAdListener at event time.
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdLoaded(placementId);
                    }
                }

                @Override
                public void onAdLoadFailed(String placementId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdLoadFailed(placementId);
                    }
                }

                @Override
                public void onAdShow(String placementId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdShow(placementId);
                    }
                }

                @Override
                public void onAdClicked(String placementId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdClicked(placementId);
                    }
                }

                @Override
                public void onAdRewarded(String placementId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdRewarded(placementId);
                    }
                }

                @Override
                public void onAdClosed(String placementId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdClosed(placementId);
                    }
                }
            });
            // Banner Ad end
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 支付初始化
        try {
            // Billing results reach billingListener through the same read-at-event-time bridge.
            // The billing side is released per activity in onDestroy.
            BillingFacade.init(activity, new BillingCallback() {
                @Override
                public void onBillingPurchasesResult(int result) {
                    if (billingListener != null) {
                        // The integer result is passed on unchanged; this class gives it no
                        // meaning.
                        billingListener.onBillingPurchasesResult(result);
                    }
                }

                @Override
                public void onBillingSubscribePurchased(String productId) {
                    if (billingListener != null) {
                        billingListener.onBillingSubscribePurchased(productId);
                    }
                }

                @Override
                public void onBillingQueryItemDetailsFinished() {
                    if (billingListener != null) {
                        billingListener.onBillingQueryItemDetailsFinished();
                    }
                }

                @Override
                public void onBillingIapPurchased(String productId, String orderId) {
                    if (billingListener != null) {
                        billingListener.onBillingIapPurchased(productId, orderId);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
    // 初始化 end

    // 获取mediationSdk名称 start
    public String mediationSdk() {
        // Returns whatever name MediationManager reports.
        return MediationManager.mediationSdk();
    }
    // 获取mediationSdk名称 end

    // 修改useNetOpt状态 start
    public AppsFlyerLib useNetOpt(boolean netOpt) {
        // The flag is passed straight to AnalyticsSdk.setPaused, so useNetOpt(true) pauses
        // analytics. It does not touch NetOptCtrl.
        AnalyticsSdk.setPaused(netOpt);
        return this;
    }
    // 修改useNetOpt状态 end

    // Banner回调 start
    public AppsFlyerLib setBannerAdListener(AdListener listener) {
        // Replaces any earlier banner listener, and null stops forwarding. Each setter returns
        // this so calls can be chained.
        bannerAdListener = listener;
        return this;
    }
    // Banner回调 end

    // Interstitial回调 start
    public AppsFlyerLib setInterstitialAdListener(AdListener listener) {
        // Replaces the interstitial listener; null stops forwarding.
        interstitialAdListener = listener;
        return this;
    }
    // Interstitial回调 end

    // RewardedVideo回调 start
    public AppsFlyerLib setVideoAdListener(AdListener listener) {
        // Replaces the rewarded-video listener; null stops forwarding.
        videoAdListener = listener;
        return this;
    }
    // RewardedVideo回调 end

    // Billing回调 start
    public AppsFlyerLib setBillingListener(BillingListener listener) {
        // Replaces the billing listener; null stops forwarding.
        billingListener = listener;
        return this;
    }
    // Billing回调 end

    // 激励视频 start
    // 结果是否ready
    public boolean hasRewardedVideo(String placementAlias) {
        // A readiness check only; it does not trigger a load.
        return AdsManager.getInstance().hasRewardedVideo(placementAlias);
    }
    // 触发激励视频的广告展示
    public void logRewardedAdBtnExposure(String placementAlias) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        // Reports that the rewarded entry point was seen, without showing an ad.
        AdsManager.getInstance().reportRewardedExposure(placementAlias);
    }
    // 展示激励视频
    public boolean touchAndShowRewardedAd(final String placementAlias) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        // Prepare runs on every call, even when the method then returns false.
        AdsManager.getInstance().prepareRewardedAd(placementAlias);
        // Readiness is checked on the calling thread, while playback is posted to AppHelper's
        // handler and runs later. True means an ad was ready at check time, not that it has
        // played.
        if (AdsManager.getInstance().hasRewardedVideo(placementAlias)) {
            AppHelper.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AdsManager.getInstance().playRewardedAd(placementAlias);
                }
            });
            return true;
        }
        return false;
    }
    // 展示激励视频
    public void showRewardedVideo(String placementAlias) {
        // Shows at once with no readiness check and no result. touchAndShowRewardedAd is the
        // checked, posted variant.
        AdsManager.getInstance().showRewardedVideo(placementAlias);
    }
    // 激励视频 end

    // 插屏 start
    // 结果是否ready
    public boolean hasInterstitialAd(String placementAlias) {
        // A readiness check for the interstitial placement; it does not load one.
        return AdsManager.getInstance().hasInterstitialAd(placementAlias);
    }

    // 展示插屏
    public void showInterstitialAd(String placementAlias) {
        // Forwards without a readiness check. Callers can consult hasInterstitialAd first.
        AdsManager.getInstance().showInterstitialAd(placementAlias);
    }
    // 插屏 end

    // Banner start
    public void showBannerAd(int align) {
        // The align value is passed through unchanged, and AdsManager decides what it means.
        AdsManager.getInstance().showBannerAd(align);
    }
    public void hideBannerAd() {
        AdsManager.getInstance().hideBannerAd();
    }
    // Banner end

    // Billing start
    public boolean isBillingTestPackName(Context context) {
        // Delegates the test-package decision to BillingTestConfig for the given context.
        return BillingTestConfig.isBillingTestPackName(context);
    }
    // Billing end

    // Adjust start
    public void adjustTrackEventByEventKey(String key) {
        // Forwards the key unchanged to the tracker.
        AdjustTracker.logKeyEvent(key);
    }
    public void adjustSetTrackEventTokenMap(Map<String, String> map) {
        AdjustTracker.setTokenMap(map);
    }
    // adjust end

    // 登录 start
    public void onLoginSuccess(String uid, String accountType) {
        // Reports the login to analytics first, then reports the install referrer, and this
        // happens on every login call.
        AnalyticsSdk.onLoginSuccess(uid, accountType);
        // 汇报Install Referrer
        InstallReferrerManager.getInstance().reportInstallReferrer();
    }
    /**
     * Same as the two-argument form, but the caller supplies the login time.
     */
    public void onLoginSuccess(long curTime, String uid, String accountType) {
        AnalyticsSdk.onLoginSuccess(curTime, uid, accountType);
        // 汇报Install Referrer
        InstallReferrerManager.getInstance().reportInstallReferrer();
    }
    // 登录 end

    // 用户行为 start
    public void logUserEvent(String eventType, int level) {
        AnalyticsSdk.logUserEvent(eventType, level);
    }
    public void logUserStatus(String eventType, String message) {
        AnalyticsSdk.logUserStatus(eventType, message);
    }
    public void logNormal(String eventType, String message) {
        AnalyticsSdk.logNormal(eventType, message);
    }
    public void logNormalForJson(String eventType, String message) {
        AnalyticsSdk.logNormalForJson(eventType, message);
    }
    public void logUserInvite(String eventType, String message) {
        AnalyticsSdk.logUserInvite(eventType, message);
    }
    /**
     * Takes no arguments. What counts as effective is decided inside AnalyticsSdk.
     */
    public void logEffective() {
        AnalyticsSdk.logEffective();
    }
    // 用户行为 end

    // Activity 生命周期 start
    public void onStart(Activity activity) {
        // Only NetOptCtrl cares about start, and only in the guarded mode.
        if (AppEnvironment.isModeOff()) {
            NetOptCtrl.getInstance().onActivityStarted(activity);
        }
    }
    public void onResume(Activity activity) {
        // Resume notifies analytics, billing, tracker and mediation in this order, then NetOptCtrl
        // if the mode allows.
        AppAnalytics.onResume(activity);
        BillingFacade.onResume(activity);
        AdjustTracker.onResume();
        MediationManager.onResume(activity);
        if (AppEnvironment.isModeOff()) {
            NetOptCtrl.getInstance().onActivityResumed(activity);
        }
    }
    /**
     * Pause, unlike resume, notifies neither billing nor NetOptCtrl.
     */
    public void onPause(Activity activity) {
        AppAnalytics.onPause(activity);
        AdjustTracker.onPause();
        MediationManager.onPause(activity);
    }
    public void onDestroy(Activity activity) {
        // Releases billing for this activity, pairing with BillingFacade.init in init(Activity,
        // ViewGroup).
        BillingFacade.destroy(activity);
        if (AppEnvironment.isModeOff()) {
            NetOptCtrl.getInstance().onActivityDestroyed(activity);
        }
    }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (AppEnvironment.isModeOff()) {
            // Activity results go only to NetOptCtrl. Billing and ads do not receive them here.
            NetOptCtrl.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
    }
    public void showMediationDebugger(Activity activity) {
        // Opens the mediation debugger over the given activity.
        MediationManager.showMediationDebugger(activity);
    }
    // Activity 生命周期 end

    // Billing start
    public void onLoginSuccess(String id) {
        // The one-argument form goes to billing only. It neither reports to analytics nor reports
        // the install referrer, so the number of arguments decides which subsystem sees the login.
        BillingFacade.onLoginSuccess(id);
    }

    public void queryPurchaseHistory() {
        BillingFacade.queryPurchaseHistory();
    }

    public void queryProductDetails(String[] subProductIds, String[] iapProductIds) {
        BillingFacade.queryProductDetails(subProductIds, iapProductIds);
    }

    /**
     * Reports whether BillingFacade finished initialising, as set up by init(Activity, ViewGroup).
     */
    public boolean isBillingInitSuccess() {
        return BillingFacade.isBillingInitSuccess();
    }

    public void launchBillingFlow(String productId) {
        BillingFacade.launchBillingFlow(productId);
    }

    /**
     * This overload also passes an offer token and the product id being replaced.
     */
    public void launchBillingFlow(String productId, String offerToken, String oldProductId) {
        BillingFacade.launchBillingFlow(productId, offerToken, oldProductId);
    }

    public String getProductPrice(String productId) {
        return BillingFacade.getProductPrice(productId);
    }

    public String getProductOriginalPrice(String productId) {
        return BillingFacade.getProductOriginalPrice(productId);
    }

    // 微单位价格换算为常规金额
    public double getBillingPriceAmount(String productId) {
        // Converts micro-units into a double amount. For example, 4990000 / 1000000.0 = 4.99. The
        // result is floating point, so getBillingPriceAmountMicros gives the exact integer.
        return BillingFacade.getProductPriceMicros(productId) / 1000000.0d;
    }

    public long getBillingPriceAmountMicros(String productId) {
        return BillingFacade.getProductPriceMicros(productId);
    }

    public String getBillingPriceCurrencyCode(String productId) {
        // Returns the currency code BillingFacade holds for the product.
        return BillingFacade.getProductCurrencyCode(productId);
    }
    // Billing end

    public void logAd(String ad_encoded, String ad_type, String ad_source, String ad_format, String mediation_network, double revenue,
                      String currency_code, String placement_alias, String ad_unit_id, String ad_id) {
        // All impression and revenue fields are forwarded unchanged, with no validation here.
        AnalyticsSdk.logAd(ad_encoded, ad_type, ad_source, ad_format, mediation_network, revenue, currency_code, placement_alias, ad_unit_id, ad_id);
    }

    public void adFlyShowIconAd(String placementAlias, int effective, int row, int col, int xSpreadPx, boolean isVideo) {
        // Like the icon and interactive methods below, this logs a fixed message and then forwards
        // its arguments to AdsManager as they are.
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdsManager.getInstance().adFlyShowIconAd(placementAlias, effective, row, col, xSpreadPx, isVideo);
    }

    public void adFlyHideIconAd(String placementAlias) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdsManager.getInstance().adFlyHideIconAd(placementAlias);
    }

    public void okSpinLoadIconAd(String placementAlias) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdsManager.getInstance().okSpinLoadIconAd(placementAlias);
    }

    public boolean okSpinIsIconReady(String placementAlias) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        // The readiness answer comes entirely from AdsManager.
        return AdsManager.getInstance().okSpinIsIconReady(placementAlias);
    }

    public void okSpinShowIconAd(String placementAlias, int effective, int row, int col, int xSpreadPx) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdsManager.getInstance().okSpinShowIconAd(placementAlias, effective, row, col, xSpreadPx);
    }

    public void okSpinHideIconAd(String placementAlias) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdsManager.getInstance().okSpinHideIconAd(placementAlias);
    }

    public boolean okSpinIsInteractiveReady(String placementAlias) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        return AdsManager.getInstance().okSpinIsInteractiveReady(placementAlias);
    }

    public void okSpinOpenInteractive(String placementAlias) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdsManager.getInstance().okSpinOpenInteractive(placementAlias);
    }

    public void setAdsNewConfig(String newConfig) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        // The config string is forwarded as given, and any parsing happens in AdsManager.
        AdsManager.getInstance().updateNewConfig(newConfig);

    }

    public void setAdsIconConfig(String newAdsIcontConfig) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        // Same pass-through for the icon config string.
        AdsManager.getInstance().updateIconConfig(newAdsIcontConfig);
    }

    public void flatAdsShowIconAd(String placementAlias, int effective, int row, int col, int xSpreadPx) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdsManager.getInstance().flatAdsShowIconAd(placementAlias, effective, row, col, xSpreadPx);
    }

    public void flatAdsHideIconAd(String placementAlias) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        AdsManager.getInstance().flatAdsHideIconAd(placementAlias);
    }

    public String getInstallReferrer() {
        // Returns whatever referrer the manager holds; it may not be known before the manager has
        // fetched it.
        return InstallReferrerManager.getInstance().getInstallReferrer();
    }

    public void setNetOptConfig(String key, String value) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        // The raw key is logged only on debuggable builds as detected by init, and the value is
        // never logged here.
        if (mIsDebug) {
            Log.v(TAG, "" + key);
        }
        // Outside the guarded mode the config is dropped without any signal to the caller.
        if (AppEnvironment.isModeOff()) {
            NetOptCtrl.getInstance().setNetOptConfig(key, value);
        }
    }

    public void onUpdateLtv24HJson(String message) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        // The raw message is logged only on debuggable builds.
        if (mIsDebug) {
            Log.v(TAG, "" + message);
        }
        // Forwarded to LTV tracking whatever the mode.
        LtvAnalytics.getInstance().onUpdateLtv24HJson(message);
    }

    public void reportError(String errorMessage) {
        // The three reportError overloads differ only in the context or throwable that
        // AppAnalytics receives.
        AppAnalytics.reportError(errorMessage);
    }

    public void reportError(Context context, String errorMessage) {
        AppAnalytics.reportError(context, errorMessage);
    }

    public void reportError(Context context, Throwable throwable) {
        AppAnalytics.reportError(context, throwable);
    }

    // 用于测试
    public void testOnRevenue(double revenue) {
        // Builds a revenue JSON from one fixed field plus the given revenue and pushes it through
        // MediationManager.notifyCallback, the side whose callback init set to
        // LtvAnalytics.trackRevenueJson. Any exception is discarded without logging.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(XorCipher.decode(new byte[]{}, ""), XorCipher.decode(new byte[]{}, ""));
            jsonObject.put(XorCipher.decode(new byte[]{}, ""), revenue);
            MediationManager.notifyCallback(jsonObject.toString());
        } catch (Exception e) {}
    }
}
