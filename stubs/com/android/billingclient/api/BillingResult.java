// Stand-in for the Google Play Billing client (billing service): the result of a billing call (BillingResult).
package com.android.billingclient.api;

/** A response code (0 = OK, 1 = user cancelled, -1 = service disconnected) and its debug message. */
public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /** The debug message. */
    public String getDebugMessage() {
        return debugMessage;
    }
}
