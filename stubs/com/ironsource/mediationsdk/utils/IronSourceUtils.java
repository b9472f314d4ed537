// Stand-in for the ironSource SDK (ad service with an offerwall): the SDK's version.
package com.ironsource.mediationsdk.utils;

/** Gives the stand-in's version. */
public class IronSourceUtils {
    public static String getSDKVersion() {
        // This is fixed text here; the real call returns the SDK's own version number.
        return "stand-in 1.0";
    }
}
