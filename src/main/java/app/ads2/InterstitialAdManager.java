/*
 * Keeps one process-wide interstitial ad, built from a configured ad unit id, and turns the ad
 * SDK's callbacks into AdCallbacks events tagged with the most recent placement. Callers set the
 * ad unit id and listener, then call withActivity to create and load the ad. showInterstitialAd
 * displays it only when the wrapper reports it ready. Load and display failures schedule reloads
 * on the ContextHolder handler with growing delays. A successful load, display or close resets
 * that backoff, and a close starts the next load at once.
 */
package app.ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import ads.InterstitialAdWrapper;
import app.ContextHolder;
import codec.XorCipher;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class InterstitialAdManager {
    /**
     * Sole instance, created in the static block; the constructor is private, so getInstance is
     * the only way to reach it.
     */
    private static final InterstitialAdManager INSTANCE;
    private static String TAG = XorCipher.xorDecodeString(new byte[]{}, "");
    /**
     * Placement from the last successful show call, shared by every callback; load events before
     * any show report the empty string set in the static block.
     */
    public static String lastPlacement;
    private InterstitialAdWrapper interstitialAd;
    private long lastShownTime;
    private AdCallbacks listener = null;
    private String adUnitId = "";

    // Retry attempt
    private int retryAttempt = 0;

    static {
        INSTANCE = new InterstitialAdManager();
        lastPlacement = "";
    }

    private InterstitialAdManager() {
        this.lastShownTime = 0;
    }

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Needs a non-empty ad unit id set first; otherwise createAndLoadAd logs and returns, leaving
     * interstitialAd null so hasInterstitialAd reports false.
     */
    public InterstitialAdManager withActivity(Activity activity) {
        createAndLoadAd(activity);
        return this;
    }

    /**
     * The placement argument plays no part in the answer; readiness depends only on the wrapper.
     */
    public boolean hasInterstitialAd(String placement) {
        if (this.interstitialAd == null) {
            return false;
        }

        if (this.interstitialAd.isReady()) {
            return true;
        }

        return false;
    }

    public void showInterstitialAd(String placement) {
        if (this.hasInterstitialAd(placement)) {
            lastPlacement = placement;
            interstitialAd.showAd(placement);
        }
    }

    public long getLastShownTime() {
        return this.lastShownTime;
    }

    /**
     * Epoch milliseconds, set both when an ad appears and again when it closes, so after a close
     * it holds the close time.
     */
    public void updateLastShownTime() {
        this.lastShownTime = new Date().getTime();
    }

    public InterstitialAdManager setListener(AdCallbacks listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * An empty id or the current id is ignored, so repeated calls do not rebuild the ad; a new id
     * replaces the wrapper using the activity from ContextHolder.
     */
    public InterstitialAdManager changeAdUnitId(String adUnitId) {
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
        if (TextUtils.isEmpty(this.adUnitId)) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
            return;
        }

        if (TextUtils.equals(this.adUnitId, XorCipher.xorDecodeString(new byte[]{}, ""))) {
            Log.e(TAG, XorCipher.xorDecodeString(new byte[]{}, ""));
            return;
        }

        // Each call builds a fresh wrapper and listener, replacing any earlier one held in this
        // field.
        this.interstitialAd = new InterstitialAdWrapper(this.adUnitId, activity);
        this.interstitialAd.setListener(new MaxAdListener() {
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
                if (listener != null) {
                    listener.onAdShow(lastPlacement);
                }
                updateLastShownTime();
                resetRetryAttempt();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                resetRetryAttempt();
                // Loading right after a close keeps an ad ready for the next show without waiting
                // for a retry.
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
                if (listener != null) {
                    listener.onAdClosed(lastPlacement);
                }
                updateLastShownTime();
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
                scheduleRetry();
            }
        });
        this.interstitialAd.loadAd();
    }

    // Exponential backoff: delay of 2^retryAttempt seconds, exponent capped at 9
    private void scheduleRetry() {
        // Example: after three straight failures retryAttempt is 3, so the next delay is 2^3 = 8
        // s; the exponent is clamped to 9, so the wait tops out at 512 s however many failures
        // follow.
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
     * Posted by scheduleRetry; it loads whichever wrapper the field holds when the delay ends, and
     * does nothing if none was created.
     */
    private final Runnable loadAdRunnable = new Runnable(){
        @Override
        public void run() {
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };
}
