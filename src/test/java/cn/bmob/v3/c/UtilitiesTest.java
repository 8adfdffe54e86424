/*
 * Robolectric tests for the cn.bmob.v3.c helpers: a DES round trip, MD5 hex digests, the text
 * validators and the main-thread check.
 */
package cn.bmob.v3.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void desDecryptsWhatItEncryptedAndRefusesAPartialBlock() throws Exception {
        DesCipher cipher = new DesCipher();
        String hex = DesCipher.toHex(cipher.encrypt("pay order 42".getBytes()));
        // The 12 bytes of text give 16 cipher bytes, two 8-byte DES blocks, so 32 hex digits.
        assertTrue(hex.matches("[0-9a-f]{32}"));
        assertEquals("pay order 42", cipher.decrypt(hex));
        // Three bytes are not a whole block, so decrypt must throw.
        assertThrows(Exception.class, () -> cipher.decrypt("0a0b0c"));
    }

    @Test
    public void md5OverloadsGiveTheKnownDigest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Hex.toMd5("abc"));
        // The String and byte[] overloads must give the same digest for ASCII input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Hex.toMd5("abc".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void validatorChecksTextAndThreads() throws Exception {
        assertTrue(Validator.isEmpty(null));
        assertTrue(Validator.isEmpty("   "));
        assertFalse(Validator.isEmpty("a"));
        assertTrue(Validator.isEmail("user@example.com"));
        assertFalse(Validator.isEmail("user.example.com"));
        assertTrue(Validator.isPhone("13812345678"));
        assertFalse(Validator.isPhone("2381234567"));
        assertTrue(Validator.isSixDigitCode("123456"));
        assertFalse(Validator.isSixDigitCode("12345"));

        // Robolectric runs the test on its main thread, so this is true here and must be false on
        // a new thread.
        assertTrue(Validator.isMainThread());
        // Starts as true, so the assertion also fails if the thread never ran its check.
        AtomicBoolean onOther = new AtomicBoolean(true);
        Thread other = new Thread(() -> onOther.set(Validator.isMainThread()));
        other.start();
        other.join();
        assertFalse(onOther.get());
    }
}
