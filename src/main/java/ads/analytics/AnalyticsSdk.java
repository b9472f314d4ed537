/*
 * Static front end that turns ad, custom, JSON, account and session events into JsonElement
 * payloads and hands them to one ReportController kept in a static field. init(Application,
 * String) must run first. It sets up the app context and registers a session listener whose
 * callbacks schedule flushes, handle pauses and report heartbeats through this class. It then
 * picks AlternateReportController or ReportQueue depending on whether the configured user ID is
 * the default, and logs startup events. Public logging methods check that the controller exists
 * and otherwise log an error and return, so calls made before init are dropped, not queued.
 * Logging paths end in dispatchEventInternal, which passes an event key, the payload and a boolean
 * flag to tracker.enqueue.
 */
package ads.analytics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import codec.XorCipher;
import app.filter.HostFilter;
import app.json.DeviceInfo;
import app.json.JsonElement;
import app.json.LabelCount;
import app.json.NameValue;
import app.json.NamedMap;
import app.json.NamedObject;
import app.json.NamedString;
import app.json.NullJsonElement;
import app.json.TypeContent;
import app.json.TypeValue;
import app.util2.AnalyticsReporter;
import analytics.session.SessionListener;
import analytics.session.SessionTracker;
import ads.tracking.sink.AdjustTracker;
import ads.tracking.sink.Logger;

public class AnalyticsSdk {

    /**
     * Decoded once when the class loads and used as the tag for every Log and Logger call here.
     */
    private static String TAG = XorCipher.xorDecodeString(new byte[]{}, "");
    /**
     * Null until init manages to construct a controller. No code in this class sets it back to
     * null, so once assigned it stays for the life of the process. If construction fails, it stays
     * null and a later init call tries again.
     */
    private static ReportController tracker;

    // ========== Ad Tracking Methods ==========  (各种广告事件上报)

    /**
     * Log ad event with double revenue (convenience method)  (简化版广告事件上报)
     */
    public static void logAdDouble(String adType, String adNetwork, String adUnitId,
                                   String placement, String eventType, double revenueDouble) {
        // The four optional detail strings are passed as null, so neither the JSON payload nor the
        // DeviceInfo payload carries them.
        logAd(adType, adNetwork, adUnitId, placement, eventType, revenueDouble, null, null, null, null);
    }

    /**
     * Log ad event with float revenue (convenience method)  (浮点型收益简化版)
     */
    public static void logAdFloat(String adType, String adNetwork, String adUnitId,
                                  String placement, String eventType, float revenueFloat) {
        // The float is widened to double on the way in, carrying over its binary value: 0.1f
        // arrives as 0.10000000149011612, not 0.1.
        logAd(adType, adNetwork, adUnitId, placement, eventType, revenueFloat, null, null, null, null);
    }

