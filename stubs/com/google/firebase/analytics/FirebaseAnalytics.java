// Stand-in for Firebase Analytics (analytics service): keeps and logs the events logged to it.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Firebase Analytics: one instance, which logs every event logged to it and keeps its name. */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final List<String> loggedEvents = new CopyOnWriteArrayList<>();
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Events stay in this process here; Firebase Analytics uploads them to its service.
        loggedEvents.add(name);
        Log.i(TAG, "logEvent " + name + " " + params);
    }

    /** The names of the events logged so far, oldest first. */
    public static List<String> getLoggedEvents() {
        return new ArrayList<>(loggedEvents);
    }

    public static void clearLoggedEvents() {
        loggedEvents.clear();
    }
}
