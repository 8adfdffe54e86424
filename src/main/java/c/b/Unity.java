/*
 * Connects Unity scripts to the BP payment calls and reports each result back to a Unity game
 * object. The static `pay` and `query` entry points each wrap the caller's game object name and
 * request code in a new Unity instance and hand it to BP as the listener. Each listener callback
 * builds a JSON string and sends it twice with UnitySendMessage: once to `PayCallback` and once to
 * a method named after the event. `installPlugin` copies an asset to external storage as an `.apk`
 * and opens it with the package-archive view intent.
 */
package c.b;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Unity implements PListener, QListener {

    private static final String PayCallback_Method_Name = "PayCallback";

    private int requestCode;

    private String gameObjectName;

    public Unity(String gameObjectName, int requestCode) {
        this.gameObjectName = gameObjectName;
        this.requestCode = requestCode;
    }

    /**
     * Keys from `args` go in first, so `callback`, `msg` and `requestCode` overwrite any pair with
     * the same name. With org.json, a null `msg` leaves that key out. For example, fail(3, "x")
     * gives {"code":3,"callback":"fail","msg":"x","requestCode":N}.
     */
    private final String getResponse(String callback, String msg, Object... args) {
        JSONObject json = toJson(args);
        try {
            json.put("callback", callback);
            json.put("msg", msg);
            json.put("requestCode", requestCode);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    public static final void init(String appSecret) {
        BP.init(UnityPlayer.currentActivity.getApplicationContext(), appSecret);
    }

    /**
     * Any exception is printed and swallowed. In that case no install screen is opened.
     */
    public static final void installPlugin(String fileName) {
        try (InputStream in = UnityPlayer.currentActivity.getAssets().open(fileName)) {
            // The target is the external storage root plus the asset name with `.apk` appended.
            File out = new File(Environment.getExternalStorageDirectory() + File.separator + fileName + ".apk");
            if (out.exists()) {
                out.delete();
            }
            out.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                byte[] bt = new byte[1024];
                int c;
                // Copies the asset in chunks of up to 1024 bytes and stops once `read` returns -1
                // at end of stream.
                while ((c = in.read(bt)) > 0) {
                    fos.write(bt, 0, c);
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer activity start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.parse("file://" + out);
            String type = "application/vnd.android.package-archive";
            intent.setDataAndType(uri, type);
            UnityPlayer.currentActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void pay(Activity activity, String channel, String pointName, double price, boolean needOrderId, String gameObjectName, int requestCode) {
        // A null activity falls back to `UnityPlayer.currentActivity`. Each call gets its own
        // Unity listener, so each payment reports to its own game object and request code.
        BP.pay(activity == null ? UnityPlayer.currentActivity : activity, channel, pointName, price, needOrderId, new Unity(gameObjectName, requestCode));
    }

    public static final void query(Activity activity, String orderID, String gameObjectName, int requestCode) {
        BP.query(activity == null ? UnityPlayer.currentActivity : activity, orderID, new Unity(gameObjectName, requestCode));
    }

    private static final JSONObject toJson(Object... args) {
        JSONObject json = new JSONObject();
        try {
            // Reads `args` as key/value pairs, and a pair with a null key or value is skipped.
            // With an odd count, reading the last missing value throws. The catch below prints the
            // error and keeps the pairs already added.
            for (int i = 0; i < args.length; i += 2) {
                if (args[i] == null || args[i + 1] == null) {
                    continue;
                }
                json.put(args[i].toString(), args[i + 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void fail(int code, String msg) {
        String response = getResponse("fail", msg, "code", code);
        UnityPlayer.UnitySendMessage(gameObjectName, PayCallback_Method_Name, response);
        UnityPlayer.UnitySendMessage(gameObjectName, "Fail", response);
    }

    @Override
    public void orderId(String orderID) {
        String response = getResponse("orderId", orderID);
        UnityPlayer.UnitySendMessage(gameObjectName, PayCallback_Method_Name, response);
        UnityPlayer.UnitySendMessage(gameObjectName, "OrderId", response);
    }

    @Override
    public void succeed() {
        // Delegates to `succeed(String)` with the literal "succeed" as the message.
        succeed("succeed");
    }

    @Override
    public void succeed(String res) {
        String response = getResponse("succeed", res);
        UnityPlayer.UnitySendMessage(gameObjectName, PayCallback_Method_Name, response);
        UnityPlayer.UnitySendMessage(gameObjectName, "Succeed", response);
    }

    @Override
    public void unknow() {
        // The message is the fixed string "unknow", the same as the callback name.
        String response = getResponse("unknow", "unknow");
        UnityPlayer.UnitySendMessage(gameObjectName, PayCallback_Method_Name, response);
        UnityPlayer.UnitySendMessage(gameObjectName, "Unknow", response);
    }

}
