/*
 * Static names that hand on to three different holders: SdkBridge for the debug flag, SystemUtils
 * for int preferences, and AppInfo for the version code.
 */
package app;

import android.content.Context;

import ads.analytics.AppInfo;
import app.ads.SdkBridge;
import app.util3.SystemUtils;

/** Preference and app-info names that hand on to {@link SystemUtils}, {@link SdkBridge} and {@link AppInfo}. */
public final class PrefsHelperCopy {

    private PrefsHelperCopy() {
    }

    public static boolean isDebug(Context context) {
        return SdkBridge.isDebug(context);
    }

    public static void putInt(Context context, String key, int value) {
        SystemUtils.saveInt(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return SystemUtils.getInt(context, key, defValue);
    }

    /**
     * Returns AppInfo's value unchanged, with no caching here.
     */
    public static int getVersionCode(Context context) {
        return AppInfo.getVersionCode(context);
    }
}
