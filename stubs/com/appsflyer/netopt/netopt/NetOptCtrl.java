// Stand-in for the network-optimisation module (its code is not in this tree): keeps what it is handed.
package com.appsflyer.netopt.netopt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Network-optimisation controller, run only in environment mode "off". Its behaviour is not in the tree:
 * it keeps the application, the config values the game hands it and the activity it is told about.
 */
public class NetOptCtrl {
    private static final NetOptCtrl instance = new NetOptCtrl();
    private final Map<String, String> config = new HashMap<>();
    private Application application;
    private Activity activity;

    public static NetOptCtrl getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setNetOptConfig(String key, String value) {
        config.put(key, value);
    }

    public void onActivityStarted(Activity activity) {
        this.activity = activity;
    }

    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
    }

    public Application getApplication() {
        return application;
    }

    public String getConfig(String key) {
        return config.get(key);
    }

    public Activity getActivity() {
        return activity;
    }
}
