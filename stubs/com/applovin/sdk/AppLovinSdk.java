// Stand-in for the AppLovin SDK (ad service): the SDK singleton, its start-up and settings.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The stand-in AppLovin SDK, one per process. initializeSdk answers onSdkInitialized on the main looper; the user id
 * and mediation provider it is given are not used here.
 */
public class AppLovinSdk {
    public static final String VERSION = "stand-in 1.0";
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /**
     * The user id and the mediation provider below are dropped here; the AppLovin SDK keeps both.
     */
    public void setUserIdentifier(String userIdentifier) {
    }

    public void setMediationProvider(String mediationProvider) {
    }

    /** The stand-in has no debugger screen: it logs the request. */
    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "mediation debugger requested (stand-in " + VERSION + ")");
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
