// Stand-in for the Adjust SDK (attribution service): records the config, events and lifecycle it is given.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adjust's static entry point. It keeps the config, the tracked events and the lifecycle state for a reader, gives
 * a generated adid once started, and has no attribution until a test sets one with {@link #setAttribution}.
 */
public class Adjust {
    private static final String TAG = "Adjust";
    private static final String SDK_VERSION = "stand-in-1.0";
    private static final List<AdjustEvent> trackedEvents = new CopyOnWriteArrayList<>();
    private static volatile AdjustConfig config;
    private static volatile String adid;
    private static volatile AdjustAttribution attribution;
    private static volatile boolean resumed;

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
        }
        Log.i(TAG, "onCreate appToken=" + adjustConfig.getAppToken() + " environment=" + adjustConfig.getEnvironment()
                + " adid=" + adid);
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
        Log.i(TAG, "trackEvent " + event);
    }

    /** The device's Adjust id: null until {@link #onCreate} has run. */
    public static String getAdid() {
        return adid;
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static void onResume() {
        resumed = true;
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        resumed = false;
        Log.i(TAG, "onPause");
    }

    /** The config given to {@link #onCreate}, or null. */
    public static AdjustConfig getConfig() {
        return config;
    }

    /** Whether the last lifecycle call was {@link #onResume}. */
    public static boolean isResumed() {
        return resumed;
    }

    /** The events tracked so far, oldest first. */
    public static List<AdjustEvent> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    public static void clearTrackedEvents() {
        trackedEvents.clear();
    }

    /** For tests: sets the attribution and tells the config's listener, as a new attribution from the server would. */
    public static void setAttribution(AdjustAttribution newAttribution) {
        attribution = newAttribution;
        AdjustConfig current = config;
        if (current != null && current.getOnAttributionChangedListener() != null) {
            current.getOnAttributionChangedListener().onAttributionChanged(newAttribution);
        }
    }
}
