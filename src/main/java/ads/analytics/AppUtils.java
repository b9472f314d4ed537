/*
 * Static names over SystemUtils for preferences, text and network info; every method hands on its
 * arguments unchanged and returns SystemUtils's result.
 */
package ads.analytics;

import android.content.Context;

import app.util3.SystemUtils;

/** Preference and device-helper names that hand on to {@link SystemUtils}. */
public final class AppUtils {

    private AppUtils() {
    }

    public static void saveLong(Context context, String key, long value) {
        SystemUtils.saveLong(context, key, value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return SystemUtils.getLong(context, key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        SystemUtils.saveString(context, key, value);
    }

    public static String collapseSpaces(String text) {
        return SystemUtils.collapseSpaces(text);
    }

    public static String getNetworkName(Context context) {
        return SystemUtils.getNetworkName(context);
    }

    /**
     * Answers through SystemUtils.hasVirtualInterface; the two methods have different names but
     * give the same result.
     */
    public static boolean hasTunnelInterface() {
        return SystemUtils.hasVirtualInterface();
    }
}
