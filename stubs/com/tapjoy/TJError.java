// Stand-in for the Tapjoy SDK (offerwall service): a request error.
package com.tapjoy;

/** A failed placement request, with its message. */
public class TJError {
    /**
     * Only the message is kept here; the real TJError also carries an error code.
     */
    public final String message;

    public TJError(String message) {
        this.message = message;
    }
}
