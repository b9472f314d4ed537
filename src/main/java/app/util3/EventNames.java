/*
 * Holds string constants for launcher, push, video, interstitial and banner events, plus a few
 * tags. The static initializer fills every one of them through StringDecoder.decode when the class
 * is first loaded. If a decode throws, the first use of any field fails with
 * ExceptionInInitializerError. The last three fields are not final, so other code can reassign
 * them at runtime.
 */
package app.util3;

import codec.StringDecoder;

public class EventNames {
    public static final String initLauncherPage;
    public static final String newUserInitLauncherPage;

    public static final String launcherTime;
    public static final String newUserLauncherTime;

    public static final String newUserOnResume;

    public static final String pushClick;
    public static final String pushReceiver;

    public static final String emptyEventName;

    /**
     * Video has a rewarded event on top of request, impression and click, while the interstitial
     * and banner groups have only those three.
     */
    public static final String videoSdkRequest;
    public static final String videoSdkImpression;
    public static final String videoSdkRewarded;
    public static final String videoSdkClick;

    public static final String interstitialSdkRequest;
    public static final String interstitialSdkImpression;
    public static final String interstitialSdkClick;

    public static final String bannerSdkRequest;
    public static final String bannerSdkImpression;
    public static final String bannerSdkClick;

    public static final String osArch;

    /**
     * These three fields are plain mutable statics with no volatile or locking, so readers see
     * whatever value was last written.
     */
    public static String launcherSessionKey;
    public static String launcherSessionValue;

    public static String sdkVersionTag;

    static {
        // Each final field must be assigned exactly once in this block, or compilation fails.
        initLauncherPage = StringDecoder.decode(new byte[]{}, "");
        newUserInitLauncherPage = StringDecoder.decode(new byte[]{}, "");
        launcherTime = StringDecoder.decode(new byte[]{}, "");
        newUserLauncherTime = StringDecoder.decode(new byte[]{},
                "");
        newUserOnResume = StringDecoder.decode(new byte[]{}, "");
        pushClick = StringDecoder.decode(new byte[]{}, "");
        pushReceiver = StringDecoder.decode(new byte[]{}, "");
        emptyEventName = StringDecoder.decode(new byte[]{}, "");
        videoSdkRequest = StringDecoder.decode(new byte[]{}, "");
        videoSdkImpression = StringDecoder.decode(new byte[]{},
                "");
        videoSdkRewarded = StringDecoder.decode(new byte[]{}, "");
        videoSdkClick = StringDecoder.decode(new byte[]{}, "");
        interstitialSdkRequest = StringDecoder.decode(new byte[]{}, "");
        interstitialSdkImpression = StringDecoder.decode(new byte[]{}, "");
        interstitialSdkClick = StringDecoder.decode(new byte[]{},
                "");
        bannerSdkRequest = StringDecoder.decode(new byte[]{}, "");
        bannerSdkImpression = StringDecoder.decode(new byte[]{},
                "");
        bannerSdkClick = StringDecoder.decode(new byte[]{}, "");
        osArch = StringDecoder.decode(new byte[]{}, "");
        launcherSessionKey = StringDecoder.decode(new byte[]{}, "");
        launcherSessionValue = StringDecoder.decode(new byte[]{}, "");
        sdkVersionTag = StringDecoder.decode(new byte[]{}, "");
    }

}
