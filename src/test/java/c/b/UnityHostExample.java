package c.b;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Does the Unity game's part: sets the player's activity and calls the bridge as a game script
 * would. Each message to the game object prints. Run: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // The pay and query calls below pass a null activity; installPlugin starts its intent on
        // this one.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Unity.init("app-secret");

        Unity.pay(null, "alipay", "100 gems", 6.0, true, "Shop", 1);
        Unity.pay(null, "wechat", "100 gems", 6.0, false, "Shop", 2);

        // Only the first pay asks for an order id, so this picks up the alipay order.
        String orderId = null;
        for (String[] sent : UnityPlayer.sentMessages) {
            if (sent[1].equals("OrderId")) {
                orderId = new JSONObject(sent[2]).getString("msg");
            }
        }
        Unity.query(null, orderId, "Shop", 3);
        // The stub never made this id, so the query answers Fail.
        Unity.query(null, "unknown-order", "Shop", 4);

        Unity.installPlugin("plugin");
        // This needs a "plugin" asset; without one, no activity starts and getData throws.
        System.out.println("installer started for: " + Shadows.shadowOf(UnityPlayer.currentActivity).getNextStartedActivity().getData());
    }
}
