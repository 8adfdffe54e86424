/*
 * Holds a log tag and a debug flag as class state, next to lookup methods that take a method name.
 * None of these methods read their arguments, so null input is accepted.
 */
package cn.bmob.v3.c;

/**
 * Every method is a stub that returns -1.
 */
public final class Status {

    private static String tag = "bmob.v3";
    private static boolean debugEnabled = false;

    public static int getLevel(String methodName) {
        return -1;
    }

    public static int indexOf(String methodName, String m) {
        return -1;
    }

    public static int lastIndexOf(String methodName, String m) {
        return -1;
    }

    public static int getCount(String methodName) {
        return -1;
    }

    public static int getSize(String methodName) {
        return -1;
    }
}
