/*
 * Provides static input checks: whether the caller is on the main Android thread, whether a string
 * is blank, and regex tests for email, phone number and six-digit code formats.
 */
package cn.bmob.v3.c;

import android.os.Looper;

import java.util.regex.Pattern;

public final class Validator {

    private static Pattern EMAIL_PATTERN = Pattern.compile("^\\w+?@\\w+?[.]\\w+");
    /**
     * Used with `matches()`, so the whole string must be "1" followed by exactly ten digits.
     */
    private static Pattern PHONE_PATTERN = Pattern.compile("1\\d{10}");
    private static Pattern CODE_PATTERN = Pattern.compile("\\d{6}");

    public static boolean isMainThread() {
        // Returns false on a thread that has no Looper, because `myLooper()` then returns null.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isEmpty(String str) {
        // A null string returns true before `trim` runs. Whitespace-only input also counts as
        // empty.
        return str == null || str.trim().equals("") || str.length() == 0;
    }

    public static boolean isEmail(String str) {
        // A null argument throws from `matcher`. The same applies to `isPhone` and
        // `isSixDigitCode`.
        return EMAIL_PATTERN.matcher(str).find();
    }

    public static boolean isPhone(String str) {
        return PHONE_PATTERN.matcher(str).matches();
    }

    public static boolean isSixDigitCode(String str) {
        return CODE_PATTERN.matcher(str).matches();
    }
}
