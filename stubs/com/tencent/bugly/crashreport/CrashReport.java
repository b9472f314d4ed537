// Stand-in for Tencent Bugly (crash-report service): keeps and logs the caught exceptions posted to it.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Bugly's crash report entry point: logs its start and keeps the throwables posted to it. */
public class CrashReport {
    private static final String TAG = "CrashReport";
    private static final List<Throwable> postedExceptions = new CopyOnWriteArrayList<>();

    /**
     * This only logs; real Bugly installs its crash handlers here.
     */
    public static void initCrashReport(Context context, String crashReportAppId, boolean isDebug) {
        Log.i(TAG, "initCrashReport appId=" + crashReportAppId + " debug=" + isDebug);
    }

    /**
     * The throwable is only kept in memory and logged; real Bugly uploads it to its service.
     */
    public static void postCatchedException(Throwable throwable) {
        postedExceptions.add(throwable);
        Log.w(TAG, "postCatchedException", throwable);
    }

    /** The throwables posted so far, oldest first. */
    public static List<Throwable> getPostedExceptions() {
        return new ArrayList<>(postedExceptions);
    }

    public static void clearPostedExceptions() {
        postedExceptions.clear();
    }
}
