// Stand-in for the AppLovin MAX SDK (ad service): callbacks of an ad's load and show cycle.
package com.applovin.mediation;

/** Callbacks of an ad's load and show cycle, answered on the main looper. */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
