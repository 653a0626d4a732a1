/*
 * Stateless: every newCall wraps the Request in a fresh Call, so one client can serve all
 * requests.
 */
package com.zennetra.core.http;

/**
 * A small HTTP client on HttpURLConnection: each call runs on the shared background executor of
 * com.eg.core and answers through its Callback on that worker thread.
 */
public class HttpClient {

    public Call newCall(Request request) {
        return new Call(request);
    }
}
