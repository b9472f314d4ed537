// Stand-in for the Facebook SDK (sign-in service): an error of a Facebook call.
package com.facebook;

/** An error reported by a Facebook login, request or share. */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
