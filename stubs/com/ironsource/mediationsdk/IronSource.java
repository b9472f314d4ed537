// Stand-in for the ironSource SDK (ad service with an offerwall): start-up and the offerwall.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import java.util.Arrays;

/**
 * The stand-in ironSource SDK. init records the app key; on the main looper the offerwall becomes available when
 * the key is not empty and OFFERWALL was asked for, and the listener is told so. showOfferwall answers opened then
 * closed, or a show failure when the offerwall is not available or a test has set {@link #setShowFails}; the number
 * of offerwalls shown is kept for a reader.
 */
public class IronSource {
    private static final String TAG = "IronSource";
    private static OfferwallListener offerwallListener;
    private static String appKey;
    private static boolean offerwallAvailable;
    private static int offerwallShowCount;
    private static boolean showFails;

    public enum AD_UNIT { OFFERWALL }

    /**
     * Only logged here; ironSource keeps the id to credit offerwall rewards to this user.
     */
    public static void setUserId(String userId) {
        Log.d(TAG, "user id " + userId);
    }

    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        appKey = key;
        // Any non-empty key counts here; ironSource checks the key with its servers before the
        // offerwall becomes available.
        final boolean available = !TextUtils.isEmpty(key) && Arrays.asList(adUnits).contains(AD_UNIT.OFFERWALL);
        post(() -> {
            offerwallAvailable = available;
            if (offerwallListener != null) {
                offerwallListener.onOfferwallAvailable(available);
            }
        });
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static boolean isOfferwallAvailable() {
        return offerwallAvailable;
    }

    public static void showOfferwall() {
        if (!offerwallAvailable || showFails) {
            post(() -> offerwallListener.onOfferwallShowFailed(new IronSourceError("offerwall not available, app key: " + appKey)));
            return;
        }
        offerwallShowCount++;
        post(() -> offerwallListener.onOfferwallOpened());
        post(() -> offerwallListener.onOfferwallClosed());
    }

    /** How many offerwalls were shown so far. */
    public static int getOfferwallShowCount() {
        return offerwallShowCount;
    }

    /** For tests: while set, every show fails. */
    public static void setShowFails(boolean fails) {
        showFails = fails;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
