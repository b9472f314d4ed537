/*
 * Static names over ContextHolder. init must run before getContext, which otherwise returns null;
 * getHandler creates a main-looper handler on its first call.
 */
package ads.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import app.ContextHolder;

/** Hands on to {@link ContextHolder}. */
public final class AppContext {

    private AppContext() {
    }

    public static void init(Application application) {
        ContextHolder.init(application);
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }

    public static Handler getHandler() {
        return ContextHolder.getHandler();
    }
}
