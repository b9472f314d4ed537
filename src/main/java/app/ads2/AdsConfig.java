/*
 * Static settings read by the rewarded rotation: its context comes from ContextHolder, and the
 * reset switch is a constant that is always off.
 */
package app.ads2;

import android.content.Context;

import app.ContextHolder;

/**
 * Settings of the rewarded rotation: its context, and whether a loaded rewarded config resets the stored counts.
 */
public class AdsConfig {

    public static Context getContext() {
        return ContextHolder.getContext();
    }

    /**
     * Off: FrequencyCap stores each source's total count so that its cap holds across restarts, and the config
     * that RewardedVideoManager loads comes from the game on every start, so a reset there would undo it.
     */
    public static boolean isEnabled() {
        return false;
    }
}
