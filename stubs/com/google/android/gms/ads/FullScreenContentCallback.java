// Stand-in for Google Mobile Ads (AdMob, ad service): callbacks of a fullscreen ad being shown.
package com.google.android.gms.ads;

/** Callbacks of a fullscreen ad being shown, answered on the main looper; the stand-in ad is never clicked. */
public interface FullScreenContentCallback {
    /**
     * Declared an interface here, so implementers must write every method; in Google Mobile Ads it
     * is an abstract class whose methods are empty.
     */
    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(AdError adError);

    void onAdShowedFullScreenContent();

    void onAdImpression();

    void onAdClicked();
}
