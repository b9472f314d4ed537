package net.elvilio;

import okio.Buffer;

/**
 * RFC 6455 helpers for {@link WebSocketReader}: payload unmasking and close-code validation.
 */
final class WebSocketProtocol {

    private WebSocketProtocol() {
    }

    /** XORs every byte the cursor covers, segment by segment, with the 4-byte mask key. */
    static void applyMask(Buffer.UnsafeCursor cursor, byte[] key) {
        int keyIndex = 0;
        do {
            byte[] data = cursor.data;
            for (int i = cursor.start; i < cursor.end; i++, keyIndex++) {
                data[i] = (byte) (data[i] ^ key[keyIndex % key.length]);
            }
        } while (cursor.next() != -1);
    }

    /** Returns why a close code may not be used on the wire, or null when it is valid. */
    static String closeCodeExceptionMessage(int code) {
        if (code < 1000 || code >= 5000) {
            return "Code must be in range [1000,5000): " + code;
        } else if ((code >= 1004 && code <= 1006) || (code >= 1012 && code <= 2999)) {
            return "Code " + code + " is reserved and may not be used.";
        }
        return null;
    }
}
