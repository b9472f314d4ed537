/*
 * setAdUnitId must be called before init, because createAndLoadAd returns early when no unit id is
 * set. changeAdUnitId later rebuilds the banner using ContextHolder's activity. showBannerAd
 * attaches the view on first show, at full width and 50 dp high, then starts auto refresh.
 * hideBannerAd recycles the banner but keeps the wrapper.
 */
package app.ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import ads.BannerAdWrapper;
import app.ContextHolder;
import app.util3.SystemUtils;

/**
 * The banner twin of InterstitialAdManager: loads a MAX banner for the game layout, shows and hides it there and
 * relays its events to one AdCallbacks.
 */
public class BannerAdManager {
    /**
     * Created eagerly, so AdsManager and any other caller share one banner and one listener.
     */
    private static final BannerAdManager INSTANCE = new BannerAdManager();
    private static final String TAG = "BannerAdManager";
    private BannerAdWrapper bannerAd;
    private ViewGroup layout;
    private AdCallbacks listener = null;
    /**
     * The empty default means no banner loads until a unit id is set.
     */
    private String adUnitId = "";

    private BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    public BannerAdManager setListener(AdCallbacks listener) {
        this.listener = listener;
        return this;
    }

    public BannerAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public BannerAdManager changeAdUnitId(String adUnitId) {
        // An empty id or the current id is ignored, so repeating the same id never reloads the
        // banner.
        if (TextUtils.isEmpty(adUnitId) || TextUtils.equals(adUnitId, this.adUnitId)) {
            return this;
        }
        this.adUnitId = adUnitId;
        // Uses the activity stored in ContextHolder, which is null if setActivity was never
        // called.
        createAndLoadAd(ContextHolder.getActivity());
        return this;
    }

    // layout is the game view (a FrameLayout) that shows the banner
    public void init(Activity activity, ViewGroup layout) {
        // The layout is stored before loading so that showBannerAd can attach the view later.
        this.layout = layout;
        createAndLoadAd(activity);
    }

    public void showBannerAd(int align) {
        // Before init, or when no unit id was set, showing does nothing.
        if (bannerAd == null || layout == null) {
            return;
        }
        Log.v(TAG, "show banner, align " + align);
        // The parent check keeps the view from being added twice on repeated shows.
        if (bannerAd.getParent() == null) {
            // The cast requires the game layout to be a FrameLayout; any other ViewGroup throws
            // ClassCastException.
            bannerAd.addToLayout((FrameLayout) layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    SystemUtils.dpToPx(layout.getContext(), 50));
        }
        // Auto refresh is started on every show, including when the view was already attached.
        bannerAd.startAutoRefresh();
    }

    public void hideBannerAd() {
        if (bannerAd != null) {
            bannerAd.recycle();
        }
    }

    private void createAndLoadAd(Activity activity) {
        if (TextUtils.isEmpty(this.adUnitId)) {
            Log.e(TAG, "no banner ad unit id");
            return;
        }
        // The previous banner is recycled before it is replaced, so at most one wrapper is live.
        if (bannerAd != null) {
            bannerAd.recycle();
        }
        bannerAd = new BannerAdWrapper(this.adUnitId, activity);
        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                if (listener != null) {
                    // Every relay reports the manager's current adUnitId field, not the id of the
                    // MAX ad; after changeAdUnitId, any late event from the old banner carries the
                    // new id.
                    listener.onAdLoaded(adUnitId);
                }
            }

            @Override
            public void onAdLoadFailed(String unitId, MaxError maxError) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdShow(adUnitId);
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdClosed(adUnitId);
                }
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (listener != null) {
                    listener.onAdClicked(adUnitId);
                }
            }

            // Display failures, expand and collapse are not relayed to the listener.
            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
            }
        });
        // Loading starts only after the listener is attached, so the first load callback cannot be
        // missed.
        bannerAd.loadAd();
    }
}
