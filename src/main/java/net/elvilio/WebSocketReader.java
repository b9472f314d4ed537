package net.elvilio;

import codec.XorCipher;
import okhttp3.internal.ws.WebSocketProtocol;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

final class WebSocketReader {
    final boolean isClient;
    final BufferedSource source;
    final FrameCallback callback;

    boolean closed;
    int opcode;
    long frameLength;
    boolean isFinalFrame;
    boolean isControlFrame;

    private final byte[] maskKey;
    private final Buffer.UnsafeCursor maskCursor;
    private final Buffer controlBuffer = new Buffer();
    private final Buffer messageBuffer = new Buffer();

    WebSocketReader(boolean isClient, BufferedSource source, FrameCallback frameCallback) {
        if (source == null) throw new NullPointerException(XorCipher.xorDecodeString(new byte[]{}, ""));
        if (frameCallback == null) throw new NullPointerException(XorCipher.xorDecodeString(new byte[]{}, ""));
        this.isClient = isClient;
        this.source = source;
        this.callback = frameCallback;
        this.maskKey = isClient ? null : new byte[4];
        this.maskCursor =
                !isClient ? new Buffer.UnsafeCursor() : null;
    }

    void processNextFrame() throws IOException {
        readHeader();
        if (isControlFrame) {
            readControlFrame();
        } else {
            readMessageFrame();
        }
    }

    private void readHeader() throws IOException {
        if (closed) throw new IOException(XorCipher.xorDecodeString(new byte[]{}, ""));
        long timeoutBefore = source.timeout().timeoutNanos();
        source.timeout().clearTimeout();
        int b0;
        try {
            b0 = source.readByte() & 0xff;
        } finally {
            source.timeout().timeout(timeoutBefore, TimeUnit.NANOSECONDS);
        }

        opcode = b0 & 0xf;
        isFinalFrame = (b0 & 0x80) != 0;
        isControlFrame = (b0 & 0x8) != 0;
        if (isControlFrame && !isFinalFrame) {
            throw new ProtocolException(XorCipher.xorDecodeString(new byte[]{}, ""));
        }
        boolean reservedFlag1 = (b0 & 0x40) != 0;
        boolean reservedFlag2 = (b0 & 0x20) != 0;
        boolean reservedFlag3 = (b0 & 0x10) != 0;
        // The reserved bits must all be zero.
        if (reservedFlag1 || reservedFlag2 || reservedFlag3) {
            throw new ProtocolException(XorCipher.xorDecodeString(new byte[]{}, ""));
        }

        // The second byte carries the mask flag. A client expects unmasked frames and a
        // server expects masked ones; anything else is a protocol violation.
        int b1 = source.readByte() & 0xff;
        boolean isMasked = (b1 & 0x80) != 0;
        if (isMasked == isClient) {
            throw new ProtocolException(isClient
                    ? XorCipher.xorDecodeString(new byte[]{}, "")
                    : XorCipher.xorDecodeString(new byte[]{}, ""));
        }

        // Get frame length, optionally reading from following bytes.
        frameLength = b1 & 0x7f;
        if (frameLength == 126L) {
            // A 16-bit length follows.
            frameLength = source.readShort() & 0xffffL; // Value is unsigned.
        } else if (frameLength == 127L) {
            // A 64-bit length follows.
            frameLength = source.readLong();
            if (frameLength < 0) {
                throw new ProtocolException(XorCipher.xorDecodeString(new byte[]{}, "")
                        + Long.toHexString(frameLength) + XorCipher.xorDecodeString(new byte[]{}, ""));
            }
        }

        // Control frames carry at most 125 payload bytes.
        if (isControlFrame && frameLength > 125L) {
            throw new ProtocolException(XorCipher.xorDecodeString(new byte[]{}, ""));
        }

        if (isMasked) {
            // Read the masking key as bytes so that they can be used directly for unmasking.
            source.readFully(maskKey);
        }
    }

    private void readControlFrame() throws IOException {
        if (frameLength > 0) {
            source.readFully(controlBuffer, frameLength);

            if (!isClient) {
                controlBuffer.readAndWriteUnsafe(maskCursor);
                maskCursor.seek(0);
                WebSocketProtocol.INSTANCE.toggleMask(maskCursor, maskKey);
                maskCursor.close();
            }
        }

        switch (opcode) {
            case 9: // ping
                callback.onReadPing(controlBuffer.readByteString());
                break;

            case 10: // pong
                callback.onReadPong(controlBuffer.readByteString());
                break;

            case 8: // close
                int code = 1005;
                String reason = "";

                long bufferSize = controlBuffer.size();
                if (bufferSize == 1) {
                    throw new ProtocolException(XorCipher.xorDecodeString(new byte[]{}, ""));
                }

                if (bufferSize != 0) {
                    code = controlBuffer.readShort();
                    reason = controlBuffer.readUtf8();
                    String codeExceptionMessage = WebSocketProtocol.INSTANCE.closeCodeExceptionMessage(code);
                    if (codeExceptionMessage != null) throw new ProtocolException(codeExceptionMessage);
                }

                callback.onReadClose(code, reason);
                closed = true;
                break;

            default:
                throw new ProtocolException(XorCipher.xorDecodeString(new byte[]{}, "") + Integer.toHexString(opcode));
        }
    }

    private void readMessageFrame() throws IOException {
        int opcode = this.opcode;
        // 1 is a text frame, 2 a binary frame.
        if (opcode != 1 && opcode != 2) {
            throw new ProtocolException(
                    XorCipher.xorDecodeString(new byte[]{}, "") + Integer.toHexString(opcode));
        }

        readMessageFragments();

        if (opcode == 1) {
            callback.onReadMessage(messageBuffer.readUtf8());
        } else {
            callback.onReadBinaryMessage(messageBuffer.readByteString());
        }
    }

    private void readUntilMessage() throws IOException {
        while (!closed) {
            readHeader();

            if (!isControlFrame) {
                break;
            } else {
                readControlFrame();
            }
        }
    }

    private void readMessageFragments() throws IOException {
        while (!closed) {
            if (frameLength > 0) {
                source.readFully(messageBuffer, frameLength);

                if (!isClient) {
                    messageBuffer.readAndWriteUnsafe(maskCursor);
                    maskCursor.seek(messageBuffer.size() - frameLength);
                    WebSocketProtocol.INSTANCE.toggleMask(maskCursor, maskKey);
                    maskCursor.close();
                }
            }

            if (isFinalFrame) {
                return;
            } else {
                readUntilMessage();
                // Only continuation frames (opcode 0) may follow a non-final frame.
                if (opcode != 0) {
                    throw new ProtocolException(
                            XorCipher.xorDecodeString(new byte[]{}, "") + Integer.toHexString(opcode));
                }
            }
        }

        throw new IOException(XorCipher.xorDecodeString(new byte[]{}, ""));
    }

    public interface FrameCallback {
        void onReadMessage(String text) throws IOException;

        void onReadBinaryMessage(ByteString bytes) throws IOException;

        void onReadPing(ByteString payload);

        void onReadPong(ByteString payload);

        void onReadClose(int code, String reason);
    }
}
