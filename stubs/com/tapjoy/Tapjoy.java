// Stand-in for the Tapjoy SDK (offerwall service): connection and placements.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Hashtable;

/**
 * The stand-in Tapjoy SDK. connect with a non-empty SDK key answers onConnectSuccess on the main looper and the
 * SDK is then connected; an empty key answers onConnectFailure.
 */
public class Tapjoy {
    private static boolean connected;

    public static boolean connect(Context context, final String sdkKey, Hashtable<String, ?> flags, final TJConnectListener listener) {
        // Only whether the key is empty decides the result here; context and flags are ignored,
        // and no server is contacted as in the real SDK.
        post(() -> {
            connected = !TextUtils.isEmpty(sdkKey);
            if (connected) {
                listener.onConnectSuccess();
            } else {
                listener.onConnectFailure();
            }
        });
        return !TextUtils.isEmpty(sdkKey);
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setUserID(String userId) {
        Log.d("Tapjoy", "user id " + userId);
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    public static String getVersion() {
        return "stand-in 1.0";
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
