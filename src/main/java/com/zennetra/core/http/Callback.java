/*
 * Receives the end of one call: onFailure with the IOException, or onResponse with the Response.
 */
package com.zennetra.core.http;

import java.io.IOException;

public interface Callback {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
