// Stand-in for the Play Install Referrer library (Play Store host): told how a connection went.
package com.android.installreferrer.api;

/** Told when a connection to the install referrer service is set up or lost. */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
