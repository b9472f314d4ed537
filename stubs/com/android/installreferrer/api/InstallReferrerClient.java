// Stand-in for the Play Install Referrer library (Play Store host): unavailable unless a test sets a referrer.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Connects to the Play Store for the install referrer. There is no Play Store here: a connection answers
 * {@link InstallReferrerResponse#SERVICE_UNAVAILABLE} on the main looper, unless a test has set a referrer with
 * {@link #setReferrer}; then it answers {@link InstallReferrerResponse#OK} and gives those details.
 */
public class InstallReferrerClient {
    private static volatile ReferrerDetails referrer;

    /** Response codes of a connection. */
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    /** Builds a client. */
    public static final class Builder {
        Builder(Context context) {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    private volatile ReferrerDetails connectedDetails;

    private InstallReferrerClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        final ReferrerDetails details = referrer;
        connectedDetails = details;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallReferrerSetupFinished(details != null
                        ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE);
            }
        });
    }

    /** The referrer details of the open connection. */
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        ReferrerDetails details = connectedDetails;
        if (details == null) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        return details;
    }

    public void endConnection() {
        connectedDetails = null;
    }

    /**
     * For tests: the referrer that later connections answer with, with its click and install-begin times in seconds;
     * a null referrer makes the service unavailable again.
     */
    public static void setReferrer(String installReferrer, long clickSeconds, long installBeginSeconds) {
        referrer = installReferrer == null ? null : new ReferrerDetails(installReferrer, clickSeconds, installBeginSeconds);
    }
}
