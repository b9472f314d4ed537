// Stand-in for the Facebook SDK (sign-in service): the result callback of a login or share.
package com.facebook;

/** Told how a Facebook login or share ended. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
