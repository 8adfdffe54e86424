/*
 * Hashes either a byte array or a string's default-charset bytes with MD5. Both overloads encode
 * the 16-byte digest as 32 lowercase hex characters, one nibble at a time.
 */
package cn.bmob.v3.c;

import java.security.MessageDigest;

/**
 * Lowercase hex MD5 digests; each method returns null on failure.
 */
public final class Md5Hex {

    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String toMd5(byte[] data) {
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(data);
            byte[] md = mdTemp.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            // The fixed 16 matches the MD5 digest length, so the result equals that of the
            // `md.length` loop below.
            for (int i = 0; i < 16; i++) {
                byte b = md[i];
                // The byte is sign-extended to an int before the shift, and masking with 0xf keeps
                // only the high nibble. For example, 0xff gives 15, which maps to 'f'.
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static final String toMd5(String content) {
        try {
            // A null `content` throws here, and the catch turns that into a null result.
            byte[] strTemp = content.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte b = md[i];
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
