/*
 * Two pieces of static state: the context, which lives in ContextHolder so init here also sets it
 * for every other caller, and a token map held in this class.
 */
package ads.tracking.store;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.ContextHolder;

/** The context (held by {@link ContextHolder}) and the event-key to Adjust-token map that AdjustTracker uses. */
public final class TrackerRegistry {
    /**
     * Starts as an empty map. setEventTokens replaces the reference, and getEventTokens returns
     * the live map, so changes a caller makes to it change the registry.
     */
    private static Map<String, String> eventTokens = new HashMap<>();

    private TrackerRegistry() {
    }

    public static void init(Application application) {
        ContextHolder.init(application);
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }

    public static Map<String, String> getEventTokens() {
        return eventTokens;
    }

    public static void setEventTokens(Map<String, String> tokens) {
        eventTokens = tokens;
    }
}
