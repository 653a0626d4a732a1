/*
 * Holds a finished reply: the status code, the status message and the body bytes already read,
 * wrapped in Body.
 */
package com.zennetra.core.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Response {
    private final int mCode;
    private final String mMessage;
    private final Body mBody;

    Response(int code, String message, byte[] body) {
        mCode = code;
        mMessage = message;
        mBody = new Body(body);
    }

    public boolean isSuccessful() {
        // Only 2xx counts: 204 is a success, while 304 and 404 are not.
        return mCode >= 200 && mCode < 300;
    }

    public int code() {
        return mCode;
    }

    public String message() {
        return mMessage;
    }

    public Body body() {
        return mBody;
    }

    /**
     * The whole body, read before the callback runs.
     */
    public static class Body {
        private final byte[] mBytes;

        Body(byte[] bytes) {
            mBytes = bytes;
        }

        public byte[] bytes() throws IOException {
            // Hands out the stored array itself, so changes the caller makes show in later calls.
            return mBytes;
        }

        public String string() throws IOException {
            // Always decodes as UTF-8, whatever charset the server named.
            return new String(mBytes, StandardCharsets.UTF_8);
        }
    }
}
