// Stand-in for the AppLovin MAX SDK (ad service): rewarded-ad callbacks.
package com.applovin.mediation;

/** Rewarded-ad callbacks; the stand-in answers onUserRewarded, not the video start/complete pair. */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);

    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);
}
