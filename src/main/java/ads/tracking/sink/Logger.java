/*
 * The static flag gates both method names; verbose is an alias for v.
 */
package ads.tracking.sink;

import android.util.Log;

/** Verbose log of the SDK facade, written only while {@link #setEnabled} has turned it on. */
public class Logger {
    /**
     * Starts off, so nothing is written until setEnabled(true) is called.
     */
    private static boolean DEBUG = false;

    public static void setEnabled(boolean enabled) {
        DEBUG = enabled;
    }

    public static void v(String tag, String message) {
        if (DEBUG) {
            Log.v(tag, message);
        }
    }

    public static void verbose(String tag, String message) {
        v(tag, message);
    }
}
