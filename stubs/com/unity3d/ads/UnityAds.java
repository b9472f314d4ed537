// Stand-in for the Unity Ads SDK (ad network behind MAX): its version only.
package com.unity3d.ads;

/** Gives the stand-in's version. */
public class UnityAds {
    public static String getVersion() {
        // This is fixed text here; the real call returns the SDK's own version number.
        return "stand-in 1.0";
    }
}
