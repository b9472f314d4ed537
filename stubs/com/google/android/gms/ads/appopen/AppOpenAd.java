// Stand-in for Google Mobile Ads (AdMob, ad service): app-open ads.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * An app-open ad. load answers onAdLoaded with a new ad on the main looper; show answers
 * onAdShowedFullScreenContent, onAdImpression and onAdDismissedFullScreenContent. An ad shows once: a second
 * show answers onAdFailedToShowFullScreenContent, and so does every show while a test has set {@link #setShowFails}.
 * The numbers of loads and of shown ads are kept for a reader.
 */
public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    private static int loadCount;
    private static int showCount;
    private static boolean showFails;

    private FullScreenContentCallback callback;
    private boolean shown;

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation, final AppOpenAdLoadCallback loadCallback) {
        // The ad unit, request and orientation are ignored and no load fails here; Google's loads
        // can end in onAdFailedToLoad.
        loadCount++;
        post(() -> loadCallback.onAdLoaded(new AppOpenAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (shown || showFails) {
            post(() -> callback.onAdFailedToShowFullScreenContent(new AdError()));
            return;
        }
        shown = true;
        showCount++;
        post(() -> callback.onAdShowedFullScreenContent());
        post(() -> callback.onAdImpression());
        // Dismissal follows the show at once here; with Google Mobile Ads it comes when the user
        // closes the ad.
        post(() -> callback.onAdDismissedFullScreenContent());
    }

    public static int getLoadCount() {
        return loadCount;
    }

    public static int getShowCount() {
        return showCount;
    }

    /** For tests: while set, every show fails. */
    public static void setShowFails(boolean fails) {
        showFails = fails;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public interface AppOpenAdLoadCallback {
        void onAdLoaded(AppOpenAd ad);

        void onAdFailedToLoad(LoadAdError loadAdError);
    }
}
