// Stand-in for the Alibaba/Umeng UTDID SDK (analytics device id): a generated id, stored so it stays the same.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/** The UTDID device id: generated at random on first use and kept in the app's own preferences file. */
public class UTDevice {
    private static final String PREFS_NAME = "utdid_stand_in";
    private static final String KEY_UTDID = "utdid";

    public static synchronized String getUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String utdid = prefs.getString(KEY_UTDID, null);
        if (utdid == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            utdid = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString(KEY_UTDID, utdid).apply();
        }
        return utdid;
    }
}
