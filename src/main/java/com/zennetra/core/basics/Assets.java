/*
 * Reads a text asset through the context JoYoCommonProvider keeps, so it relies on that provider's
 * onCreate having run first.
 */
package com.zennetra.core.basics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Assets {

    /**
     * Reads an asset from the app context. When encrypted, the content is Base64 RSA ciphertext,
     * and a decryption failure yields an empty string. A missing asset throws IOException.
     */
    public static String readConfig(String fileName, boolean encrypted) throws IOException {
        String data;
        // The whole stream is read in 4 KB chunks and decoded as UTF-8 only once it is complete,
        // so a multi-byte character split across two chunks is decoded intact.
        try (InputStream in = JoYoCommonProvider.sContext.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            data = out.toString("UTF-8");
        }
        if (encrypted) {
            try {
                data = Rsa.decryptBase64(PRIVATE_KEY, data);
            } catch (Exception e) {
                // Any exception from decryption gives an empty string, so callers cannot tell a
                // failed decryption apart from an empty asset.
                data = "";
            }
        }
        return data;
    }

    public static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
}
