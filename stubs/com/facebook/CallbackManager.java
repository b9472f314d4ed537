// Stand-in for the Facebook SDK (sign-in service): takes activity results meant for Facebook's own screens.
package com.facebook;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Routes activity results to the Facebook flow registered for their request code. */
public class CallbackManager {
    private final Map<Integer, Callback> callbacks = new ConcurrentHashMap<>();

    /** A Facebook flow that reads the result of its own screen. */
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    /** Makes callback managers. */
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    /** Whether the result belonged to a registered Facebook flow. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
