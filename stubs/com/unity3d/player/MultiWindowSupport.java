// Stand-in for Unity's unity-classes.jar (game engine): reads the export's resizable-window setting.
package com.unity3d.player;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Unity's multi-window setting, read from the application meta-data. */
public class MultiWindowSupport {
    private static final String ALLOW_RESIZABLE_WINDOW = "unity.allow-resizable-window";

    /** Whether the export allows a resizable window: meta-data {@code unity.allow-resizable-window}, false when absent. */
    public static boolean getAllowResizableWindow(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(ALLOW_RESIZABLE_WINDOW, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