    /**
     * Log complete ad event with all parameters (full version without labels)  (完整广告事件上报)
     */
    public static void logAd(String adType, String adNetwork, String adUnitId,
                             String placement, String eventType, double revenueDouble,
                             String adDetail, String adRefer, String reserved1, String reserved2) {
        // Without a controller the event is dropped after an error log; nothing is buffered for
        // later.
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        // Log ad event details
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + adType
                + XorCipher.xorDecodeString(new byte[]{}, "") + adNetwork
                + XorCipher.xorDecodeString(new byte[]{}, "") + eventType
                + XorCipher.xorDecodeString(new byte[]{}, "") + revenueDouble);
        // Each ad event is reported twice: once as a nested JSON event through sendAdEvent (flag
        // false) and once as a DeviceInfo payload through dispatchEvent (flag true). keyword and
        // label1 are null on this path.
        sendAdEvent(adNetwork, eventType, revenueDouble, adDetail, adRefer,
                reserved1, reserved2, null, null);
        // dispatchEvent fixes the flag to true for this second copy, unlike the JSON copy.
        dispatchEvent(XorCipher.xorDecodeString(new byte[]{}, ""), new DeviceInfo(adType, adNetwork, adUnitId, placement, eventType,
                revenueDouble, adDetail, adRefer, reserved1, reserved2));
    }

    /**
     * Log complete ad event with keyword, label1, and label2  (带标签的完整广告事件)
     */
    public static void logAdExtended(String adType, String adNetwork, String adUnitId,
                                     String placement, String eventType, double revenueDouble,
                                     String adDetail, String adRefer, String reserved1,
                                     String reserved2, String keyword, String label1) {
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        // Log extended ad event details
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + adType
                + XorCipher.xorDecodeString(new byte[]{}, "") + adNetwork
                + XorCipher.xorDecodeString(new byte[]{}, "") + eventType
                + XorCipher.xorDecodeString(new byte[]{}, "") + revenueDouble
                + XorCipher.xorDecodeString(new byte[]{}, "") + adDetail
                + XorCipher.xorDecodeString(new byte[]{}, "") + keyword);
        // Same double reporting as logAd, but keyword and label1 reach both payloads, and
        // DeviceInfo gets its twelve-argument form.
        sendAdEvent(adNetwork, eventType, revenueDouble, adDetail, adRefer,
                reserved1, reserved2, keyword, label1);
        dispatchEvent(XorCipher.xorDecodeString(new byte[]{}, ""), new DeviceInfo(adType, adNetwork, adUnitId, placement, eventType,
                revenueDouble, adDetail, adRefer, reserved1, reserved2, keyword, label1));
    }

    /**
     * Builds a detail object from the ad fields, wraps it with a second fixed entry in an outer
     * object, and logs the result through logJsonEvent. The tracker check there applies again, and
     * the JSON copy is enqueued with flag false.
     */
    private static void sendAdEvent(String adNetwork, String eventType, double revenueDouble,
                                    String adDetail, String adRefer, String reserved1,
                                    String reserved2, String keyword, String label1) {
        try {
            // With Android's org.json, putting a null value removes the key, so null adDetail,
            // adRefer, reserved, keyword or label1 values are left out of the detail object rather
            // than written as JSON null.
            JSONObject eventData = new JSONObject();
            JSONObject eventDetail = new JSONObject();
            eventDetail.put(XorCipher.xorDecodeString(new byte[]{}, ""), eventType);
            eventDetail.put(XorCipher.xorDecodeString(new byte[]{}, ""), adNetwork);
            eventDetail.put(XorCipher.xorDecodeString(new byte[]{}, ""), adDetail);
            eventDetail.put(XorCipher.xorDecodeString(new byte[]{}, ""), adRefer);
            eventDetail.put(XorCipher.xorDecodeString(new byte[]{}, ""), reserved1);
            eventDetail.put(XorCipher.xorDecodeString(new byte[]{}, ""), reserved2);
            // JSONObject.put rejects NaN and infinite doubles with a JSONException, which the
            // catch below absorbs, so such a revenue loses the JSON copy while the DeviceInfo copy
            // is still sent by the caller.
            eventDetail.put(XorCipher.xorDecodeString(new byte[]{}, ""), revenueDouble);
            eventDetail.put(XorCipher.xorDecodeString(new byte[]{}, ""), keyword);
            eventDetail.put(XorCipher.xorDecodeString(new byte[]{}, ""), label1);
            eventData.put(XorCipher.xorDecodeString(new byte[]{}, ""),
                    XorCipher.xorDecodeString(new byte[]{}, ""));
            eventData.put(XorCipher.xorDecodeString(new byte[]{}, ""),
                    eventDetail);
            logJsonEvent(XorCipher.xorDecodeString(new byte[]{}, ""), eventData);
        } catch (Exception e) {
            // Failures only print a stack trace; the caller goes on to dispatch the DeviceInfo
            // copy regardless.
            e.printStackTrace();
        }
    }

    // ========== Custom Event Methods ==========  (自定义事件上报)

    /**
     * Log user event with name and value  (用户自定义事件)
     */
    public static void logUserEvent(String eventName, int eventValue) {
        // The flag defaults to false; callers who need it set use logUserEventWithFlag.
        logUserEventWithFlag(eventName, eventValue, false);
    }

    /**
     * Core method for logging user events  (核心事件上报方法)
     */
    public static void logUserEventWithFlag(String eventName, int eventValue, boolean newParams) {
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        // The name is logged before the empty check, so an empty name still produces a verbose
        // line and is then dropped.
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + eventName);
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // The event is enqueued first and only then forwarded to AdjustTracker, so a failure in
        // that forward cannot stop the queued copy.
        dispatchEventInternal(XorCipher.xorDecodeString(new byte[]{}, ""), new LabelCount(eventName, eventValue), newParams);
        // Every non-empty user event name is also forwarded; exceptions from that call are caught
        // inside trackEvent.
        trackEvent(eventName);
    }

    /**
     * Log user status event  (用户状态事件)
     */
    public static void logUserStatus(String statusName, String statusValue) {
        logUserStatusWithFlag(statusName, statusValue, false);
    }

    /**
     * Core method for logging user status  (核心状态上报方法)
     */
    public static void logUserStatusWithFlag(String statusName, String statusValue, boolean newParams) {
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + statusName);
        if (TextUtils.isEmpty(statusName)) {
            return;
        }
        dispatchEventInternal(XorCipher.xorDecodeString(new byte[]{}, ""), new NameValue(statusName, statusValue), newParams);
        // Only status names ending with one decoded suffix are forwarded to AdjustTracker; all
        // others are just enqueued.
        if (statusName.endsWith(XorCipher.xorDecodeString(new byte[]{}, ""))) {
            trackEvent(statusName);
        }
    }

    /**
     * Log event with map parameters  (Map参数事件)
     */
    public static void logEventWithMap(String eventType, Map<String, Object> eventParams) {
        logEventWithMapFlag(eventType, eventParams, false);
    }

    /**
     * Core method for logging map-based events  (核心Map事件上报)
     */
    public static void logEventWithMapFlag(String eventType, Map<String, Object> eventParams, boolean newParams) {
        // The public map path always sets applyFilter to true, so HostFilter gets a say on these
        // events.
        logEventInternal(eventType, eventParams, newParams, true);
    }

    /**
     * Internal event logging with filter support  (内部事件上报，带过滤功能)
     */
    public static void logEventInternal(String eventType, Map<String, Object> eventParams,
                                        boolean newParams, boolean applyFilter) {
        // Public so that init and the heartbeat callback can pass applyFilter false and skip
        // HostFilter for their own events.
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        // The && short-circuits, so HostFilter is not consulted at all when applyFilter is false.
        // When it is consulted and matchesParams returns false, only the event type is logged and
        // the event is dropped.
        if (applyFilter && !HostFilter.getInstance().matchesParams(eventType, eventParams)) {
            Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + eventType);
            return;
        }
        // eventParams is handed over as given, including null, which init uses for one of its
        // startup events.
        dispatchEventInternal(XorCipher.xorDecodeString(new byte[]{}, ""), new NamedMap(eventType, eventParams), newParams);
    }

    // ========== JSON Event Methods ==========  (JSON事件上报)

    /**
     * Log JSON object event  (JSON对象事件)
     */
    public static void logJsonEvent(String eventType, JSONObject eventJson) {
        // The flag defaults to false; this is also the entry used by sendAdEvent.
        logJsonEventInternal(eventType, eventJson, false);
    }

    /**
     * Core method for logging JSON events  (核心JSON事件上报)
     */
    public static void logJsonEventInternal(String eventType, JSONObject eventJson, boolean newParams) {
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
        // eventType is not checked for emptiness on this path, so an empty or null type reaches
        // NamedObject unchanged.
        dispatchEventInternal(XorCipher.xorDecodeString(new byte[]{}, ""), new NamedObject(eventType, eventJson), newParams);
    }

    /**
     * Log normal key-value event  (普通键值对事件)
     */
    public static void logNormal(String eventType, String eventData) {
        // The flag defaults to false.
        logNormalInternal(eventType, eventData, false);
    }

    /**
     * Core method for logging normal events  (核心普通事件上报)
     */
    public static void logNormalInternal(String eventType, String eventData, boolean newParams) {
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        // Key-value events have no filter bypass: every non-empty type must pass
        // HostFilter.allowsPair or it is dropped after a verbose log.
        if (!HostFilter.getInstance().allowsPair(eventType, eventData)) {
            Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + eventType);
            return;
        }
        dispatchEventInternal(XorCipher.xorDecodeString(new byte[]{}, ""), new NamedString(eventType, eventData), newParams);
    }

    /**
     * Log normal event with JSON string parsing  (普通JSON字符串事件)
     */
    public static void logNormalForJson(String eventType, String jsonString) {
        logNormalJsonInternal(eventType, jsonString, false);
    }

    /**
     * Core method for logging normal JSON events  (核心普通JSON事件上报)
     */
    public static void logNormalJsonInternal(String eventType, String jsonString, boolean newParams) {
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
        try {
            // A malformed or null string throws here and the catch swallows it, so no event is
            // queued. For example "{" fails, while "{}" produces an empty object event.
            JSONObject jsonObject = new JSONObject(jsonString);
            // The parsed object goes through logJsonEventInternal, which repeats the controller
            // check and keeps the caller's flag.
            logJsonEventInternal(eventType, jsonObject, newParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ========== User Account Methods ==========  (用户账号事件)

    /**
     * Log user account event  (用户账号事件)
     */
    public static void logUserAccount(String accountType, String accountId) {
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + accountType);
        if (TextUtils.isEmpty(accountType)) {
            return;
        }
        // Account events always use flag true, with no caller-facing variant to change it.
        dispatchEventInternal(XorCipher.xorDecodeString(new byte[]{}, ""), new TypeValue(accountType, accountId), true);
    }

    /**
     * Log user invitation event  (用户邀请事件)
     */
    public static void logUserInvite(String inviteType, String inviteContent) {
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + inviteType);
        if (TextUtils.isEmpty(inviteType)) {
            return;
        }
        // Invitation events also always use flag true; an empty type returns before dispatch.
        dispatchEventInternal(XorCipher.xorDecodeString(new byte[]{}, ""), new TypeContent(inviteType, inviteContent), true);
    }

    /**
     * Log effective user action  (有效用户行为)
     */
    public static void logEffective() {
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
        // NullJsonElement carries no fields, so the decoded event key alone identifies this event.
        dispatchEventInternal(XorCipher.xorDecodeString(new byte[]{}, ""), new NullJsonElement(), true);
    }

    // ========== Event Dispatch Methods ==========  (事件分发方法)

    private static void dispatchEvent(String eventKey, JsonElement jsonElement) {
        // Fixes the flag to true; used only for the DeviceInfo copy of ad events.
        dispatchEventInternal(eventKey, jsonElement, true);
    }

    /**
     * Single funnel to the controller. It repeats the null check, so private callers such as
     * dispatchEvent need no guard of their own.
     */
    private static void dispatchEventInternal(String eventKey, JsonElement jsonElement, boolean flag) {
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        // The flag is forwarded unchanged; what it means is decided by the controller
        // implementation chosen in init.
        tracker.enqueue(eventKey, jsonElement, flag);
    }

    /**
     * Flush pending events  (刷新待发送事件)
     */
    public static void flush() {
        // Unlike the logging methods, flushing before init returns silently with no error log.
        if (tracker == null) {
            return;
        }
        tracker.resetAndFlush();
    }

    // ========== Initialization Methods ==========  (SDK初始化)

    /**
     * Initialize SDK with application context and user ID  (SDK初始化，带应用上下文和用户ID)
     */
    public static void init(Application application, String userId) {
        // Runs before the early return, so AppContext.init is called on every init call, even
        // after the controller exists.
        AppContext.init(application);
        // A second init call returns here, so its userId is never written to ReportConfig and no
        // startup events are sent again.
        if (tracker != null) {
            return;
        }

        // Must precede the controller choice below, because shouldUseAlternateTracker reads
        // ReportConfig to decide.
        ReportConfig.setUserId(userId);
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + userId);
        // Stores the current wall-clock time in milliseconds under a decoded key each time this
        // first-time setup runs.
        AppUtils.saveLong(AppContext.getContext(),
                XorCipher.xorDecodeString(new byte[]{}, ""),
                System.currentTimeMillis());

        // Initialize session tracker
        try {
            // The listener is registered before tracker is assigned, so callbacks that arrive
            // early see null; onSessionStarted checks for that. A failure here is swallowed
            // silently and setup continues.
            SessionTracker sessionTracker = new SessionTracker();
            sessionTracker.init(application, new SessionListener() {
                @Override
                public void onSessionStarted() {
                    if (tracker != null) {
                        // Only schedules a flush when a controller exists; an earlier session
                        // start is skipped, not deferred.
                        tracker.scheduleFlush();
                    }
                }

                @Override
                public void onAfterPause() {
                    // Routed to the private onPause, which logs an error instead of pausing when
                    // no controller exists.
                    AnalyticsSdk.onPause();
                }

                @Override
                public void onSessionEnded(String sessionId, long startTime, long duration) {
                    try {
                        // The (int) cast keeps only the low 32 bits of the long, so a duration of
                        // 2,147,483,648 would be reported as -2,147,483,648.
                        AnalyticsReporter.onEventValue(AppContext.getContext(),
                                XorCipher.xorDecodeString(new byte[]{}, ""), new HashMap<String, String>(), (int) duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onActivityTimed(String sessionId, long sessionStartTime, String className, long activityStartTime, long activityDuration) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onHeartbeat(String sessionId, long startTime, long lastReportTime, long duration) {
                    // Each of the three heartbeat reports has its own try, so one failing does not
                    // stop the others from being sent.
                    try {
                        AnalyticsReporter.onEventValue(AppContext.getContext(),
                                XorCipher.xorDecodeString(new byte[]{}, ""), new HashMap<String, String>(), (int) duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Exceptions from this event are ignored without even a stack trace.
                        AnalyticsReporter.onEvent(AppContext.getContext(), XorCipher.xorDecodeString(new byte[]{}, ""));
                    } catch (Exception ex) {
                    }

                    // Report the activity's times, with the duration in seconds
                    try {
                        Map<String, Object> eventParams = new HashMap<>();
                        JSONObject activityData = new JSONObject();
                        activityData.put(XorCipher.xorDecodeString(new byte[]{}, ""), sessionId);
                        activityData.put(XorCipher.xorDecodeString(new byte[]{}, ""), startTime);
                        activityData.put(XorCipher.xorDecodeString(new byte[]{}, ""), lastReportTime);
                        // Divides by 1000.0 so the result is a fractional number of seconds: a
                        // duration of 90500 becomes 90.5.
                        activityData.put(XorCipher.xorDecodeString(new byte[]{}, ""), duration / 1000.0);
                        eventParams.put(XorCipher.xorDecodeString(new byte[]{}, ""), activityData);
                        // applyFilter false lets the heartbeat bypass HostFilter, and flag true is
                        // passed to the controller.
                        AnalyticsSdk.logEventInternal(XorCipher.xorDecodeString(new byte[]{}, ""), eventParams, true, false);
                        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + (duration / 1000.0));
                    } catch (Exception ex) {
                    }
                }


            });
        } catch (Exception e) {
        }

        // 初始化统计上报控制器
        try {
            // The branch depends on the user ID stored above: a default ID selects
            // AlternateReportController, any other selects ReportQueue. If either constructor
            // throws, tracker stays null and every later call is dropped until init succeeds.
            if (shouldUseAlternateTracker()) {
                tracker = new AlternateReportController();
                Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + userId);
            } else {
                tracker = new ReportQueue();
                Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + userId);
            }
        } catch (Exception e) {
        }

        try {
            // Double-brace initialization builds an anonymous HashMap subclass holding two decoded
            // key-value pairs.
            HashMap<String, Object> initParams = new HashMap<String, Object>() {
                {
                    put(XorCipher.xorDecodeString(new byte[]{}, ""), XorCipher.xorDecodeString(new byte[]{}, ""));
                    put(XorCipher.xorDecodeString(new byte[]{}, ""),
                            XorCipher.xorDecodeString(new byte[]{}, ""));
                }
            };
            // Sent with flag false and applyFilter false, so HostFilter cannot drop this startup
            // event.
            logEventInternal(XorCipher.xorDecodeString(new byte[]{}, ""), initParams, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent with null parameters, flag true and no filter; this call is outside any try block.
        logEventInternal(XorCipher.xorDecodeString(new byte[]{}, ""), null, true, false);

        try {
            // Reported through AnalyticsReporter as well as the controller; a failure here only
            // prints a stack trace.
            AnalyticsReporter.onEvent(AppContext.getContext(), XorCipher.xorDecodeString(new byte[]{}, ""));
            Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No-op.  (空实现)
     */
    public static void init() {
    }

    /**
     * Initialize SDK with saved channel  (使用保存的渠道初始化)
     */
    public static void initWithSavedChannel(Application application) {
        String userId = ReportConfig.getUserId();
        if (TextUtils.isEmpty(userId)) {
            // An empty or missing stored ID is replaced by a decoded default before init, which
            // then decides the controller choice.
            userId = XorCipher.xorDecodeString(new byte[]{}, "");
        }
        init(application, userId);
    }

    /**
     * Enable or disable SDK  (启用或禁用SDK)
     */
    public static void setEnabled(boolean enabled) {
        // The requested state is logged even when there is no controller to apply it to.
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + enabled);
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        tracker.setEnabled(enabled);
    }

    /**
     * Set pause state  (设置暂停状态)
     */
    public static void setPaused(boolean paused) {
        // Writes the argument into AppFlags.debugEnabled; the controller is not touched here.
        AppFlags.debugEnabled = paused;
    }

    /**
     * No-op.  (空实现)
     */
    public static void setLogEnabled(boolean logEnabled) {
    }

    private static void onResume() {
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
        if (tracker != null) {
            tracker.onResume();
        }
    }

    /**
     * Reached from the session listener's onAfterPause callback.
     */
    private static void onPause() {
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        tracker.onPause();
    }

    public static boolean shouldUseAlternateTracker() {
        // True when ReportConfig considers the stored user ID to be the default, for example after
        // initWithSavedChannel fell back to its decoded default.
        return ReportConfig.isUserIdDefault();
    }

    private static void trackEvent(String eventName) {
        // Exceptions from AdjustTracker are caught so that a failed forward never reaches the
        // logging caller.
        try {
            AdjustTracker.trackKeyEvent(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ========== Login and Authentication Methods ==========  (登录认证)

    /**
     * Handle login success with user ID and server URL (string user ID)  (登录成功处理，用户名版)
     */
    public static void onLoginSuccess(String userId, String serverUrl) {
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        // Requiring both strings to be non-empty means serverUrl has length at least 1, so the
        // charAt(length - 1) call in the posted task always has a valid index.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(serverUrl)) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
        // The work runs later on AppContext's handler, after this method has returned; userId and
        // serverUrl are captured as effectively final values.
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.verbose(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + userId
                        + XorCipher.xorDecodeString(new byte[]{}, "") + serverUrl);
                final String url;
                // Only one trailing slash is removed: "host/api/" becomes "host/api", while
                // "host/api//" becomes "host/api/".
                if (serverUrl.charAt(serverUrl.length() - 1) == '/') {
                    url = serverUrl.substring(0, serverUrl.length() - 1);
                } else {
                    url = serverUrl;
                }
                // The trimmed URL is what gets stored, but the AnalyticsReporter event below is
                // given the untrimmed serverUrl.
                AppUtils.saveString(AppContext.getContext(), XorCipher.xorDecodeString(new byte[]{}, ""), url);
                Logger.verbose(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + serverUrl);
                AppUtils.saveString(AppContext.getContext(), XorCipher.xorDecodeString(new byte[]{}, ""), userId);
                // tracker was non-null when the task was posted and is never reset to null here,
                // so this dereference finds a controller.
                AnalyticsSdk.tracker.flush();
                try {
                    AnalyticsReporter.onEvent(AppContext.getContext(), XorCipher.xorDecodeString(new byte[]{}, ""), serverUrl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Handle login success with user ID, token, and server URL  (登录成功处理，含令牌)
     */
    public static void onLoginSuccess(long userId, String token, String serverUrl) {
        if (tracker == null) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        // The numeric ID must be positive, and token and server URL must be non-empty; any failure
        // logs an error and returns before anything is saved.
        if (userId <= 0L || TextUtils.isEmpty(token) || TextUtils.isEmpty(serverUrl)) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{},
                    ""));
            return;
        }
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The token itself is kept out of the log
                Logger.verbose(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + userId
                        + XorCipher.xorDecodeString(new byte[]{}, "") + "***"
                        + XorCipher.xorDecodeString(new byte[]{}, "") + serverUrl);
                final String url;
                // Same single trailing slash trim as the string overload.
                if (serverUrl.charAt(serverUrl.length() - 1) == '/') {
                    url = serverUrl.substring(0, serverUrl.length() - 1);
                } else {
                    url = serverUrl;
                }

                // Two decoded replacements are applied in order: the first removes every
                // occurrence of one substring, and the second then rewrites another within that
                // result. Swapping them could change the outcome when the two overlap.
                String url2 = url.replace(XorCipher.xorDecodeString(new byte[]{}, ""), "");
                String urlv2 = url2.replace(XorCipher.xorDecodeString(new byte[]{}, ""),
                        XorCipher.xorDecodeString(new byte[]{}, ""));

                Logger.verbose(TAG, XorCipher.xorDecodeString(new byte[]{}, "") + urlv2);
                AppUtils.saveString(AppContext.getContext(), XorCipher.xorDecodeString(new byte[]{}, ""), urlv2);
                // The ID is stored twice: as a long here and as its decimal string below, so 42 is
                // saved both as 42L and as "42".
                AppUtils.saveLong(AppContext.getContext(), XorCipher.xorDecodeString(new byte[]{},
                        ""), userId);

                AppUtils.saveString(AppContext.getContext(), XorCipher.xorDecodeString(new byte[]{}, ""), userId + "");

                // The raw token is persisted even though the verbose log above shows only a mask
                // in its place.
                AppUtils.saveString(AppContext.getContext(), XorCipher.xorDecodeString(new byte[]{}, ""), token);
                AnalyticsSdk.tracker.flush();
            }
        });
    }

}
