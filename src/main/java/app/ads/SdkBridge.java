/*
 * Acts as a single shared bridge between the Unity game and the ad, billing, login and analytics
 * services. Most public methods hand their arguments straight to AppsFlyerLib or AdManager. The
 * work done here is turning ad, purchase and login callbacks into Unity messages. init must run
 * first, because it stores the application context that the debug check and the purchase JSON
 * read. initAds then registers the listeners and the default login callback, and
 * enableUnityMessages opens the gate for messages sent through the private forwarder; before that,
 * those messages are only logged in debug builds.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.ad.AdListener;
import com.appsflyer.independent.billing.BillingListener;
import com.cyvozo.facerob.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import app.login.AuthCallback;
import app.login.AuthManager;
import codec.StringDecoder;
import app.util3.Logger;

import java.util.Map;

import org.json.JSONObject;

public class SdkBridge {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares the same flags and context.
     */
    private static final SdkBridge instance = new SdkBridge();
    /**
     * Filled in by the static block and used only for verbose logging in debug builds.
     */
    private static String TAG = "";
    /**
     * Checked by the private UnitySendMessage. It stays false until enableUnityMessages, and
     * nothing in this class sets it back to false.
     */
    private boolean unityEnabled = false;
    /**
     * Cleared when a video shows or when showRewardedVideo is called, and set by onAdRewarded, so
     * onAdClosed can tell whether the reward was earned during this showing.
     */
    private boolean rewardEarned = false;

    /**
     * Null until init stores the Application; the forwarder's debug check and the purchase JSON
     * both read it.
     */
    private Context context; // 应用上下文

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private SdkBridge() {
    }

    public static SdkBridge getInstance() {
        return instance;
    }

    public static boolean isDebug(Context context) {
        // Tests only the FLAG_DEBUGGABLE bit of the app's flags, so any flags value with that bit
        // set gives true whatever the other bits are.
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    private Context getContext() {
        return context;
    }

    // ===== Internal: 转发 UnitySendMessage，只有启用后才真正调用 =====
    private void UnitySendMessage(String method, String message) {
        // Logging runs before the gate check, so in debug builds every call is logged even while
        // messages are still disabled.
        if (isDebug(getContext())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + method + " " + message);
        }

        // Messages that arrive before enableUnityMessages are dropped, not queued for later.
        if (!unityEnabled) return;

        // Any exception from the Unity player is swallowed, so a failed send never propagates into
        // the ad or login callback that triggered it.
        try {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), method, message);
        } catch (Exception ignored) {
        }
    }

    /**
     * 初始化 AppsFlyer
     */
    public void init(Application application) {
        // Verbose SDK logging follows the same debuggable flag that isDebug reads.
        AppsFlyerLib.getInstance().setVerboseLogging(isDebug(application));
        AppsFlyerLib.getInstance().init(application);
        // The Application is kept rather than an Activity, so the stored context is not tied to
        // any one screen.
        this.context = application;
    }

    /**
     * 初始化广告模块
     *
     * <p>注册视频 / 插屏 / Banner 广告回调及内购回调并以 Unity 消息形式转发，
     * 随后调用 {@link AdManager#initAds(Activity, ViewGroup)} 完成广告初始化。</p>
     */
    public void initAds(final Activity activity, final ViewGroup layout) {

        // Every rewarded video message carries the ad name and goes through the gated forwarder.
        AdManager.getInstance().setVideoListener(new AdListener() {
            @Override public void onAdShow(String adName) { rewardEarned = false; UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adName); }
            @Override public void onAdClicked(String adName) { UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adName); }
            @Override public void onAdRewarded(String adName) { rewardEarned = true; }
            @Override public void onAdClosed(String adName) {
                // For example, show, rewarded, closed sends three messages (show, reward, close),
                // while show then closed with no reward sends only show and close.
                if (rewardEarned) {
                    UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adName);
                }
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adName);
            }
            // Video load results are not forwarded to Unity.
            @Override public void onAdLoadFailed(String adName) { }
            @Override public void onAdLoaded(String adName) { }
        });

        // Only close is forwarded for interstitials. It calls UnityPlayerActivity directly with a
        // fixed message instead of the ad name, so it skips both the unityEnabled gate and the
        // debug log.
        AdManager.getInstance().setInterstitialListener(new AdListener() {
            @Override public void onAdClosed(String adName) { UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")); }
            @Override public void onAdShow(String adName) { }
            @Override public void onAdClicked(String adName) { }
            @Override public void onAdRewarded(String adName) { }
            @Override public void onAdLoadFailed(String adName) { }
            @Override public void onAdLoaded(String adName) { }
        });

        // Every banner event is received and ignored.
        AdManager.getInstance().setBannerListener(new AdListener() {
            @Override public void onAdShow(String adName) { }
            @Override public void onAdClosed(String adName) { }
            @Override public void onAdRewarded(String adName) { }
            @Override public void onAdClicked(String adName) { }
            @Override public void onAdLoaded(String adName) { }
            @Override public void onAdLoadFailed(String adName) { }
        });

        // 订阅 IAP 状态回调，以 Unity 消息形式转发给客户端
        AppsFlyerLib.getInstance().setBillingListener(new BillingListener() {
            // The purchase result code is sent as its decimal text; for example, response 7
            // becomes "7". Like the other billing messages, it bypasses the unityEnabled gate.
            @Override public void onBillingPurchasesResult(int response) { UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), String.valueOf(response)); }
            @Override public void onBillingSubscribePurchased(String subId) { UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), subId); }
            @Override
            public void onBillingIapPurchased(String purchaseData, String orderId) {
                // A one-time purchase is packed with its order id and this app's package name into
                // one JSON object, so Unity receives it as a single message.
                JSONObject object = new JSONObject();
                try {
                    object.put(StringDecoder.decode(new byte[]{}, ""), purchaseData);
                    object.put(StringDecoder.decode(new byte[]{}, ""), orderId);
                    object.put(StringDecoder.decode(new byte[]{}, ""), context.getPackageName());
                    UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onBillingQueryItemDetailsFinished() {
                // "": the run-time value of the hidden method name that its siblings pass
                UnityPlayerActivity.UnitySendMessage("", "");
            }
        });

        // The listeners are set before AdManager.initAds runs, so they are already registered for
        // any callback it raises.
        AdManager.getInstance().initAds(activity, layout);
        // The default login callback is built only here, so a call to setResultCallback(null)
        // before initAds passes a null callback to login.
        createResultCallback();
    }

    /** 启用 Unity 消息回传 */
    public void enableUnityMessages() {
        // Opening the gate is one-way; no method closes it again.
        unityEnabled = true;
    }

    /** 激励视频是否已加载 */
    public boolean hasRewardedVideo(String adUnitId) {
        return AdManager.getInstance().hasRewardedVideo(adUnitId);
    }

    /** 激励视频按钮曝光上报 */
    public void logRewardedAdBtnExposure(String adUnitId) {
        AppsFlyerLib.getInstance().logRewardedAdBtnExposure(adUnitId);
    }

    /** 触发并展示激励视频 */
    public boolean touchAndShowRewardedAd(String adType) {
        return AppsFlyerLib.getInstance().touchAndShowRewardedAd(adType);
    }

    /** 展示激励视频 */
    public void showRewardedVideo(String adName) {
        // Cleared before showing, so a reward left over from an earlier showing cannot mark this
        // one as rewarded.
        rewardEarned = false;
        AdManager.getInstance().showRewardedVideo(adName);
    }

    /** 插屏是否已加载 */
    public boolean hasInterstitialAd(String adName) {
        return AdManager.getInstance().hasInterstitialAd(adName);
    }

    /** 展示插屏 */
    public void showInterstitialAd(String adName) {
        AdManager.getInstance().showInterstitialAd(adName);
    }

    /** 展示 Banner */
    public void showBannerAd() {
        AdManager.getInstance().showBannerAd(1);
    }

    /** 隐藏 Banner */
    public void hideBannerAd() {
        AdManager.getInstance().hideBannerAd();
    }

        /** Activity 生命周期转发 */
        public void onStart(Activity activity) { AppsFlyerLib.getInstance().onStart(activity); }
        /**
         * Each lifecycle event is passed to the SDK unchanged, and the host Activity must call
         * these methods itself for the SDK to see them.
         */
        public void onResume(Activity activity) { AppsFlyerLib.getInstance().onResume(activity); }
        public void onPause(Activity activity) { AppsFlyerLib.getInstance().onPause(activity); }
        public void onDestroy(Activity activity) { AppsFlyerLib.getInstance().onDestroy(activity); }

        /** Activity 结果转发 */
        public void onActivityResult(Activity act, int req, int res, Intent data) {
            // Every result goes to both the SDK and AuthManager whatever the request code, so no
            // filtering happens at this level.
            AppsFlyerLib.getInstance().onActivityResult(act, req, res, data);
            AuthManager.getInstance().onActivityResult(req, res, data);
        }

        /** 是否为内购测试包名 */
    public boolean isBillingTestPackName(Context context) {
        return AppsFlyerLib.getInstance().isBillingTestPackName(context);
    }

    /** Key 埋点 */
    public void trackEventByKey(String eventToken) {
        AppsFlyerLib.getInstance().adjustTrackEventByEventKey(eventToken);
    }

    public void setTrackEventTokenMap(Map<String, String> eventToken) {
        AppsFlyerLib.getInstance().adjustSetTrackEventTokenMap(eventToken);
    }

    /**
     * Three onLoginSuccess overloads take either a string id with an account id, a numeric id with
     * account and open ids, or an open id alone. Each forwards to the matching SDK overload.
     */
    public void onLoginSuccess(String userId, String accid) {
        AppsFlyerLib.getInstance().onLoginSuccess(userId,accid);
    }
    public void onLoginSuccess(long userId, String accid,String openId) {
        AppsFlyerLib.getInstance().onLoginSuccess(userId,accid, openId);
    }

    public void logUserEvent(String eventName, int count) {
        AppsFlyerLib.getInstance().logUserEvent(eventName, count);
    }

    public void logUserStatus(String status, String value) {
        AppsFlyerLib.getInstance().logUserStatus(status, value);
    }

    public void logNormal(String key, String value) {
        AppsFlyerLib.getInstance().logNormal(key, value);
    }

    public void logNormalForJson(String key, String eventStr) {
        AppsFlyerLib.getInstance().logNormalForJson(key, eventStr);
    }

    // 默认登录回调：把结果以 JSON 形式转发给 Unity
    private void createResultCallback() {
        // Each login outcome becomes a JSON message for Unity through the gated forwarder. Success
        // carries a true flag, the token and the account id. Error carries a false flag and the
        // error text, and the detail argument is not included.
        resultCallback = new AuthCallback(){
            @Override
            public void onTokenSaved(String jwt, String accountId) {
                // Exceptions while building or sending the response are swallowed, so Unity
                // receives nothing for that outcome.
                try{
                    JSONObject responseJson = new JSONObject();
                    responseJson.put(StringDecoder.decode(new byte[]{}, ""), true);
                    responseJson.put(StringDecoder.decode(new byte[]{}, ""), jwt);
                    responseJson.put(StringDecoder.decode(new byte[]{}, ""), accountId);
                    String responseStr = responseJson.toString();
                    Logger.v(StringDecoder.decode(new byte[]{}, ""), 
                StringDecoder.decode(new byte[]{}, "")+responseStr);

                    UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), responseStr);
                } catch (Exception e) {

                }
            }
            @Override
            public void onError(String error, String detail) {
                try{
                    JSONObject responseJson = new JSONObject();
                    responseJson.put(StringDecoder.decode(new byte[]{}, ""), false);
                    responseJson.put(StringDecoder.decode(new byte[]{}, ""), error);
                    responseJson.put(StringDecoder.decode(new byte[]{}, ""), "");
                    String responseStr = responseJson.toString();
                    Logger.v(StringDecoder.decode(new byte[]{}, ""), 
                StringDecoder.decode(new byte[]{}, "")+responseStr);
                    UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),responseStr);

                } catch (Exception e) {

                }
            }
            @Override
            public void onUserInfo(JSONObject userInfo) {
                Logger.v(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "")+userInfo.toString());
                // User info is sent as its own JSON text, without the success-flag wrapper used by
                // the other two outcomes.
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), userInfo.toString());
            }
        };
    }

    /**
     * Null until createResultCallback runs from initAds.
     */
    private AuthCallback resultCallback;

    public void setResultCallback(AuthCallback callback) {
        // A null argument falls back to the default callback. Each call also starts a login
        // through AuthManager, so this method triggers a login rather than only storing a
        // callback.
        if (null == callback) {
            callback = resultCallback;
        }
        AuthManager.getInstance().login(callback);
    }

    public boolean isConnected() {
        // Reports AuthManager's login state; nothing about the connection is tracked in this
        // class.
        return AuthManager.getInstance().isLoggedIn();
    }

    public void reconnect() {
        // Does not log in again; it only asks AuthManager to fetch user info.
        AuthManager.getInstance().fetchUserInfo();
    }

    public void onLoginSuccess(String openId) {
        AppsFlyerLib.getInstance().onLoginSuccess(openId);
    }

    /** 拉取历史订单 */
    public void queryPurchaseHistory() {
        AppsFlyerLib.getInstance().queryPurchaseHistory();
    }

    /** 拉取商品价格等信息 */
    public void queryProductDetails(String[] items, String[] types) {
        // The item and type arrays are passed on as given, and their lengths are not checked
        // against each other here.
        AppsFlyerLib.getInstance().queryProductDetails(items, types);
    }

    /** 查询内购初始化是否成功 */
    public boolean isBillingInitSuccess() {
        return AppsFlyerLib.getInstance().isBillingInitSuccess();
    }

    /** 拉起 IAP */
    public void launchBillingFlow(String skuId) {
        AppsFlyerLib.getInstance().launchBillingFlow(skuId);
    }

    /** 拉起 IAP（附加参数） */
    public void launchBillingFlow(String skuId, String productType, String offerToken) {
        AppsFlyerLib.getInstance().launchBillingFlow(skuId, productType, offerToken);
    }

    /** 获取 SKU 当前价格 */
    public String getProductPrice(String skuId) {
        return AppsFlyerLib.getInstance().getProductPrice(skuId);
    }

    /** 获取 SKU 原价价格 */
    public String getProductOriginalPrice(String skuId) {
        return AppsFlyerLib.getInstance().getProductOriginalPrice(skuId);
    }

    /** 获取 SKU 数值价格 */
    public double getBillingPriceAmount(String skuId) {
        // Returns the SDK's numeric price as a double, while getProductPrice returns it as a
        // string.
        return AppsFlyerLib.getInstance().getBillingPriceAmount(skuId);
    }

    /** 获取 SKU 对应的币种 */
    public String getBillingPriceCurrencyCode(String skuId) {
        return AppsFlyerLib.getInstance().getBillingPriceCurrencyCode(skuId);
    }

    // ===== AdFly 图标广告 =====

    public void adFlyShowIconAd(String iconAdType, int resWidth, int resHeight, int dpWidth, int dpHeight, boolean isBelow) {
        // All six arguments are forwarded unchanged, with no scaling or validation here.
        AppsFlyerLib.getInstance().adFlyShowIconAd(iconAdType, resWidth, resHeight, dpWidth, dpHeight, isBelow);
    }

    public void adFlyHideIconAd(String iconAdType) {
        AppsFlyerLib.getInstance().adFlyHideIconAd(iconAdType);
    }

    // ===== OkSpin 广告 =====

    public void okSpinLoadIconAd(String iconAdType) {
        AppsFlyerLib.getInstance().okSpinLoadIconAd(iconAdType);
    }

    /**
     * Icon readiness and interactive readiness are queried separately, each with its own SDK call.
     */
    public boolean okSpinIsIconReady(String iconAdType) {
        return AppsFlyerLib.getInstance().okSpinIsIconReady(iconAdType);
    }

    public void okSpinShowIconAd(String iconAdType, int resWidth, int resHeight, int dpWidth, int dpHeight) {
        AppsFlyerLib.getInstance().okSpinShowIconAd(iconAdType, resWidth, resHeight, dpWidth, dpHeight);
    }

    public void okSpinHideIconAd(String iconAdType) {
        AppsFlyerLib.getInstance().okSpinHideIconAd(iconAdType);
    }

    public boolean okSpinIsInteractiveReady(String iconAdType) {
        return AppsFlyerLib.getInstance().okSpinIsInteractiveReady(iconAdType);
    }

    public void okSpinOpenInteractive(String iconAdType) {
        AppsFlyerLib.getInstance().okSpinOpenInteractive(iconAdType);
    }

    // ===== 广告配置接口 =====

    public void setAdsNewConfig(String json) {
        // Both config strings are handed to the SDK as raw JSON text and are not parsed or checked
        // here.
        AppsFlyerLib.getInstance().setAdsNewConfig(json);
    }

    public void setAdsIconConfig(String json) {
        AppsFlyerLib.getInstance().setAdsIconConfig(json);
    }

    /** FlatAds 图标广告 */
    public void flatAdsShowIconAd(String id, int resWidth, int resHeight, int dpWidth, int dpHeight) {
        // Size arguments are forwarded unchanged, as with the other icon ad methods.
        AppsFlyerLib.getInstance().flatAdsShowIconAd(id, resWidth, resHeight, dpWidth, dpHeight);
    }

    public void flatAdsHideIconAd(String id) {
        AppsFlyerLib.getInstance().flatAdsHideIconAd(id);
    }

    // ===== 网络优化配置 =====

    public void setNetOptConfig(String key, String json) {
        // The key and its JSON are forwarded together as one pair.
        AppsFlyerLib.getInstance().setNetOptConfig(key, json);
    }

    public void onUpdateLtv24HJson(String json) {
        AppsFlyerLib.getInstance().onUpdateLtv24HJson(json);
    }

    // ===== 错误上报 =====

    public void reportError(Context context, String error) {
        // Uses the context given by the caller, not the application context stored by init.
        AppsFlyerLib.getInstance().reportError(context, error);
    }

}
