/*
 * Builder collects name and value pairs in adding order, keeping a repeated name twice, and
 * build() freezes a copy; the package-private encoded() turns them into the form string.
 */
package com.zennetra.core.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A form body. Values are given plain and URL-encoded when the body is written; a null value is
 * sent empty.
 */
public class FormBody {
    private final List<String[]> mPairs;

    private FormBody(List<String[]> pairs) {
        mPairs = pairs;
    }

    /**
     * Joins pairs with '&' and each name to its value with '=', both through URLEncoder in UTF-8:
     * pairs (a, "x y") and (b, null) give "a=x+y&b=". A null name throws from URLEncoder.
     */
    String encoded() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (String[] pair : mPairs) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
        }
        return body.toString();
    }

    public static class Builder {
        private final List<String[]> mPairs = new ArrayList<>();

        public Builder addEncoded(String name, String value) {
            mPairs.add(new String[]{name, value});
            return this;
        }

        public FormBody build() {
            // Copies the list, so pairs added to the builder later do not change this body.
            return new FormBody(new ArrayList<>(mPairs));
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder("{");
            for (String[] pair : mPairs) {
                text.append(text.length() > 1 ? ", " : "").append(pair[0]).append('=').append(pair[1]);
            }
            return text.append('}').toString();
        }
    }
}
