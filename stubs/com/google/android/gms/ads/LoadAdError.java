// Stand-in for Google Mobile Ads (AdMob, ad service): a load error.
package com.google.android.gms.ads;

/** A load error; the stand-in's loads don't fail, the callers only name the type. */
public class LoadAdError extends AdError {
}
