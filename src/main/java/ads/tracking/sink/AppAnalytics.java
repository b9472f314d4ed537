package ads.tracking.sink;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ads.analytics.AnalyticsSdk;
import app.ContextOnly;
import app.PrefsHelperCopy;
import codec.XorCipher;

public class AppAnalytics {
    private static String TAG = "";

    static {
        TAG = XorCipher.xorDecodeString(
                new byte[]{},
                ""
        );
    }

    public static void init(Application application, String BUGLY_APP_ID) {

        boolean isDebug = PrefsHelperCopy.isDebug(application);

        ContextOnly.init(application);

        // init bugly for crash report
        if (!TextUtils.isEmpty(BUGLY_APP_ID)) {
            CrashReport.initCrashReport(application.getApplicationContext(), BUGLY_APP_ID, isDebug);
        }

        AnalyticsSdk.initWithSavedChannel(application);

        PrefsHelperCopy.putInt(application, XorCipher.xorDecodeString(new byte[]{}, ""), 0);

        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
        HashMap<String, Object> map = new HashMap<String, Object>() {
            {
                put(XorCipher.xorDecodeString(new byte[]{}, ""), XorCipher.xorDecodeString(new byte[]{}, ""));
                put(XorCipher.xorDecodeString(new byte[]{}, ""), XorCipher.xorDecodeString(new byte[]{}, ""));
            }
        };
        AnalyticsSdk.logEventWithMap(XorCipher.xorDecodeString(new byte[]{}, ""), map);
    }


    public static void onResume(Activity context) {
    }

    public static void onPause(Activity context) {
    }

    public static void reportError(String errorMessage) {
        try {
            int hashCode = (PrefsHelperCopy.getVersionCode(ContextOnly.getContext()) + errorMessage).hashCode();
            int lastErrorHash = PrefsHelperCopy.getInt(ContextOnly.getContext(), XorCipher.xorDecodeString(new byte[]{}, ""), 0);
            if (hashCode != lastErrorHash) {
                reportError(ContextOnly.getContext(), errorMessage);
                PrefsHelperCopy.putInt(ContextOnly.getContext(), XorCipher.xorDecodeString(new byte[]{}, ""), hashCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportError(Context context, String errorMessage) {
        try {
            CrashReport.postCatchedException(new Throwable(errorMessage));
        } catch (Exception ignored) {
        }
    }

    public static void reportError(Context context, Throwable throwable) {
        try {
            CrashReport.postCatchedException(throwable);
        } catch (Exception ignored) {
        }
    }

    // Events go to AnalyticsSdk; a label or a value is put under the event's own id
    public static void onEvent(Context context, String arg1) {
        AnalyticsSdk.logEventWithMap(arg1, null);
    }

    public static void onEvent(Context context, String arg1, String arg2) {
        AnalyticsSdk.logEventWithMap(arg1, Collections.<String, Object>singletonMap(arg1, arg2));
    }

    public static void onEvent(Context context, String arg1, Map<String, String> arg2) {
        AnalyticsSdk.logEventWithMap(arg1, arg2 == null ? null : new HashMap<String, Object>(arg2));
    }

    public static void onEventValue(Context context, String arg1, Map<String, String> map2, int duration) {
        HashMap<String, Object> map = map2 == null ? new HashMap<String, Object>() : new HashMap<String, Object>(map2);
        map.put(arg1, duration);
        AnalyticsSdk.logEventWithMap(arg1, map);
    }
}
