// Stand-in for the AppLovin MAX SDK (ad service): a load or display failure.
package com.applovin.mediation;

/** A failure reported by the stand-in MAX, with its reason. */
public class MaxError {
    private final String info;

    public MaxError(String info) {
        this.info = info;
    }

    public String getAdLoadFailureInfo() {
        return info;
    }
}
