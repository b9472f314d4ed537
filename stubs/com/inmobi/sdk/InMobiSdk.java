// Stand-in for the InMobi SDK (ad network behind MAX): its version only.
package com.inmobi.sdk;

/** Gives the stand-in's version. */
public class InMobiSdk {
    public static String getVersion() {
        // A fixed text here, not the SDK's version.
        return "stand-in 1.0";
    }
}
