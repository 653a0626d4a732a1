/*
 * Builder gathers the URL, method, headers and an optional FormBody, and build() hands them to a
 * Request whose fields the package reads directly.
 */
package com.zennetra.core.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    final String mUrl;
    final String mMethod;
    final Map<String, String> mHeaders;
    final FormBody mBody;

    private Request(Builder builder) {
        mUrl = builder.mUrl;
        mMethod = builder.mMethod;
        // The header map is the builder's own, not a copy: headers added to the builder after
        // build() also appear here.
        mHeaders = builder.mHeaders;
        mBody = builder.mBody;
    }

    @Override
    public String toString() {
        // The body is left out of the text.
        return "Request{method=" + mMethod + ", url=" + mUrl + ", headers=" + mHeaders + '}';
    }

    public static class Builder {
        private String mUrl;
        private String mMethod = "GET";
        private final Map<String, String> mHeaders = new LinkedHashMap<>();
        private FormBody mBody;

        public Builder get() {
            mMethod = "GET";
            // Clears a body set by an earlier post, so a GET never carries one.
            mBody = null;
            return this;
        }

        public Builder post(FormBody body) {
            mMethod = "POST";
            mBody = body;
            return this;
        }

        /**
         * A null map adds no header.
         */
        public Builder addHeaders(Map<String, String> headers) {
            if (headers != null) {
                // A name already present takes the new value but keeps its first position in the
                // LinkedHashMap.
                mHeaders.putAll(headers);
            }
            return this;
        }

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
