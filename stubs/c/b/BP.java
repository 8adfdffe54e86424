/*
 * Stand-in for the payment service's client, a billing service that is not rebuilt here. It
 * never takes a payment: every order it makes stays unpaid.
 */
package c.b;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BP {

    private static final int CODE_NOT_INITIALIZED = 10001;
    private static final int CODE_NOT_PAID = 10002;
    private static final int CODE_UNKNOWN_ORDER = 10003;

    private static String appSecret;

    private static final Set<String> orderIds = new HashSet<>();

    public static void init(Context context, String secret) {
        appSecret = secret;
    }

    public static void pay(Activity activity, String channel, String pointName, double price, boolean needOrderId, PListener listener) {
        if (TextUtils.isEmpty(appSecret)) {
            listener.fail(CODE_NOT_INITIALIZED, "BP.init was not called with an app secret");
            return;
        }
        String orderId = UUID.randomUUID().toString().replace("-", "");
        orderIds.add(orderId);
        if (needOrderId) {
            listener.orderId(orderId);
        }
        listener.fail(CODE_NOT_PAID, "not paid: the payment service is a stand-in here");
    }

    public static void query(Activity activity, String orderId, QListener listener) {
        if (orderIds.contains(orderId)) {
            listener.succeed("NOTPAY");
        } else {
            listener.fail(CODE_UNKNOWN_ORDER, "unknown order id: " + orderId);
        }
    }
}
