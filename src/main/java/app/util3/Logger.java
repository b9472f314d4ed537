/*
 * Wraps android.util.Log behind a private DEBUG flag that is false and is never set in this class,
 * so every method here returns without logging. The one-argument d and e use an empty tag, while
 * logVerbose uses TAG.
 */
package app.util3;

import android.util.Log;
import codec.StringDecoder;

public class Logger {
    private static boolean DEBUG = false;

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static void logVerbose(String message) {
        if (DEBUG) {
            Log.v(TAG, message);
        }
    }

    public static void v(String tag,String message) {
        if (DEBUG) {
            Log.v(tag, message);
        }
    }

    public static void d(String tag,String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void d(String message) {
        if (DEBUG) {
            Log.d("", message);
        }
    }

    public static void e(String message) {
        if (DEBUG) {
            Log.e("", message);
        }
    }

    public static void e(String tag,String message) {
        if (DEBUG) {
            Log.e(tag, message);
        }
    }
}
