// Stand-in for the AppLovin SDK (ad service): the configuration handed over when the SDK has started.
package com.applovin.sdk;

/** Handed to {@link AppLovinSdk.SdkInitializationListener}; the callers read nothing from it. */
public class AppLovinSdkConfiguration {
}
