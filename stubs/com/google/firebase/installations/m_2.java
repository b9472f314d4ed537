// Stand-in for firebase-installations' Utils (time source for its request back-off) under its obfuscated name.
package com.google.firebase.installations;

import clock.SystemClock;

/**
 * The installations client's clock: the current time and a random delay that spreads out retries.
 */
public class m_2 {
    private static m_2 instance;

    /** The shared instance. */
    public static synchronized m_2 aCW() {
        if (instance == null) {
            instance = new m_2();
        }
        return instance;
    }

    /** The current time in milliseconds. */
    public long aCY() {
        return SystemClock.getInstance().currentTimeMillis();
    }

    /** A random delay of 0 to 1000 ms. */
    public long aCZ() {
        return (long) (Math.random() * 1001);
    }
}
