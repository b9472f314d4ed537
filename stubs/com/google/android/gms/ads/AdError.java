// Stand-in for Google Mobile Ads (AdMob, ad service): an error of an ad.
package com.google.android.gms.ads;

/** An ad error; the callers read nothing from it. */
public class AdError {
}
