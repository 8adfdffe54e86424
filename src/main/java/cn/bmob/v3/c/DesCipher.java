/*
 * Provides single-DES encryption of bytes and decryption of hex strings, with a key built from a
 * fixed default string. Both Cipher objects are created and initialised once in the constructor
 * and reused for every call. `encrypt` returns raw bytes, which `toHex` turns into the lowercase
 * hex that `decrypt` parses back with `fromHex`.
 */
package cn.bmob.v3.c;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES数据加密与解密
 */
public final class DesCipher {

    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    /**
     * Read only by the public no-argument constructor, which is the only way to reach the private
     * keyed constructor.
     */
    private static String defaultKey = "DES_KEY_PLACEHOLDER";

    public DesCipher() throws Exception {
        this(defaultKey);
    }

    private DesCipher(String keyStr) throws Exception {
        // 生成DES算法对象
        Key key = buildKey(keyStr.getBytes());
        // java默认"DES/ECB/PKCS5Padding"
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        // 生成解密对象
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    /**
     * Writes two lowercase hex digits per byte. A negative byte is raised by 256, so -1 becomes
     * 255 and prints "ff". A value under 16 gets a leading zero, so 10 prints "0a".
     */
    public static String toHex(byte[] a) throws Exception {
        int len = a.length;
        StringBuffer buf = new StringBuffer(len << 1);
        int k = 0;
        for (int i = 0; i < len; i++) {
            k = a[i];
            while (k < 0) {
                k += 256;
            }
            if (k < 16) {
                buf.append("0");
            }
            String s1 = Integer.toString(k, 16);
            buf.append(s1);
        }
        return buf.toString();
    }

    // Uses the first 8 bytes of the key, zero-padded when shorter.
    private static Key buildKey(byte[] key) throws Exception {
        byte[] temp = new byte[8];
        for (int i = 0; i < key.length && i < temp.length; i++) {
            temp[i] = key[i];
        }
        return new SecretKeySpec(temp, "DES");
    }

    /**
     * Takes two characters at a time from the default-charset bytes. An odd-length string fails on
     * its last single character, and a non-hex pair throws NumberFormatException.
     */
    private static byte[] fromHex(String str) throws Exception {
        byte[] a = str.getBytes();
        int len = a.length;
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            String s1 = new String(a, i, 2);
            int j = Integer.parseInt(s1, 16);
            data[i / 2] = (byte) j;
        }
        return data;
    }

    public final byte[] encrypt(byte[] src) throws Exception {
        return encryptCipher.doFinal(src);
    }

    public final String decrypt(String data) throws Exception {
        byte[] a = fromHex(data);
        byte[] temp = decryptCipher.doFinal(a);
        // The decrypted bytes are decoded with the platform default charset.
        return new String(temp);
    }
}
