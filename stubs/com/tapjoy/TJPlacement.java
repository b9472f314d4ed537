// Stand-in for the Tapjoy SDK (offerwall service): a placement and its content.
package com.tapjoy;

import android.util.Log;

/**
 * A named placement. requestContent answers, on the main looper, onRequestSuccess then onContentReady when the SDK
 * is connected (else onRequestFailure); showContent on ready content answers onContentShow then onContentDismiss.
 * Content that is not ready yet is not shown (the call is logged), as the content is ready only at onContentReady.
 * The number of contents shown is kept for a reader.
 */
public class TJPlacement {
    private static int contentShowCount;
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void requestContent() {
        if (!Tapjoy.isConnected()) {
            Tapjoy.post(() -> listener.onRequestFailure(this, new TJError("not connected")));
            return;
        }
        Tapjoy.post(() -> listener.onRequestSuccess(this));
        Tapjoy.post(() -> {
            contentReady = true;
            listener.onContentReady(this);
        });
    }

    /**
     * Nothing is displayed here, and both callbacks are just posted; the real SDK shows the
     * content full screen and dismisses it when the user closes it.
     */
    public void showContent() {
        if (!contentReady) {
            Log.w("Tapjoy", "content of " + name + " is not ready");
            return;
        }
        contentReady = false;
        contentShowCount++;
        Tapjoy.post(() -> listener.onContentShow(this));
        Tapjoy.post(() -> listener.onContentDismiss(this));
    }

    /** How many contents were shown so far. */
    public static int getContentShowCount() {
        return contentShowCount;
    }
}
