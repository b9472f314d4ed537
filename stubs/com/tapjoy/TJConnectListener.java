// Stand-in for the Tapjoy SDK (offerwall service): connection callbacks.
package com.tapjoy;

/** Answer to {@link Tapjoy#connect}, on the main looper. */
public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
