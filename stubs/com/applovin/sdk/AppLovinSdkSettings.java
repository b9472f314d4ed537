// Stand-in for the AppLovin SDK (ad service): the SDK's settings.
package com.applovin.sdk;

/** Settings of the stand-in SDK; verbose logging is not used here. */
public class AppLovinSdkSettings {

    public void setVerboseLogging(boolean verboseLogging) {
    }
}
