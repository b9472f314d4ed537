// Stand-in for the AppLovin MAX SDK (ad service): interstitial ads.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

/** An interstitial ad of one ad unit; the cycle is {@link MaxFullscreenAd}'s. */
public class MaxInterstitialAd extends MaxFullscreenAd {
    private MaxAdListener listener;

    /**
     * The activity is dropped here; the MAX SDK keeps it to show the ad in.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    @Override
    MaxAdListener listener() {
        return listener;
    }
}
