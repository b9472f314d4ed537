/*
 * Static names over ContextHolder: init stores the application and getContext returns it, or null
 * before init.
 */
package app;

import android.app.Application;
import android.content.Context;

/** Hands on to {@link ContextHolder}. */
public final class ContextOnly {

    private ContextOnly() {
    }

    public static void init(Application application) {
        ContextHolder.init(application);
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }
}
