package com.appsflyer.independent;

import android.app.Application;
import android.os.Handler;

import app.ContextHolder;

/** Puts the application into the one context holder and gives its main-thread handler. */
public class AppHelper {

    public static void initSavedChannel(Application application) {
        ContextHolder.init(application);
    }

    public static Handler getHandler() {
        return ContextHolder.getHandler();
    }
}
