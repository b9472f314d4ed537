// Stand-in for the Google Play Billing client (billing service): the answer to a product-details query (SkuDetailsResponseListener).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    /** The query's result and the details found (null unless the result is OK). */
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList);
}
