// Stand-in for the Facebook SDK (sign-in service): Facebook login, cancelled unless a test set the next result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

/**
 * Facebook login. There is no Facebook here: a login answers onCancel on the main looper, unless a test set the
 * next result ({@link #setNextLoginToken} or {@link #setNextLoginError}). A successful login makes its token current.
 * A result of the login screen ({@link #LOGIN_REQUEST_CODE}) given to the registered callback manager is a cancel.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken nextToken;
    private static String nextError;

    private volatile FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The request code of Facebook's login screen. */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        // The login screen's result carries no token here: any result of it is a cancelled login.
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                callback.onCancel();
                return true;
            }
        });
    }

    /** Starts a login asking for these read permissions. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // No login screen opens here and the permissions are dropped; the Facebook SDK starts its
        // login activity and asks for them there.
        final AccessToken token;
        final String error;
        synchronized (LoginManager.class) {
            token = nextToken;
            error = nextError;
            nextToken = null;
            nextError = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    AccessToken.setCurrentAccessToken(token);
                }
                FacebookCallback<LoginResult> current = callback;
                if (current == null) {
                    return;
                }
                if (token != null) {
                    current.onSuccess(new LoginResult(token));
                } else if (error != null) {
                    current.onError(new FacebookException(error));
                } else {
                    current.onCancel();
                }
            }
        });
    }

    /** For tests: the next login succeeds with this token. */
    public static synchronized void setNextLoginToken(AccessToken token) {
        nextToken = token;
        nextError = null;
    }

    /** For tests: the next login fails with this error message. */
    public static synchronized void setNextLoginError(String message) {
        nextToken = null;
        nextError = message;
    }
}
