package com.cyvozo.facerob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

import codec.StringDecoder;
import app.util3.EventNames;
import app.util3.EventTimer;
import app.util3.SystemUtils;
import app.ads.SdkBridge;

public class App extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    private static Gson gson = new Gson();
    public static String UID = "";
    public static String INVITE_CODE = "";
    public static boolean isfetchedIDFA = false;
    public static Gson getGson() {
        return gson;
    }


    public static App instance;

    private LifecycleCallbacks mLifeCycleListenerFlavor = new DefaultLifecycleCallbacks();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        fixGMSException();
        mLifeCycleListenerFlavor.onAppCreated(this);
        registerActivityLifecycleCallbacks(this);
        SystemUtils.clearHiddenApiRestrictions();
        fetchIDFA();
        InstallReferrerTracker.getInstance().init(this);
        SdkBridge.getInstance().init(this);
    }

    private void fixGMSException() {
        try {
            handleGMSException();
        } catch (Exception ignored) {
        }
    }

    private void handleGMSException() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        // setup own handler
        Thread.setDefaultUncaughtExceptionHandler(
                new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        if (isGMSException(t, e)) return;
                        defaultHandler.uncaughtException(t, e);
                    }
                });
    }

    private boolean isGMSException(Thread t, Throwable e) {
        if ((e == null) || (t.getId() == 1))
            return false;
        return e.getStackTrace() != null
                && e.getStackTrace().length > 0
                && e.getStackTrace()[0].toString().contains(StringDecoder.decode(new byte[]{}, ""))
                && e.getMessage() != null
                && e.getMessage().contains(StringDecoder.decode(new byte[]{}, ""));
    }


    private void fetchIDFA() {
        new Thread() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(App.this);
                    final String id = adInfo.getId();
                    if (!TextUtils.isEmpty(id)) {
                        SystemUtils.saveString(App.this, StringDecoder.decode(new byte[]{}, ""), id);
                        success = true;
                    } else {
                        success = false;
                    }
                    Log.d(StringDecoder.decode(new byte[]{}, ""), id);
                } catch (Exception e) {
                }
                isfetchedIDFA = true;
                EventTimer.onEvent(instance, EventNames.sdkVersionTag, success + "");
            }
        }.start();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mLifeCycleListenerFlavor.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mLifeCycleListenerFlavor.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
