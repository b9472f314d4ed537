/*
 * Keeps one process-wide rewarded ad built from a configured ad unit id and relays the ad SDK's
 * callbacks, including the reward grant, to an AdCallbacks listener tagged with the most recent
 * placement. Callers set the id and listener, then call withActivity; showRewardedVideo displays
 * only when the wrapper reports ready. lastShownTime is set when an ad appears and cleared when it
 * closes, which lets hasRewardedVideo detect a display that never closed and force a new load.
 * Failed loads and failed displays retry on the ContextHolder handler with exponentially growing
 * delays, reset by a successful load, display or close.
 */
package app.ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import ads.RewardedAdWrapper;
import app.ContextHolder;
import codec.XorCipher;

import java.util.concurrent.TimeUnit;

public class RewardedAdManager {
    private static final RewardedAdManager INSTANCE;
    private static String TAG = XorCipher.xorDecodeString(new byte[]{}, "");
    /**
     * Static and shared by every callback; holds the placement of the last successful show, or the
     * empty string before the first one.
     */
    public static String lastPlacement;
    private String adUnitId = "";
    private RewardedAdWrapper rewardedAd;
    /**
     * Exponent for the next backoff delay; set back to zero after any success.
     */
    private int retryAttempt = 0;

    // Time the current ad was displayed, 0 when none is showing
    private long lastShownTime = 0;
    private AdCallbacks listener = null;

    static {
        INSTANCE = new RewardedAdManager();
        lastPlacement = "";
    }

    private RewardedAdManager() {
        // Do nothing
    }

    public static RewardedAdManager getInstance() {
        return INSTANCE;
    }

    public RewardedAdManager withActivity(Activity activity) {
        createAndLoadAd(activity);
        return this;
    }

    /**
     * The placement argument does not affect the result.
     */
    public boolean hasRewardedVideo(String placement) {
        if (this.rewardedAd == null) {
            return false;
        }

        if (this.rewardedAd.isReady()) {
            return true;
        } else {
            // Reload if a displayed ad was not closed within 45 seconds
            if (lastShownTime > 0 && System.currentTimeMillis() - lastShownTime > 45000) {
                // Clearing the timestamp before reloading makes the forced load happen once per
                // stuck display rather than on every later check. Example: an ad displayed at t =
                // 0 with no close, checked at t = 46 s, triggers one load; a check at t = 50 s
                // finds lastShownTime 0 and does nothing.
                lastShownTime = 0;
                this.rewardedAd.loadAd();
            }

            return false;
        }
    }

    public void showRewardedVideo(String placement) {
        if (this.hasRewardedVideo(placement)) {
            lastPlacement = placement;
            rewardedAd.showAd(placement);
        }
    }

    public RewardedAdManager setListener(AdCallbacks listener) {
        this.listener = listener;
        return this;
    }

    public RewardedAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * An empty id or the current id is ignored; a different id rebuilds the wrapper against the
     * activity held by ContextHolder.
     */
    public RewardedAdManager changeAdUnitId(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
            return this;
        }

        if (TextUtils.equals(adUnitId, this.adUnitId)) {
            Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
            return this;
        }

        this.adUnitId = adUnitId;
        Log.v(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
        createAndLoadAd(ContextHolder.getActivity());
        return this;
    }

    private void createAndLoadAd(Activity activity) {
        // Any exception while building or loading is printed and swallowed, so callers never see
        // it and the rewardedAd field keeps whatever value it had when the exception was thrown.
        try {
            if (TextUtils.isEmpty(this.adUnitId)) {
                Log.e(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
                return;
            }

            if (TextUtils.equals(this.adUnitId, XorCipher.xorDecodeString(new byte[]{}, ""))) {
                Log.e(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
                return;
            }

            // The wrapper comes from RewardedAdWrapper.getInstance with the current id and
            // activity and is given a new listener each time this runs.
            this.rewardedAd = RewardedAdWrapper.getInstance(this.adUnitId, activity);
            this.rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                    if (listener != null) {
                        listener.onAdRewarded(lastPlacement);
                    }
                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    if (listener != null) {
                        listener.onAdLoaded(lastPlacement);
                    }

                    resetRetryAttempt();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    Log.e(XorCipher.xorDecodeString(new byte[]{}, ""), XorCipher.xorDecodeString(new byte[]{}, "") + maxError.getAdLoadFailureInfo());
                    if (listener != null) {
                        listener.onAdLoadFailed(lastPlacement);
                    }

                    scheduleRetry();
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    lastShownTime = System.currentTimeMillis();

                    if (listener != null) {
                        listener.onAdShow(lastPlacement);
                    }

                    resetRetryAttempt();
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    // Reset so the 45-second check in hasRewardedVideo does not fire for an ad
                    // that closed normally.
                    lastShownTime = 0;

                    if (listener != null) {
                        listener.onAdClosed(lastPlacement);
                    }

                    resetRetryAttempt();

                    if (rewardedAd != null) {
                        // Loads the next ad immediately after a close so one is ready for the
                        // following show.
                        rewardedAd.loadAd();
                    }
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    if (listener != null) {
                        listener.onAdClicked(lastPlacement);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    Log.e(XorCipher.xorDecodeString(new byte[]{}, ""), XorCipher.xorDecodeString(new byte[]{}, "") + maxError.getAdLoadFailureInfo());
                    // A failed display is reported to the listener as a close, so it sees the same
                    // event as after a normal dismissal.
                    if (listener != null) {
                        listener.onAdClosed(lastPlacement);
                    }
                    scheduleRetry();
                }

                @Override
                public void onRewardedVideoStarted(MaxAd maxAd) {
                    // Do nothing
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd maxAd) {
                    // Do nothing
                }
            });
            this.rewardedAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Exponential backoff: delay of 2^retryAttempt seconds, exponent capped at 9
    private void scheduleRetry() {
        // Example: the first failure waits 2^0 = 1 s and the fifth 2^4 = 16 s; the exponent is
        // clamped to 9, so no wait exceeds 512 s.
        if (retryAttempt > 9) {
            retryAttempt = 9;
        }
        long delay = TimeUnit.SECONDS.toMillis((long)Math.pow(2.0, retryAttempt));
        ContextHolder.getHandler().postDelayed(loadAdRunnable, delay);
        retryAttempt++;
    }

    private void resetRetryAttempt() {
        retryAttempt = 0;
    }

    /**
     * Posted by scheduleRetry; reloads the wrapper the field holds when the delay ends, and does
     * nothing if none was ever created.
     */
    private final Runnable loadAdRunnable = new Runnable(){
        @Override
        public void run() {
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }
    };
}
