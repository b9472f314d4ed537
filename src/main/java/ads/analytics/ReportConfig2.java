package ads.analytics;

import app.util3.SystemUtils;
import codec.XorCipher;

/** The user id that {@link AnalyticsSdk#onLoginSuccess} stores, read back for the ad SDK. */
public class ReportConfig2 {

    /** The user id stored at login, empty before it. */
    public static String getSessionKey() {
        return SystemUtils.getString(AppContext.getContext(), XorCipher.xorDecodeString(new byte[]{}, ""), "");
    }
}
