/*
 * Keeps an ordered list of FrequencyCap items, one per configured ad network, and routes
 * rewarded-video checks and show requests across them in list order. init, loadFromJson or
 * loadFromMaps rebuild that list, and each item gets the shared itemListener, which forwards its
 * events to the single outer CapListener. showRewardedVideo picks the first item its caps allow,
 * falls back to any ready item and then to RewardedAdManager, and may reset every item's session
 * count. The pendingNotify flag carries that reset decision to onAdClosed, so the counts are reset
 * again when an ad closes. While the list is empty, for example before init or a load runs, checks
 * and shows go straight to RewardedAdManager.
 */
package ads3;

import android.text.TextUtils;
import android.util.Log;

import app.ads2.AdsConfig;
import app.ads2.RewardedAdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.cap.CapListener;
import ads.cap.FrequencyCap;

import codec.XorCipher;

import networks.AltNetworkRewardItem;
import networks.NetworkRewardItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardedVideoManager {
    /**
     * Log tag, produced by XorCipher when the instance is built.
     */
    private final String TAG = XorCipher.decode(new byte[]{}, "");

    /**
     * The position of an item in this list is its priority: show requests and fallbacks both try
     * items from index 0 upward.
     */
    private List<FrequencyCap> items = null;
    /**
     * Created lazily by getInstance; there is no locking around the null check.
     */
    private static RewardedVideoManager instance;
    /**
     * Set by showRewardedVideo when it decides session counts must be reset; while true, every
     * onAdClosed resets them again through notifyPending.
     */
    private boolean pendingNotify = false;

    private CapListener listener;

    /**
     * The list starts empty, so until init or a load runs every request is passed to
     * RewardedAdManager.
     */
    private RewardedVideoManager() {
        items = new ArrayList<FrequencyCap>();
    }

    public static RewardedVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardedVideoManager();
        }
        return instance;
    }

    /**
     * Replaces the whole list with one NetworkRewardItem and sets no caps on it, so that item
     * keeps whatever limits NetworkRewardItem starts with.
     */
    public void init() {
        items.clear();
        final NetworkRewardItem ri = new NetworkRewardItem(AdsConfig.getContext(), XorCipher.decode(new byte[]{}, ""));
        // itemListener is already set here because field initializers run before the constructor
        // body, whatever their position in the class.
        ri.setCapListener(itemListener);
        items.add(ri);
    }

    public void setListener(CapListener listener) {
        this.listener = listener;
    }

    public CapListener getListener() {
        return listener;
    }

    private boolean isEnabled() {
        return AdsConfig.isEnabled();
    }

    /**
     * Rebuilds the list from a JSON array, one item per entry; a null or empty array, or any
     * exception escaping the loop, leaves a single NetworkRewardItem like init does.
     */
    public void loadFromJson(JSONArray networks) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        try {
            if(networks != null && networks.length() > 0) {
                items.clear();
                for(int i = 0; i < networks.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object; the opt call
                    // below then throws, the inner catch handles it, and the item is still built
                    // with the starting name and both limits at -1.
                    final JSONObject network = networks.optJSONObject(i);
                    String name = XorCipher.decode(new byte[]{}, "");

                    int maxCount = -1;
                    int maxStep = -1;
                    // a failed lookup keeps the defaults above
                    try {
                        // A value that is not a String throws ClassCastException before the limits
                        // are read, so both limits stay -1 for that entry.
                        name = (String)network.opt(XorCipher.decode(new byte[]{}, ""));
                        Object object = network.opt(XorCipher.decode(new byte[]{}, ""));
                        if(object != null) {
                            String value = object.toString();
                            try {
                                // The value goes through its string form and parseDouble, then is
                                // truncated: 5 becomes 5, "3.7" becomes 3, and "abc" fails quietly
                                // and keeps -1.
                                maxCount = (int) Double.parseDouble(value);
                            } catch(Exception ignored) {}
                        }

                        object = network.opt(XorCipher.decode(new byte[]{}, ""));
                        if(object != null) {
                            String value = object.toString();
                            try {
                                maxStep = (int) Double.parseDouble(value);
                            } catch(Exception ignored) {}
                        }

                        Log.v(TAG, XorCipher.decode(new byte[]{}, "") + name + XorCipher.decode(new byte[]{}, "") + maxCount + XorCipher.decode(new byte[]{}, "") + maxStep);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                    final FrequencyCap rewardItem;
                    // A name equal to the first decoded string selects NetworkRewardItem, one
                    // equal to the second selects AltNetworkRewardItem, and any other name still
                    // gets a NetworkRewardItem, so every entry adds exactly one item.
                    if(TextUtils.equals(name, XorCipher.decode(new byte[]{}, ""))) {
                        rewardItem = new NetworkRewardItem(AdsConfig.getContext(), name);
                        rewardItem.setMaxCount(maxCount);
                        rewardItem.setMaxStep(maxStep);
                        rewardItem.setCapListener(itemListener);
                        items.add(rewardItem);
                    }else if(TextUtils.equals(name, XorCipher.decode(new byte[]{}, ""))) {
                        rewardItem = new AltNetworkRewardItem(AdsConfig.getContext(), name);
                        rewardItem.setMaxCount(maxCount);
                        rewardItem.setMaxStep(maxStep);
                        rewardItem.setCapListener(itemListener);
                        items.add(rewardItem);
                    }else {
                        rewardItem = new NetworkRewardItem(AdsConfig.getContext(), name);
                        rewardItem.setMaxCount(maxCount);
                        rewardItem.setMaxStep(maxStep);
                        rewardItem.setCapListener(itemListener);
                        items.add(rewardItem);
                    }
                }
            }else {
                items.clear();
                final NetworkRewardItem rewardItem = new NetworkRewardItem(AdsConfig.getContext(), XorCipher.decode(new byte[]{}, ""));
                rewardItem.setCapListener(itemListener);
                items.add(rewardItem);
            }
        } catch(Exception e) {
            items.clear();
            final NetworkRewardItem rewardItem = new NetworkRewardItem(AdsConfig.getContext(), XorCipher.decode(new byte[]{}, ""));
            rewardItem.setCapListener(itemListener);
            items.add(rewardItem);
        }
        // Counts are reset only while AdsConfig reports ads enabled; otherwise the new items keep
        // the counts they were built with.
        if(isEnabled() && items != null && items.size() > 0) {
            for(int i = 0; i < items.size(); i++) {
                items.get(i).resetCounts();
            }
        }
    }

    /**
     * Same steps as loadFromJson, reading each entry from a Map; a null map element throws inside
     * the inner try and still yields an item with the starting name and limits of -1.
     */
    public void loadFromMaps(List<Map<String, Object>> networks) {
        Log.v(TAG, XorCipher.decode(new byte[]{}, ""));
        try {
            if(networks != null && networks.size() > 0) {
                items.clear();
                for(int i = 0; i < networks.size(); i++) {
                    final Map<String, Object> network = networks.get(i);
                    String name = XorCipher.decode(new byte[]{}, "");

                    int maxCount = -1;
                    int maxStep = -1;
                    // a failed lookup keeps the defaults above
                    try {
                        name = (String) network.get(XorCipher.decode(new byte[]{}, ""));
                        Object object = network.get(XorCipher.decode(new byte[]{}, ""));
                        if(object != null) {
                            String value = object.toString();
                            try {
                                maxCount = (int) Double.parseDouble(value);
                            } catch(Exception ignored) {}
                        }

                        object = network.get(XorCipher.decode(new byte[]{}, ""));
                        if(object != null) {
                            String value = object.toString();
                            try {
                                maxStep = (int) Double.parseDouble(value);
                            } catch(Exception ignored) {}
                        }

                        Log.v(TAG, XorCipher.decode(new byte[]{}, "") + name + XorCipher.decode(new byte[]{}, "") + maxCount + XorCipher.decode(new byte[]{}, "") + maxStep);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                    final FrequencyCap rewardItem;
                    if(TextUtils.equals(name, XorCipher.decode(new byte[]{}, ""))) {
                        rewardItem = new NetworkRewardItem(AdsConfig.getContext(), name);
                        rewardItem.setMaxCount(maxCount);
                        rewardItem.setMaxStep(maxStep);
                        rewardItem.setCapListener(itemListener);
                        items.add(rewardItem);
                    }else if(TextUtils.equals(name, XorCipher.decode(new byte[]{}, ""))) {
                        rewardItem = new AltNetworkRewardItem(AdsConfig.getContext(), name);
                        rewardItem.setMaxCount(maxCount);
                        rewardItem.setMaxStep(maxStep);
                        rewardItem.setCapListener(itemListener);
                        items.add(rewardItem);
                    }else {
                        rewardItem = new NetworkRewardItem(AdsConfig.getContext(), name);
                        rewardItem.setMaxCount(maxCount);
                        rewardItem.setMaxStep(maxStep);
                        rewardItem.setCapListener(itemListener);
                        items.add(rewardItem);
                    }
                }
            }else {
                items.clear();
                final NetworkRewardItem rewardItem = new NetworkRewardItem(AdsConfig.getContext(), XorCipher.decode(new byte[]{}, ""));
                rewardItem.setCapListener(itemListener);
                items.add(rewardItem);
            }
        } catch(Exception e) {
            items.clear();
            final NetworkRewardItem rewardItem = new NetworkRewardItem(AdsConfig.getContext(), XorCipher.decode(new byte[]{}, ""));
            rewardItem.setCapListener(itemListener);
            items.add(rewardItem);
        }
        if(isEnabled() && items != null && items.size() > 0) {
            for(int i = 0; i < items.size(); i++) {
                items.get(i).resetCounts();
            }
        }
    }
    
    /**
     * Returns true when at least one item is ready, because once ready is true the OR keeps it
     * true: readiness false, true, false gives false, true, true, so true.
     */
    public boolean hasRewardedVideo(String location) {
        boolean ready = false;
        if(items == null || items.size() <= 0) {
            return RewardedAdManager.getInstance().hasRewardedVideo(location);
        }
        for (int i = 0; i < items.size(); i++) {
            FrequencyCap fc = items.get(i);
            if(fc.isReady() || ready) {
                ready = true;
            }else {
                ready = false;
            }
        }
        return ready;
    }

    /**
     * Fallback that ignores caps: it shows the first item whose isReady is true, and if none is
     * ready it hands the request to RewardedAdManager.
     */
    private void showFirstAvailable(String location) {
        boolean shown = false;
        if(items != null && items.size() > 0) {
            int i = 0;
            while (i < items.size()) {
                FrequencyCap rw = items.get(i);
                if(rw.isReady()) {
                    rw.showAd(location);
                    shown = true;
                    break;
                }
                i++;
            }
        }
        if(!shown) {
            RewardedAdManager.getInstance().showRewardedVideo(location);
        }
    }

    /**
     * Leaves pendingNotify set, so every later close repeats the reset until showRewardedVideo
     * clears the flag.
     */
    private void notifyPending() {
        if(pendingNotify) {
            if(items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    FrequencyCap fc = items.get(i);
                    fc.resetSessionCount();
                }
            }
        }
    }

    public void showRewardedVideo(String location) {
        boolean shown = false;
        boolean resetSessions = false;
        if(items != null && items.size() > 0) {
            int size = items.size();
            // With several items, the loop stops at the first item whose canShow is true; items
            // that cannot show decide whether sessions get reset.
            if(size != 1) {
                int i = 0;

                while (i < size) {
                    FrequencyCap rw = items.get(i);
                    if(rw.canShow()) {
                        // A near-limit show requests a reset only when it is the last item, since
                        // earlier items still have later items behind them.
                        if(rw.isNearLimit()) {
                            if(i == size - 1) {
                                resetSessions = true;
                            }
                        }
                        rw.showAd(location);
                        shown = true;
                        break;
                    }else {
                        // An item that is not limited but still cannot show requests a reset at
                        // once; a limited one requests it only when it is the last item. With
                        // three items all limited, the third sets the flag and nothing is shown.
                        if(!rw.isLimited()) {
                            resetSessions = true;
                        }else {
                            if(i == size - 1) {
                                resetSessions = true;
                            }
                        }
                    }
                    i++;
                }
            }else {
                // A single item is shown if ready, and its session count is reset after every
                // request, whether or not it showed.
                FrequencyCap rw = items.get(0);
                if(rw.isReady()) {
                    rw.showAd(location);
                    shown = true;
                }
                resetSessions = true;
            }

            // When the caps block every item, showFirstAvailable may still show a ready item, so a
            // capped network can serve the request.
            if(!shown) {
                showFirstAvailable(location);
            }
            // The flag always takes this call's decision, which clears any reset left pending by
            // an earlier request.
            pendingNotify = false;
            if(resetSessions) {
                pendingNotify = true;
                // The reset happens right away, after the show call returns, and again on
                // onAdClosed while pendingNotify stays true.
                for (int i = 0; i < items.size(); i++) {
                    FrequencyCap fc = items.get(i);
                    fc.resetSessionCount();
                }
            }
        }else {
            RewardedAdManager.getInstance().showRewardedVideo(location);
        }
    }
    
    /**
     * Shared by all items; every event is forwarded only when an outer listener is set, so events
     * before setListener are dropped.
     */
    private CapListener itemListener = new CapListener() {
        @Override 
        public void onAdShow(FrequencyCap frequencyCap) {
            if(getListener() != null) {
                getListener().onAdShow(frequencyCap);
            }
        }

        @Override 
        public void onAdRewarded(FrequencyCap frequencyCap) {
            if(getListener() != null) {
                getListener().onAdRewarded(frequencyCap);
            }
        }

        @Override 
        public void onAdClicked(FrequencyCap frequencyCap) {
            if(getListener() != null) {
                getListener().onAdClicked(frequencyCap);
            }
        }

        @Override 
        public void onAdClosed(FrequencyCap frequencyCap) {
            if(getListener() != null) {
                getListener().onAdClosed(frequencyCap);
            }
            // Runs even when no outer listener is set, so pending session resets do not depend on
            // setListener.
            notifyPending();
        }
    };
}
