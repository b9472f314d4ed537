// Stand-in for the Facebook SDK (sign-in service): the result of a successful login.
package com.facebook.login;

import com.facebook.AccessToken;

/** A successful login: the access token it gave. */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
