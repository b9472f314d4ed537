// Stand-in for the Pangle security component's holder (com.pgl.sys.ces): app key, device id and the two check flags.
package com.pgl.sys.ces;

import java.util.UUID;

/**
 * Holds this install's app key and device id (generated once per process) and the flags that
 * the server checks in {@code app.info} set: {@link #c} app info accepted, {@link #d} auth accepted.
 */
public final class b_2 {
    private static final String APP_KEY = UUID.randomUUID().toString();
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static boolean c;
    public static boolean d;

    private b_2() {
    }

    /** The app key sent with the checks. */
    public static String b() {
        return APP_KEY;
    }

    /** The device id sent with the checks. */
    public static String c() {
        return DEVICE_ID;
    }
}
