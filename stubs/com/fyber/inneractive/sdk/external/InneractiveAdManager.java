// Stand-in for the Fyber / DT Exchange SDK (ad network behind MAX): its version only.
package com.fyber.inneractive.sdk.external;

/** Gives the stand-in's version. */
public class InneractiveAdManager {
    public static String getVersion() {
        // A fixed text here, not the SDK's version.
        return "stand-in 1.0";
    }
}
