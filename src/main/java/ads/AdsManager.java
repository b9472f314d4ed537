/*
 * Singleton facade between the game and the ad SDKs. init(Application) runs at app start and
 * passes the unit id and offerwall keys from resources to the mediation, app-open and rewarded
 * managers. init(Activity, ViewGroup) then wires the rewarded, interstitial and banner managers,
 * each with an anonymous callback that relays events to the game's AdListener2 instances set
 * through the three setters. A rewarded request goes to RewardedVideoManager first and falls back
 * to an interstitial. The interstitialPending flag marks that fallback so the interstitial close
 * callback also grants the reward to the rewarded listener. The two JSON configs are applied at
 * most once each, and only in "all" environment mode.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.ad.ctrl.admob.AdmobAppOpenAdManager;
import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.cyvozo.facerob.R;
import com.cyvozo.facerob.ReferrerConstants;

import app.ads2.BannerAdManager;
import app.ads2.InterstitialAdManager;
import app.ads2.RewardedAdManager;
import app.ads2.AdCallbacks;

import ads2.AdListener2;

import ads.tracking.sink.Logger;
import ads.tracking.sink.AppEnvironment;
import ads.tracking.sink.MediationManager;

import ads.cap.FrequencyCap;
import ads.cap.CapListener;

import ads.analytics.AnalyticsSdk;

import ads3.RewardedVideoManager;

import iconads.IconAds;

import static codec.XorCipher.xorDecodeString;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告管理器
 */
public class AdsManager {
    /**
     * Tag shared by every Log and Logger call in this class; it is computed once, when the class
     * loads.
     */
    private static String TAG = xorDecodeString(new byte[]{}, "");

    // 单例实例
    private static final AdsManager instance = new AdsManager();

    /**
     * Set only after a non-empty rewarded item array has been handed to RewardedVideoManager, so a
     * config without items can still be applied by a later call.
     */
    private boolean rewardedConfigApplied = false; // 标记激励视频默认配置是否已应用
    /**
     * Set only after a non-empty icon array reaches MediationMiscSdk; until then every
     * updateIconConfig call parses its input again.
     */
    private boolean iconConfigApplied = false;     // 标记ICON配置是否已应用
    /**
     * Set by showRewardedOrInterstitial and showRewardedVideo when no rewarded video is loaded,
     * and cleared only by showInterstitialAd; the interstitial callbacks neither set nor clear it.
     */
    private boolean interstitialPending = false;   // 是否以插屏代替激励视频展示
    /**
     * Passed to IconAds.show by every icon method; it stays null until init(Activity, ViewGroup),
     * so icon calls made before that pass a null layout.
     */
    private ViewGroup iconLayout = null;           // ICON广告所在的游戏布局

    // 私有构造函数
    private AdsManager() {
    }

    // 获取单例实例
    public static AdsManager getInstance() {
        // The instance is built eagerly when the class loads, so every caller shares one set of
        // flags and listeners.
        return instance;
    }

    
    // 广告监听器
    private AdListener2 bannerListener = null;
    /**
     * Each listener may stay null: every relay checks for null at callback time, so the game can
     * leave any of them unset or set them after init.
     */
    private AdListener2 interstitialListener = null;
    /**
     * Besides rewarded-video events, this listener also gets onAdRewarded and onAdClosed from an
     * interstitial that stood in for a rewarded video.
     */
    private AdListener2 rewardedListener = null;

    // 设置Banner监听器
    public void setBannerAdListener(AdListener2 listener) {
        // Only stores the reference; the relays read the field when an event fires, so setting it
        // before or after init both work for later events.
        this.bannerListener = listener;
    }
    
    // 设置插屏广告监听器
    public void setInterstitialAdListener(AdListener2 listener) {
        this.interstitialListener = listener;
    }
    
    // 设置激励视频广告监听器
    public void setVideoAdListener(AdListener2 listener) {
        this.rewardedListener = listener;
    }

