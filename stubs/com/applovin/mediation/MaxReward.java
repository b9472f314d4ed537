// Stand-in for the AppLovin MAX SDK (ad service): the reward handed out after a rewarded ad.
package com.applovin.mediation;

/** The reward passed to {@link MaxRewardedAdListener#onUserRewarded}; the callers read nothing from it. */
public class MaxReward {
}
