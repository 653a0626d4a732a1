/*
 * Loads a named asset file as text through the SDK's default app context and, when isEnc is set,
 * decrypts it as Base64 RSA ciphertext. Asset open or read failures propagate as IOException.
 */
package com.zennetra.union.sdk.internal.common;

import android.content.Context;

import com.zennetra.union.sdk.internal.Sdk;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;

import java.io.IOException;
import java.io.InputStream;

public class Assets {

    public static String readConfig(String fileName, boolean isEnc) throws IOException {
        InputStream inputStream = sdkConfigStream(Sdk.defaultConfig().getAppContext(), fileName);
        String data = readSdkConfigContent(inputStream);

        if (isEnc) {
            // RSA解密
            try {
                String key = PRIVATE_KEY;
                data = Rsa.decryptBase64(key, data);
            } catch (Exception e) {
                // Any decryption error, such as a bad key or malformed Base64, is swallowed and
                // yields an empty string, so callers see length 0 in the log rather than an
                // exception.
                data = "";
            }
        }
        JSdkLogger.debug("解密后：" + (data == null ? 0 : data.length()));
        return data;
    }

    private static InputStream sdkConfigStream(Context ctx, String fileName) throws IOException {
        return ctx.getAssets().open(fileName);
    }

    private static String readSdkConfigContent(InputStream ism) throws IOException {
        byte[] data = Util.readStream(ism);
        return new String(data);
    }

    public static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
}
