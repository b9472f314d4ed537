// Stand-in for the AppLovin MAX SDK (ad service): revenue callback of an impression.
package com.applovin.mediation;

/** Told once per impression, with the shown ad. */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
