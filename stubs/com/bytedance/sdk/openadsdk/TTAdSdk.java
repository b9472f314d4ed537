// Stand-in for the Pangle SDK (ad network behind MAX): the entry to its ad manager.
package com.bytedance.sdk.openadsdk;

/** Hands out the one ad manager. */
public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
