// Stand-in for the AppLovin MAX SDK (ad service): banner callbacks.
package com.applovin.mediation;

/** Banner callbacks; the stand-in banner never expands, so the two added ones are not called. */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
