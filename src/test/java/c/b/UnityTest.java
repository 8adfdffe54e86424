/*
 * Robolectric tests for c.b.Unity, which answers a Unity game object through
 * UnityPlayer.UnitySendMessage. Each test sets a fresh activity as UnityPlayer.currentActivity and
 * reads the messages the player recorded. takeAnswer takes them in pairs, PayCallback and then the
 * named method with the same JSON, so a test must consume the messages in the order they were
 * sent. The last test checks that installPlugin copies an asset to external storage and opens it
 * with the package installer.
 */
package c.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityTest {

    private static final String GAME_OBJECT = "Shop";

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // sentMessages is static, so it is cleared before each test; otherwise an earlier test's
        // messages would be taken as answers.
        UnityPlayer.sentMessages.clear();
    }

    /** Checks that the next two messages are PayCallback and method, with the same JSON, and returns it. */
    private JSONObject takeAnswer(String method, String callback, int requestCode) throws Exception {
        List<String[]> sent = UnityPlayer.sentMessages;
        // remove(0) takes the oldest message, and an empty list throws IndexOutOfBoundsException,
        // which fails the test.
        String[] payCallback = sent.remove(0);
        String[] named = sent.remove(0);
        assertArrayEquals(new String[] { GAME_OBJECT, "PayCallback" }, new String[] { payCallback[0], payCallback[1] });
        assertArrayEquals(new String[] { GAME_OBJECT, method }, new String[] { named[0], named[1] });
        assertEquals(payCallback[2], named[2]);
        JSONObject json = new JSONObject(named[2]);
        assertEquals(callback, json.getString("callback"));
        assertEquals(requestCode, json.getInt("requestCode"));
        assertTrue(json.has("msg"));
        return json;
    }

    @Test
    public void payFailsWithoutSecretAndAnswersOrderIdThenFailAfterInit() throws Exception {
        // Expected: with an empty secret, pay answers only Fail with a code, and no OrderId.
        Unity.init("");
        Unity.pay(null, "alipay", "gem", 0.01, true, GAME_OBJECT, 1);
        assertTrue(takeAnswer("Fail", "fail", 1).has("code"));
        assertTrue(UnityPlayer.sentMessages.isEmpty());

        Unity.init("secret");
        Unity.pay(activity, "alipay", "gem", 0.01, true, GAME_OBJECT, 2);
        // With needOrderId true, the order id comes first and Fail follows, because the payment
        // stub never takes payment.
        assertFalse(takeAnswer("OrderId", "orderId", 2).getString("msg").isEmpty());
        assertTrue(takeAnswer("Fail", "fail", 2).has("code"));
        assertTrue(UnityPlayer.sentMessages.isEmpty());

        // With needOrderId false, only Fail is expected.
        Unity.pay(null, "wechat", "gem", 0.01, false, GAME_OBJECT, 3);
        takeAnswer("Fail", "fail", 3);
        assertTrue(UnityPlayer.sentMessages.isEmpty());
    }

    @Test
    public void queryAnswersNotPayForAnOrderThatPayMadeAndFailForAnUnknownOne() throws Exception {
        Unity.init("secret");
        Unity.pay(null, "alipay", "gem", 0.01, true, GAME_OBJECT, 4);
        String orderId = takeAnswer("OrderId", "orderId", 4).getString("msg");
        // Drops the Fail answer that followed OrderId, so that query's answer is the first message
        // left.
        UnityPlayer.sentMessages.clear();

        Unity.query(null, orderId, GAME_OBJECT, 5);
        // The order made by pay is known to the stub, which reports it as NOTPAY.
        assertEquals("NOTPAY", takeAnswer("Succeed", "succeed", 5).getString("msg"));

        Unity.query(activity, "no-such-order", GAME_OBJECT, 6);
        assertTrue(takeAnswer("Fail", "fail", 6).has("code"));
    }

    @Test
    public void paidAndUnknownAnswersReachTheGameObject() throws Exception {
        // Made directly as a listener for the game object and request code 7; its succeed and
        // unknow callbacks are expected to send the callback's name as msg.
        Unity listener = new Unity(GAME_OBJECT, 7);
        listener.succeed();
        assertEquals("succeed", takeAnswer("Succeed", "succeed", 7).getString("msg"));
        listener.unknow();
        assertEquals("unknow", takeAnswer("Unknow", "unknow", 7).getString("msg"));
    }

    @Test
    public void installPluginCopiesTheAssetAndStartsTheInstaller() throws Exception {
        Unity.installPlugin("plugin");

        // The copy is expected in the external storage root, named after the asset with .apk
        // added.
        File apk = new File(Environment.getExternalStorageDirectory(), "plugin.apk");
        byte[] asset;
        try (InputStream in = activity.getAssets().open("plugin")) {
            asset = in.readAllBytes();
        }
        assertArrayEquals(asset, Files.readAllBytes(apk.toPath()));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(apk.getAbsolutePath(), intent.getData().getPath());
        assertEquals("file", intent.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // Checked by mask, since other flags may also be set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // An asset that cannot be opened starts no activity and leaves no file behind.
        Unity.installPlugin("missing");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "missing.apk").exists());
    }
}
