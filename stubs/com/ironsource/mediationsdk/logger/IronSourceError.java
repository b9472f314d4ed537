// Stand-in for the ironSource SDK (ad service with an offerwall): an error and its message.
package com.ironsource.mediationsdk.logger;

/** An error reported by the stand-in ironSource SDK. */
public class IronSourceError {
    private final String message;

    public IronSourceError(String message) {
        this.message = message;
    }

    /**
     * Only a message is kept here; the real IronSourceError also carries an error code.
     */
    public String getErrorMessage() {
        return message;
    }
}
