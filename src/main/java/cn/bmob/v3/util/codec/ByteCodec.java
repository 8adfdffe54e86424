/*
 * Static helpers that turn ints into big-endian bytes, text into UTF-8 bytes and bytes into
 * lowercase hex through DesCipher.toHex, and that gzip one stream into another. The methods share
 * no state and can be called in any order.
 */
package cn.bmob.v3.util.codec;

import cn.bmob.v3.c.DesCipher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Big-endian number bytes, UTF-8 text, lowercase hex and gzip.
 */
public final class ByteCodec {

    private ByteCodec() {
    }

    public static byte[] toShortBytes(int value) {
        // Only the low 16 bits are kept, and higher bits are dropped without error: 0x12345 gives
        // { 0x23, 0x45 }.
        return new byte[] { (byte) (value >> 8), (byte) value };
    }

    public static byte[] toIntBytes(int value) {
        return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
    }

    public static byte[] getBytes(String str) {
        return str.getBytes(StandardCharsets.UTF_8);
    }

    public static String bytesToString(byte[] bytes) {
        try {
            return DesCipher.toHex(bytes);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Gzips everything the input holds into the output; neither stream is closed.
     */
    public static void compress(InputStream in, OutputStream out) throws IOException {
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            gzip.write(buffer, 0, n);
        }
        // finish writes the gzip trailer without closing out, so the caller still owns both
        // streams.
        gzip.finish();
    }
}
