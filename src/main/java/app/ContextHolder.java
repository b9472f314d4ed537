/*
 * Shared static state read by all the context facades. init stores the application, setActivity
 * stores the current activity, and getHandler creates the main handler on its first call.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The one holder of the application context, the main-thread handler and the current activity. */
public final class ContextHolder {

    /**
     * Null until init runs; every facade's getContext returns null before that.
     */
    private static Context context;
    private static Activity activity;
    private static Handler handler;

    private ContextHolder() {
    }

    public static void init(Application application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Synchronized so that concurrent first calls create only one handler.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Only replaces the reference; nothing here clears it when the activity ends.
     */
    public static void setActivity(Activity current) {
        activity = current;
    }
}
