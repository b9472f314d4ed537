/*
 * Holds app-wide string values in public static fields; every one except valueSeven is non-final
 * and can be reassigned at runtime.
 */
package com.cyvozo.facerob;

import codec.StringDecoder;

public class ReferrerConstants {
    public static String valueOne = StringDecoder.decode(new byte[]{}, "");
    public static String valueTwo = StringDecoder.decode(new byte[]{}, "");
    public static String valueThree = StringDecoder.decode(new byte[]{}, "");
    public static String valueFour = StringDecoder.decode(new byte[]{}, "");
    public static String valueFive = StringDecoder.decode(new byte[]{}, "");

    /**
     * Starts empty, as does ironSourceAppKey.
     */
    public static String tapjoySdkKey = "";

    public static final String valueSeven = StringDecoder.decode(new byte[]{}, "");

    public static String ironSourceAppKey = "";

}
