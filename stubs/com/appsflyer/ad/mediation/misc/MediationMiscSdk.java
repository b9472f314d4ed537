// Stand-in for the "misc" ad mediation module (its code is not in this tree): keeps the icon-ad config it is handed.
package com.appsflyer.ad.mediation.misc;

import org.json.JSONArray;

/**
 * The "misc" mediation: keeps the icon-ad config that the game's ad config hands over; the SDK priority is not used here.
 * Its ad SDKs are not part of this app.
 */
public class MediationMiscSdk {
    private static JSONArray iconAdConfig;

    public static void setSdkPriority(JSONArray priority) {
    }

    public static void setIconAdConfig(JSONArray config) {
        iconAdConfig = config;
    }

    public static JSONArray getIconAdConfig() {
        return iconAdConfig;
    }
}
