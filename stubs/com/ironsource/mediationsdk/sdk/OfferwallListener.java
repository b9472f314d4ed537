// Stand-in for the ironSource SDK (ad service with an offerwall): offerwall callbacks.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/** Offerwall callbacks, answered on the main looper; the stand-in grants no credits, so the credit ones are not called. */
public interface OfferwallListener {
    void onOfferwallAvailable(boolean available);

    void onOfferwallOpened();

    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onGetOfferwallCreditsFailed(IronSourceError error);

    void onOfferwallShowFailed(IronSourceError error);

    void onOfferwallClosed();
}
