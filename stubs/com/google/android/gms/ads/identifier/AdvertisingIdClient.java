// Stand-in for Google Play services' advertising id (host program): unavailable unless a test sets an id.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Asks Play services for the advertising id. No Play services here: it fails like the real client does when the
 * service can't be reached, unless a test has set an id with {@link #setAdvertisingId}.
 */
public class AdvertisingIdClient {
    private static volatile String advertisingId;

    /** The advertising id and its settings. */
    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        String id = advertisingId;
        if (id == null) {
            throw new IOException("advertising id unavailable");
        }
        return new Info(id);
    }

    /** For tests: the id that Play services answers with; null makes it unavailable again. */
    public static void setAdvertisingId(String id) {
        advertisingId = id;
    }
}
