// Stand-in for the Pangle security component's native entry point (com.pgl.sys.ces): a security check that always refuses.
package com.pgl.sys.ces;

import android.content.Context;

/**
 * Decodes a server's auth answer. This stand-in has no keys, so it never yields a result:
 * every answer is refused.
 */
public final class a_2 {

    private a_2() {
    }

    public static Object meta(int code, Context context, byte[] data) {
        return null;
    }
}
