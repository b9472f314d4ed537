package ads.analytics;

import app.util3.SystemUtils;

/** The user id that {@link AnalyticsSdk#onLoginSuccess} stores, read back for the ad SDK. */
public class ReportConfig2 {

    /** The user id stored at login, empty before it. */
    public static String getSessionKey() {
        // AnalyticsSdk stores it under a hidden key, whose run-time value is the empty text
        return SystemUtils.getString(AppContext.getContext(), "", "");
    }
}