    /**
     * 记录事件信息
     * @param event 事件名
     * @param adNetwork 广告网络名
     * @param adFormat 广告格式
     * @param adUnitId 广告位ID
     */
    private void logEvent(String event, String adNetwork, String adFormat, String adUnitId) {
        // Any JSON failure is printed and the event is dropped, so logging never throws into the
        // ad callbacks that call it.
        try {
            JSONObject jsonEvent = new JSONObject();
            
            // 创建data对象
            JSONObject data = new JSONObject();
            data.put(xorDecodeString(new byte[]{}, ""), event);
            // Optional fields are left out when null or empty; for example trackAdRequest passes
            // null network and format, so its data object holds only the event name and the unit
            // id.
            if (!TextUtils.isEmpty(adNetwork)) {
                data.put(xorDecodeString(new byte[]{}, ""), adNetwork);
            }
            if (!TextUtils.isEmpty(adFormat)) {
                data.put(xorDecodeString(new byte[]{}, ""), adFormat);
            }
            if (!TextUtils.isEmpty(adUnitId)) {
                data.put(xorDecodeString(new byte[]{}, ""), adUnitId);
            }
            
            // The event is wrapped in an envelope: one constant entry plus the data object, and
            // the whole envelope is reported to AnalyticsSdk under one constant name.
            jsonEvent.put(xorDecodeString(new byte[]{}, ""), xorDecodeString(new byte[]{}, ""));
            jsonEvent.put(xorDecodeString(new byte[]{}, ""), data);
            
            // 上报事件
            AnalyticsSdk.logJsonEvent(xorDecodeString(new byte[]{}, ""), jsonEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用默认广告配置
     * @param rewardedJson 激励视频默认配置 JSON 字符串
     */
    public void updateNewConfig(String rewardedJson) {
        // 如果 JSON 字符串为空,不处理
        Log.v(TAG, xorDecodeString(new byte[]{}, ""));
        // The raw JSON goes through Logger, which writes only while its debug flag is on; the
        // Log.v call above always writes.
        Logger.verbose(TAG, xorDecodeString(new byte[]{}, "") + rewardedJson);
        // Null or empty input returns without touching rewardedConfigApplied, so a later call can
        // still apply a config.
        if(TextUtils.isEmpty(rewardedJson)){
            return;
        }

        // Once the rewarded items have been applied, every later call returns here, including
        // calls that carry a new SDK priority.
        if (rewardedConfigApplied) {
            // 如果已经应用过配置，不再重复应用
            return;
        }

        try {
            // Malformed JSON throws into the catch below and is dropped without any log.
            JSONObject config = new JSONObject(rewardedJson);
            
            // Outside "all" mode the method returns after parsing; nothing is applied and the flag
            // stays false.
            if(!AppEnvironment.isModeAll()){
                return;
            }
            
            // 解析激励视频默认配置
            if (config.has(xorDecodeString(new byte[]{}, "")) &&
                config.has(xorDecodeString(new byte[]{}, ""))) {
                
                // Both keys must be present, but each array is then checked and applied on its
                // own: an empty item array with a non-empty priority still sets the priority,
                // without marking the config applied.
                JSONArray rewardedDefaultItems = config.optJSONArray(xorDecodeString(new byte[]{}, ""));
                JSONArray sdkPriority = config.optJSONArray(xorDecodeString(new byte[]{}, ""));
                
                if (rewardedDefaultItems != null && rewardedDefaultItems.length() > 0) {
                    Log.v(TAG, xorDecodeString(new byte[]{}, ""));
                    RewardedVideoManager.getInstance().loadFromJson(rewardedDefaultItems);
                    rewardedConfigApplied = true;
                }
                
                // The SDK priority does not set the flag, so it is passed on again by every call
                // that reaches this point.
                if (sdkPriority != null && sdkPriority.length() > 0) {
                    Log.v(TAG, xorDecodeString(new byte[]{}, ""));
                    MediationMiscSdk.setSdkPriority(sdkPriority);
                }
            }
        } catch (Exception e) {
            // 忽略解析异常
        }
    }

    /**
     * 应用ICON广告配置
     * @param iconJson ICON广告配置 JSON 字符串
     */
    public void updateIconConfig(String iconJson) {
        // 如果 JSON 字符串为空,不处理
        Log.v(TAG, xorDecodeString(new byte[]{}, ""));
        Logger.verbose(TAG, xorDecodeString(new byte[]{}, "") + iconJson);
        // Null or empty input returns without setting iconConfigApplied.
        if(TextUtils.isEmpty(iconJson)){
            return;
        }

        if (iconConfigApplied) {
            // 如果已经应用过配置，不再重复应用
            return;
        }

        try {
            // Parse errors fall into the empty catch, so a bad icon config is dropped without a
            // log.
            JSONObject config = new JSONObject(iconJson);
            
            // As in updateNewConfig, only "all" mode applies anything.
            if(!AppEnvironment.isModeAll()){
                return;
            }
            
            // 解析ICON广告配置
            if (config.has(xorDecodeString(new byte[]{}, ""))) {
                JSONArray iconAds = config.optJSONArray(xorDecodeString(new byte[]{}, ""));
                
                if (iconAds != null && iconAds.length() > 0) {
                    Log.v(TAG, xorDecodeString(new byte[]{}, ""));
                    MediationMiscSdk.setIconAdConfig(iconAds);
                    // The flag is set only after a non-empty array has been passed on.
                    iconConfigApplied = true;
                }
            }
        } catch (Exception e) {
            // 忽略解析异常
        }
    }

    /**
     * 应用启动时的广告配置: 广告位ID (激励视频、插屏、Banner、开屏) 与积分墙key取自应用自带的设置
     * @param application 应用
     */
    public void init(Application application) {
        // the readers look the unit id up under hidden keys, whose run-time value is the empty text
        Map<String, String> config = new HashMap<>();
        // The one-entry map holding the resource unit id is shared by both MediationManager and
        // the app-open ad manager.
        config.put("", application.getString(R.string.ad_unit_id));
        MediationManager.initWithConfig(application, config);
        AdmobAppOpenAdManager.getInstance().initialize(application, config);
        // RewardedVideoManager starts here, before any activity exists; setupRewardedVideo
        // attaches its listener later.
        RewardedVideoManager.getInstance().init();
        // The offerwall keys are stored in static ReferrerConstants fields, where other code reads
        // them.
        ReferrerConstants.ironSourceAppKey = application.getString(R.string.ironsource_app_key);
        ReferrerConstants.tapjoySdkKey = application.getString(R.string.tapjoy_sdk_key);
    }

    /**
     * 初始化广告服务
     * @param activity 广告展示所需的 Activity
     * @param bannerLayout 广告展示所需的 bannerLayout
     */
    public void init(Activity activity, ViewGroup bannerLayout) {
        // The banner layout also becomes the parent for icon ads.
        iconLayout = bannerLayout;
        // AppLovin is initialised before the managers are wired. The banner's init loads an ad at
        // once.
        MediationManager.initAppLovin(activity);

        // Order is rewarded, interstitial, then banner; each manager gets its listener before it
        // is given the activity or the layout.
        setupRewardedVideo(activity);

        setupInterstitialAds(activity);
        
        setupBannerAds(activity, bannerLayout);
    }

    /**
     * 是否已加载广告
     * @return true-已加载广告
     */
    public boolean hasRewardedVideo(String triggerKey) {
        // True when either a rewarded video or an interstitial is ready for the key, which matches
        // showRewardedOrInterstitial, since that method falls back to an interstitial.
        return RewardedVideoManager.getInstance().hasRewardedVideo(triggerKey) || hasInterstitialAd(triggerKey);
    }

    /**
     * 追踪广告请求事件
     * @param adUnitId 广告ID
     */
    public void trackAdRequest(String adUnitId) {
        // A request event carries only the unit id; network and format are omitted because they
        // are null.
        logEvent(xorDecodeString(new byte[]{}, ""), null, null, adUnitId);
    }

    /**
     * 追踪广告填充事件
     * @param adUnitId 广告ID
     */
    public void trackAdFill(String adUnitId) {
        // Same shape as trackAdRequest, with a different event name.
        logEvent(xorDecodeString(new byte[]{}, ""), null, null, adUnitId);
    }

    /**
     * 激励视频按钮曝光上报
     * @param triggerKey 触发key
     */
    public void reportRewardedExposure(String triggerKey) {
        // A button exposure is counted as a request event, with the trigger key standing in the
        // unit-id field.
        trackAdRequest(triggerKey);
    }

    /**
     * 点击激励视频按钮时: 有广告可展示则上报填充
     * @param triggerKey 触发key
     */
    public void prepareRewardedAd(String triggerKey) {
        // A fill is reported only when a rewarded video or an interstitial is ready; otherwise
        // nothing is logged.
        if (hasRewardedVideo(triggerKey)) {
            trackAdFill(triggerKey);
        }
    }

    /**
     * 展示点击触发的激励视频
     * @param triggerKey 触发key
     */
    public void playRewardedAd(String triggerKey) {
        // Same path as showRewardedOrInterstitial; unlike showRewardedVideo it logs no event of
        // its own.
        showRewardedOrInterstitial(triggerKey);
    }

    /**
     * 显示激励视频或者插屏广告
     * @param triggerKey 触发key
     */
    public void showRewardedOrInterstitial(String triggerKey) {

        // 如果激励视频已加载,立即显示
        if (RewardedVideoManager.getInstance().hasRewardedVideo(triggerKey)) {
            RewardedVideoManager.getInstance().showRewardedVideo(triggerKey);
            return;
        }

        // The flag is set before the show call so that interstitial callbacks fired during it see
        // the fallback; it is set even when no interstitial is loaded.
        interstitialPending = true;
        InterstitialAdManager.getInstance().showInterstitialAd(triggerKey);
    }

    /**
     * 显示激励视频
     * @param triggerKey 触发key
     */
    public void showRewardedVideo(String triggerKey) {
        // The event is logged before availability is checked, so it is recorded even when no ad
        // ends up showing.
        logEvent(xorDecodeString(new byte[]{}, ""), null, null, triggerKey);

        // 如果激励视频已加载,立即显示
        if (RewardedVideoManager.getInstance().hasRewardedVideo(triggerKey)) {
            RewardedVideoManager.getInstance().showRewardedVideo(triggerKey);
            return;
        }

        interstitialPending = true;
        InterstitialAdManager.getInstance().showInterstitialAd(triggerKey);
    }

    /**
     * 是否已加载插屏广告
     * @return true-已加载广告
     */
    public boolean hasInterstitialAd(String triggerKey) {
        // Checks only the interstitial manager for this key; hasRewardedVideo combines this with
        // the rewarded check.
        return InterstitialAdManager.getInstance().hasInterstitialAd(triggerKey);
    }

    /**
     * 显示插屏广告
     * @param source 广告展示来源
     */
    public void showInterstitialAd(String source) {
        // Clearing the flag means a directly requested interstitial logs no fallback event and
        // grants no reward.
        interstitialPending = false;
        InterstitialAdManager.getInstance().showInterstitialAd(source);
    }
    
    /**
     * 显示Banner广告
     * @param visibility 可见性
     */
    public void showBannerAd(int visibility) {
        // The value arrives in BannerAdManager as its align argument, which is used there only in
        // a log line.
        BannerAdManager.getInstance().showBannerAd(visibility);
    }

    /**
     * 隐藏Banner广告
     */
    public void hideBannerAd() {
        // The banner wrapper stays set after this, so a later showBannerAd still passes its null
        // check.
        BannerAdManager.getInstance().hideBannerAd();
    }

    // ICON与互动广告 (AdFly、OkSpin、FlatAds): 图标放在游戏布局的 (x, y) 处, 大小为 width x height
    public void adFlyShowIconAd(String placement, int width, int height, int x, int y, boolean visible) {
        // IconAds.show takes position before size, so x and y are passed ahead of width and
        // height.
        IconAds.show(iconLayout, placement, x, y, width, height);
    }

    /**
     * The hide methods of all three networks call the same IconAds.hide, keyed only by placement.
     */
    public void adFlyHideIconAd(String placement) {
        IconAds.hide(placement);
    }

    public void okSpinLoadIconAd(String placement) {
        IconAds.load(placement);
    }

    /**
     * Readiness is looked up per placement in IconAds.
     */
    public boolean okSpinIsIconReady(String placement) {
        return IconAds.isReady(placement);
    }

    public void okSpinShowIconAd(String placement, int width, int height, int x, int y) {
        // Same call as adFlyShowIconAd; the three networks differ only in which placements the
        // game passes.
        IconAds.show(iconLayout, placement, x, y, width, height);
    }

    public void okSpinHideIconAd(String placement) {
        IconAds.hide(placement);
    }

    public boolean okSpinIsInteractiveReady(String placement) {
        // Interactive readiness is checked separately from icon readiness; it is meant to be
        // checked before openInteractive.
        return IconAds.isInteractiveReady(placement);
    }

    public void okSpinOpenInteractive(String placement) {
        IconAds.openInteractive(placement);
    }

    public void flatAdsShowIconAd(String placement, int width, int height, int x, int y) {
        // Uses the same IconAds.show with iconLayout as the other two networks.
        IconAds.show(iconLayout, placement, x, y, width, height);
    }

    public void flatAdsHideIconAd(String placement) {
        IconAds.hide(placement);
    }

    private void setupRewardedVideo(final Activity activity) {
        // RewardedAdManager gets the activity, while the callbacks come from
        // RewardedVideoManager's CapListener.
        RewardedAdManager.getInstance().withActivity(activity);

        // Each callback receives a FrequencyCap and passes the cap's ad format string to the game
        // as the ad id.
        RewardedVideoManager.getInstance().setListener(new CapListener() {
            @Override
            public void onAdShow(FrequencyCap cap) {
                // The second argument puts a constant in the network slot, so the cap's network
                // lands in the format field and its ad format in the unit-id field of the logged
                // data.
                logEvent(xorDecodeString(new byte[]{}, ""), xorDecodeString(new byte[]{}, ""),
                        cap.getNetwork(), cap.getAdFormat());

                if (rewardedListener != null) {
                    rewardedListener.onAdShow(cap.getAdFormat());
                }
            }

            @Override
            public void onAdRewarded(FrequencyCap cap) {
                // The reward is logged before it is relayed, so it is recorded even when no
                // rewarded listener is set.
                logEvent(xorDecodeString(new byte[]{}, ""), xorDecodeString(new byte[]{}, ""),
                        cap.getNetwork(), cap.getAdFormat());
                if (rewardedListener != null) {
                    rewardedListener.onAdRewarded(cap.getAdFormat());
                }
            }

            @Override
            public void onAdClicked(FrequencyCap cap) {
                // Clicks are relayed to the game but are not logged.
                if (rewardedListener != null) {
                    rewardedListener.onAdClicked(cap.getAdFormat());
                }
            }

            @Override
            public void onAdClosed(FrequencyCap cap) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClosed(cap.getAdFormat());
                }
                // 更新InterstitialAdManager的lastShownTime
                InterstitialAdManager.getInstance().updateLastShownTime();
            }
        });
    }

    private void setupInterstitialAds(Activity activity) {
        // setListener returns the manager, which makes the chain possible; the listener is set
        // before withActivity.
        InterstitialAdManager.getInstance()
                .setListener(new AdCallbacks() {
                    @Override
                    public void onAdLoaded(String id) {
                        if (interstitialListener != null) {
                            interstitialListener.onAdLoaded(id);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(String id) {
                        if (interstitialListener != null) {
                            interstitialListener.onAdLoadFailed(id);
                        }
                    }

                    @Override
                    public void onAdShow(String id) {
                        // Only an interstitial shown in place of a rewarded video gets the extra
                        // event; a plain interstitial show is only relayed.
                        if(interstitialPending){
                            logEvent(xorDecodeString(new byte[]{}, ""), xorDecodeString(new byte[]{}, ""), xorDecodeString(new byte[]{}, ""), id);
                        }

                        if (interstitialListener != null) {
                            interstitialListener.onAdShow(id);
                        }
                    }

                    @Override
                    public void onAdClicked(String id) {
                        if (interstitialListener != null) {
                            interstitialListener.onAdClicked(id);
                        }
                    }

                    @Override
                    public void onAdRewarded(String id) {
                        // This is relayed to the interstitial listener only. Fallback rewards come
                        // from onAdClosed instead.
                        if (interstitialListener != null) {
                            interstitialListener.onAdRewarded(id);
                        }
                    }

                    @Override
                    public void onAdClosed(String id) {
                        // For a fallback interstitial, the close grants the reward:
                        // rewardedListener gets onAdRewarded and then onAdClosed with the
                        // interstitial's id, before interstitialListener's onAdClosed. The flag is
                        // left set.
                        if(interstitialPending){
                            logEvent(xorDecodeString(new byte[]{}, ""), xorDecodeString(new byte[]{}, ""), xorDecodeString(new byte[]{}, ""), id);
                            if(rewardedListener != null){
                                rewardedListener.onAdRewarded(id);
                                rewardedListener.onAdClosed(id);
                            }
                        }

                        if (interstitialListener != null) {
                            interstitialListener.onAdClosed(id);
                        }
                    }
                }).withActivity(activity);
    }
    
    private void setupBannerAds(Activity activity, ViewGroup bannerLayout) {
        // The listener is set before init, because init starts loading at once and the load
        // callbacks read the listener.
        BannerAdManager.getInstance()
                .setListener(new AdCallbacks() {
                    @Override
                    public void onAdLoaded(String id) {
                        if (bannerListener != null) {
                            bannerListener.onAdLoaded(id);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(String id) {
                        if (bannerListener != null) {
                            bannerListener.onAdLoadFailed(id);
                        }
                    }

                    @Override
                    public void onAdShow(String id) {
                        if (bannerListener != null) {
                            bannerListener.onAdShow(id);
                        }
                    }

                    @Override
                    public void onAdClicked(String id) {
                        if (bannerListener != null) {
                            bannerListener.onAdClicked(id);
                        }
                    }

                    @Override
                    public void onAdRewarded(String id) {
                        if (bannerListener != null) {
                            bannerListener.onAdRewarded(id);
                        }
                    }

                    @Override
                    public void onAdClosed(String id) {
                        if (bannerListener != null) {
                            bannerListener.onAdClosed(id);
                        }
                    }
                })
                .init(activity, bannerLayout);
    }

}
