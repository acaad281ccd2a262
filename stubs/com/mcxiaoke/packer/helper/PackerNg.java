/*
 * Stand-in for com.mcxiaoke.packer-ng:helper 2.x (not served here): reads the channel that packer-ng writes
 * into the APK Signing Block (id 0x7a786b21, "key∘value" pairs joined by "∙") of the installed APK.
 */
package com.mcxiaoke.packer.helper;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class PackerNg {
    private static final int CHANNEL_BLOCK_ID = 0x7a786b21;
    private static final String CHANNEL_KEY = "CHANNEL";
    private static final String SEP_KV = "∘";
    private static final String SEP_LINE = "∙";
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private PackerNg() {
    }

    /** The channel packed into the app's APK, or null when the APK holds none or can't be read. */
    public static String getChannel(Context context) {
        try {
            String payload = readBlock(new File(context.getApplicationInfo().sourceDir), CHANNEL_BLOCK_ID);
            if (payload == null) {
                return null;
            }
            for (String line : payload.split(SEP_LINE)) {
                String[] kv = line.split(SEP_KV, 2);
                if (kv.length == 2 && CHANNEL_KEY.equals(kv[0].trim())) {
                    return kv[1].trim();
                }
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }

    private static String readBlock(File apk, int id) throws IOException {
        if (!apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long cdOffset = centralDirectoryOffset(file);
            if (cdOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(file, cdOffset - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!java.util.Arrays.equals(magic, MAGIC) || blockSize < 24 || blockSize > cdOffset - 8) {
                return null;
            }
            ByteBuffer pairs = read(file, cdOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long len = pairs.getLong();
                if (len < 4 || len > pairs.remaining()) {
                    return null;
                }
                int pairId = pairs.getInt();
                byte[] value = new byte[(int) (len - 4)];
                pairs.get(value);
                if (pairId == id) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }

    /** Finds the End of Central Directory record (it may end in a comment up to 64 KiB long). */
    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        int scan = (int) Math.min(length, 22 + 0xFFFF);
        ByteBuffer tail = read(file, length - scan, scan);
        for (int i = scan - 22; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50) {
                return tail.getInt(i + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
