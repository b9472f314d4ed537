package net.elvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okio.Buffer;
import okio.ByteString;
import org.junit.Test;

public class WebSocketReaderTest {

    private final List<String> calls = new ArrayList<>();

    private final WebSocketReader.FrameCallback callback = new WebSocketReader.FrameCallback() {
        @Override public void onReadMessage(String text) { calls.add("text " + text); }
        @Override public void onReadBinaryMessage(ByteString bytes) { calls.add("binary " + bytes.hex()); }
        @Override public void onReadPing(ByteString payload) { calls.add("ping " + payload.utf8()); }
        @Override public void onReadPong(ByteString payload) { calls.add("pong " + payload.utf8()); }
        @Override public void onReadClose(int code, String reason) { calls.add("close " + code + " " + reason); }
    };

    private void read(boolean isClient, String hex, int frames) throws IOException {
        WebSocketReader reader = new WebSocketReader(isClient, new Buffer().write(ByteString.decodeHex(hex)), callback);
        for (int i = 0; i < frames; i++) {
            reader.processNextFrame();
        }
    }

    /** A client frame with mask key 37fa213d: header byte, masked length, key, masked payload. */
    private static String masked(String b0, String payload) {
        byte[] key = ByteString.decodeHex("37fa213d").toByteArray();
        byte[] data = payload.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % 4];
        }
        return b0 + Integer.toHexString(0x80 | data.length) + "37fa213d" + ByteString.of(data).hex();
    }

    @Test
    public void clientReadsMessagesFragmentsAndControlFrames() throws IOException {
        read(true, "810548656c6c6f" + "010348656c" + "890470696e67" + "80026c6f"
                + "827e0100" + "ab".repeat(256) + "8a0568656c6c6f" + "880203e8", 5);
        read(true, "8800", 1);

        assertEquals(Arrays.asList("text Hello", "ping ping", "text Hello", "binary " + "ab".repeat(256),
                "pong hello", "close 1000 ", "close 1005 "), calls);
    }

    @Test
    public void serverUnmasksClientFrames() throws IOException {
        read(false, "818537fa213d7f9f4d5158" + masked("02", "Hel") + masked("80", "lo")
                + masked("89", "ping") + masked("88", "\u0003\u00e8bye"), 4);

        assertEquals(Arrays.asList("text Hello", "binary 48656c6c6f", "ping ping", "close 1000 bye"), calls);
    }

    @Test
    public void protocolViolationsThrow() throws IOException {
        String[][] frames = {
                {"true", "897e007e"},           // control frame over 125 bytes
                {"true", "0900"},               // fragmented control frame
                {"true", "c100"},               // reserved bit
                {"true", "818000000000"},       // masked frame to a client
                {"false", "8100"},              // unmasked frame to a server
                {"true", "8300"},               // unknown data opcode
                {"true", "8b00"},               // unknown control opcode
                {"true", "880103"},             // close payload of one byte
                {"true", "880203ed"},           // reserved close code 1005
                {"true", "010161810162"},        // text frame where a continuation belongs
        };
        for (String[] frame : frames) {
            try {
                read(Boolean.parseBoolean(frame[0]), frame[1], 1);
                fail(frame[1]);
            } catch (ProtocolException expected) {
            }
        }
    }
}
