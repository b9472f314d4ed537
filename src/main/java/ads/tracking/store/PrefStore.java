/*
 * Static names over SdkBridge and SystemUtils for the debug flag and typed preferences, plus JSON
 * puts that never throw.
 */
package ads.tracking.store;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.SdkBridge;
import app.util3.SystemUtils;

/** Preference names that hand on to {@link SystemUtils}, and JSON puts that skip a value JSON refuses. */
public final class PrefStore {

    private PrefStore() {
    }

    public static boolean isDebug(Context context) {
        return SdkBridge.isDebug(context);
    }

    public static void putString(Context context, String key, String value) {
        SystemUtils.saveString(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return SystemUtils.getString(context, key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        SystemUtils.saveLong(context, key, value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return SystemUtils.getLong(context, key, defValue);
    }

    /**
     * Both typed puts go through putJsonValue; the long is boxed on the way.
     */
    public static void putJsonString(JSONObject json, String key, String value) {
        putJsonValue(json, key, value);
    }

    public static void putJsonLong(JSONObject json, String key, long value) {
        putJsonValue(json, key, value);
    }

    public static void putJsonValue(JSONObject json, String key, Object value) {
        try {
            // JSONObject.put throws for a null key or a non-finite number; that exception is
            // swallowed and the object is left unchanged.
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
