/*
 * Robolectric tests for the BTP message classes. Outgoing requests must serialise to JSON under
 * short keys, and replies must parse from JSON, throwing JSONException when a required key is
 * missing. TokenInfo must build its token by AES-encrypting a 16-byte block under the key in its
 * reply. parse reads a request's bytes as UTF-8 JSON.
 */
package com.bmob.btp.frame.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.util.Base64;

import com.bmob.btp.constant.Header;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private static JSONObject parse(byte[] bytes) throws JSONException {
        return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
    }

    @Test
    public void requestsSerialiseToTheirJsonKeys() throws Exception {
        JSONObject handshake = parse(new DownloadHandshake("photo.jpg", 4096).toBytes());
        assertEquals("photo.jpg", handshake.getString("fn"));
        assertEquals(4096, handshake.getInt("bz"));

        assertEquals("photo.jpg", parse(new DownloadRequest("photo.jpg").toBytes()).getString("file"));

        Connection connection = new Connection("127.0.0.1", 2016, 1, 2, 0, 3);
        JSONObject report = parse(new ErrorReport(connection, "t1", "t2", "timeout", 500, 2, 30L).toBytes());
        // Twelve keys: the six Connection fields and the six report values, nothing more.
        assertEquals(12, report.length());
        assertEquals("127.0.0.1", report.getString("ip"));
        assertEquals(2016, report.getInt("p"));
        assertEquals(1, report.getInt("pt"));
        assertEquals(2, report.getInt("pv"));
        assertEquals(0, report.getInt("nt"));
        assertEquals(3, report.getInt("pos"));
        assertEquals("t1", report.getString("est"));
        assertEquals("t2", report.getString("eet"));
        assertEquals("timeout", report.getString("er"));
        assertEquals(500, report.getInt("rs"));
        assertEquals(2, report.getInt("rt"));
        assertEquals(30L, report.getLong("eds"));
    }

    @Test
    public void repliesParseAndMissingRequiredKeysThrow() throws Exception {
        // The assertions below map bz, nt, sn, s and ct to buffer size, net type, segment count,
        // sign and compress flag.
        UploadInfo info = new UploadInfo(new JSONObject(
                "{\"bz\":8192,\"nt\":1,\"sn\":2,\"s\":1,\"ct\":1,\"un\":\"u-1\",\"group\":\"\",\"url\":\"/f/a.png\"}"));
        assertEquals(8192, info.getBufferSize());
        assertEquals(1, info.getNetType());
        assertEquals(2, info.getSegmentCount());
        assertEquals(1, info.getSign());
        assertEquals(1, info.getCompressFlag());
        FileRef ref = info.getFileRef();
        assertEquals("u-1", ref.getUniqueName());
        // The reply has no filename key, so getFilename gives null.
        assertNull(ref.getFilename());
        assertEquals("", ref.getGroup());
        JSONObject refJson = new JSONObject(ref.toJsonString());
        // Only un and url are written: the null filename and the empty group are left out.
        assertEquals(2, refJson.length());
        assertEquals("u-1", refJson.getString("un"));
        assertEquals("/f/a.png", refJson.getString("url"));
        // The reply lacks s, un and url at once, which shows only that at least one of them is
        // required.
        assertThrows(JSONException.class, () -> new UploadInfo(new JSONObject("{\"bz\":8192,\"nt\":1,\"sn\":2,\"ct\":1}")));

        // Parses, writes back with toJSONObject and parses again, so both directions must use the
        // same keys.
        ImageInfo image = new ImageInfo(new ImageInfo(new JSONObject("{\"id\":7,\"m\":2,\"w\":640,\"h\":480}")).toJSONObject());
        assertEquals(7, image.getId());
        assertEquals(640, image.getWidth());
        assertEquals(480, image.getHeight());
        assertEquals(2, image.toJSONObject().getInt("m"));

        assertThrows(JSONException.class, () -> new ServerInfo(new JSONObject("{\"ip\":\"127.0.0.1\"}")));
        assertThrows(JSONException.class, () -> new TransferParams(new JSONObject("{\"bz\":1,\"nt\":0,\"fz\":9,\"ft\":1}")));
    }

    @Test
    public void tokenIsAesOfTheIvUnderTheReplyKey() throws Exception {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        String ru = Base64.encodeToString(key, Base64.NO_WRAP);
        TokenInfo info = new TokenInfo(new JSONObject("{\"rc\":3,\"ru\":\"" + ru + "\",\"au\":\"a\",\"aut\":1}"));
        assertEquals(3, info.getResultCode());

        // The expected plaintext starts with the command's two bytes, 0x01 0x02, and the header
        // value 5; the other thirteen bytes are expected exactly as listed.
        byte[] iv = { 0x01, 0x02, 0x05, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 1, 2, 3 };
        // With no mode named, the JDK uses ECB with PKCS5 padding, so the 16-byte input gives 32
        // cipher bytes.
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        StringBuilder expected = new StringBuilder();
        for (byte b : aes.doFinal(iv)) {
            // Two lowercase hex digits per byte, the form getToken must return.
            expected.append(String.format("%02x", b));
        }
        assertEquals(expected.toString(), info.createToken(0x0102, new Header(5)).getToken());

        // A reply without au is refused.
        assertThrows(JSONException.class, () -> new TokenInfo(new JSONObject("{\"rc\":3,\"ru\":\"" + ru + "\",\"aut\":1}")));
    }
}
