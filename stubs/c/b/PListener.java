/*
 * Stand-in for the payment client's pay callback, as c.b.Unity overrides it.
 */
package c.b;

public interface PListener {

    void orderId(String orderId);

    void succeed();

    void fail(int code, String msg);

    void unknow();
}
