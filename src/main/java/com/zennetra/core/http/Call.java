/*
 * Runs one HTTP request over HttpURLConnection. enqueue hands execute to the executor from
 * Executors.getExecutor, and the callback learns the outcome on that worker thread. execute sends
 * the Request's method, headers and form-encoded body, then reads the whole response into memory
 * before disconnecting.
 */
package com.zennetra.core.http;

import com.eg.core.executor.Executors;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Call {
    /**
     * Used for both the connect and the read timeout, so one request can wait up to about 30
     * seconds in total before failing.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private final Request mRequest;

    /**
     * Package-private, so only code in this package can create a Call.
     */
    Call(Request request) {
        mRequest = request;
    }

    /**
     * Runs the request on a worker thread. A connection or read failure goes to onFailure; any
     * HTTP status, error statuses included, goes to onResponse.
     */
    public void enqueue(Callback callback) {
        Executors.getExecutor().execute(() -> {
            Response response;
            try {
                response = execute();
            } catch (IOException e) {
                callback.onFailure(this, e);
                return;
            }
            // An IOException thrown by onResponse itself also goes to onFailure, so a callback may
            // see both calls for one request.
            try {
                callback.onResponse(this, response);
            } catch (IOException e) {
                callback.onFailure(this, e);
            }
        });
    }

    private Response execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mRequest.mUrl).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(mRequest.mMethod);
            for (Map.Entry<String, String> header : mRequest.mHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // The body's Content-Type is set after the request's headers, so it overwrites any
            // Content-Type the request carried.
            if (mRequest.mBody != null) {
                byte[] body = mRequest.mBody.encoded().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, so the body of a 404 page
            // still reaches the Response.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new Response(code, connection.getResponseMessage(), readAll(in));
        } finally {
            // disconnect runs even when reading the response fails.
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // getErrorStream can return null when there is no error body, and the Response then gets
        // an empty array.
        if (in == null) {
            return out.toByteArray();
        }
        try (InputStream input = in) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
