// Stand-in for the Chartboost SDK (ad network behind MAX): its version only.
package com.chartboost.sdk;

/** Gives the stand-in's version. */
public class Chartboost {
    public static String getSDKVersion() {
        // A fixed text here, not the Chartboost SDK's version.
        return "stand-in 1.0";
    }
}
