/*
 * One static method that returns SdkBridge's debug flag for the given context.
 */
package app;

import android.content.Context;

import app.ads.SdkBridge;

/** Hands on to {@link SdkBridge#isDebug(Context)}. */
public final class PrefsHelper {

    private PrefsHelper() {
    }

    public static boolean isDebug(Context context) {
        return SdkBridge.isDebug(context);
    }
}
