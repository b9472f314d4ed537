// Stand-in for the AppLovin SDK (ad service): the SDK's settings.
package com.applovin.sdk;

/** Settings of the stand-in SDK: records the verbose-logging switch. */
public class AppLovinSdkSettings {
    private boolean verboseLogging;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }
}
