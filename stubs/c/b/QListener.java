/*
 * Stand-in for the payment client's order query callback, as c.b.Unity overrides it.
 */
package c.b;

public interface QListener {

    void succeed(String status);

    void fail(int code, String msg);
}
