// Stand-in for the Play Store's install referrer service, the host that the Play Install Referrer library binds to.
package com.android.vending;

import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

/** The Play Store's referrer service: answers the library's request with the referrer details it was made with. */
public class InstallReferrerService extends IGetInstallReferrerService.Stub {
    private final Bundle details = new Bundle();

    public InstallReferrerService(String installReferrer, long clickSeconds, long installBeginSeconds) {
        details.putString("install_referrer", installReferrer);
        details.putLong("referrer_click_timestamp_seconds", clickSeconds);
        details.putLong("install_begin_timestamp_seconds", installBeginSeconds);
    }

    @Override
    public Bundle c(Bundle request) {
        return new Bundle(details);
    }
}
