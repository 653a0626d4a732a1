/*
 * Stand-in for Walle's channel reader (com.meituan.android.walle), which no registry serves here.
 * It reads the channel block (id 0x71777777) from the APK signing block of the app's sourceDir and
 * answers null where there is none, with just the members the sub-channel reader calls.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private WalleChannelReader() {
    }

    /** The "channel" value of the channel block, or null. */
    public static String getChannel(Context context) {
        String raw = getRaw(context);
        if (raw == null) return null;
        try {
            String channel = new JSONObject(raw).optString("channel");
            return channel.isEmpty() ? null : channel;
        } catch (Exception e) {
            return null;
        }
    }

    /** The channel block's text as written into the APK, or null. */
    public static String getRaw(Context context) {
        try {
            return readBlock(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return null;
        }
    }

    private static String readBlock(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            // The end of central directory record is 22 bytes plus a comment of up to 65535.
            int tail = (int) Math.min(length, 22 + 0xFFFF);
            ByteBuffer end = read(file, length - tail, tail);
            int eocd = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (end.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) return null;
            long centralDir = end.getInt(eocd + 16) & 0xFFFFFFFFL;
            if (centralDir < 32) return null;
            ByteBuffer footer = read(file, centralDir - 24, 24);
            if (footer.getLong(8) != SIG_BLOCK_MAGIC_LO || footer.getLong(16) != SIG_BLOCK_MAGIC_HI) return null;
            // The size field in front of the pairs is never read here, so it is not compared with
            // this footer copy as Walle's own reader does.
            long blockSize = footer.getLong(0);
            // The pairs sit between the leading size field and the 24-byte footer.
            ByteBuffer pairs = read(file, centralDir - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
