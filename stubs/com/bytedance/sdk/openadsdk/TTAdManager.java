// Stand-in for the Pangle SDK (ad network behind MAX): its ad manager, read for the version only.
package com.bytedance.sdk.openadsdk;

/** Gives the stand-in's version. */
public class TTAdManager {
    public String getSDKVersion() {
        // A fixed text here, not the version of the Pangle SDK in use.
        return "stand-in 1.0";
    }
}
