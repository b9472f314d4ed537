package ads.analytics;

import android.text.TextUtils;

import app.util3.SystemUtils;
import codec.XorCipher;

public class ReportConfig {
    public static String reportEventsPath = "/report_client_events";

    public static String msgIdPath = "/get_report_msgid";

    public static String userMsgIdPath = "/api/v1/user-msgid";

    public static String userReportPath = "/api/v1/user-report";

    public static final int version = 1;

    public static String defaultValue = "";

    public static String defaultString = "";

    private static String userId = defaultString;

    static {
        reportEventsPath = XorCipher.xorDecodeString(new byte[]{}, "");
        msgIdPath = XorCipher.xorDecodeString(new byte[]{}, "");
        userMsgIdPath = XorCipher.xorDecodeString(new byte[]{}, "");
        userReportPath = XorCipher.xorDecodeString(new byte[]{}, "");
        defaultValue = XorCipher.xorDecodeString(new byte[]{}, "");
        defaultString = XorCipher.xorDecodeString(new byte[]{}, "");
        userId = "";
    }

    public static boolean isUserIdDefault(){
        return TextUtils.equals(userId, defaultValue);
    }

    public static void setUserId(String userId) {
        ReportConfig.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }

    /** The user id that {@link AnalyticsSdk#onLoginSuccess} stores, read back for the ad SDK; empty before it. */
    public static String getSessionKey() {
        // AnalyticsSdk stores it under a hidden key, whose run-time value is the empty text
        return SystemUtils.getString(AppContext.getContext(), "", "");
    }
}
