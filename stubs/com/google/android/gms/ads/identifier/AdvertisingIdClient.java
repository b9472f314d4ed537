// Stand-in for Google Play services' advertising id (host program): unavailable.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Asks Play services for the advertising id. No Play services here: it fails like the real client does when the
 * service can't be reached.
 */
public class AdvertisingIdClient {

    /** The advertising id and its settings; never made here. */
    public static final class Info {
        private Info() {
        }

        public String getId() {
            return null;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("advertising id unavailable");
    }
}
