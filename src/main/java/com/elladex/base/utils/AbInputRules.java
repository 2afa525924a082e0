/*
 * Checks form input against fixed patterns and length limits. Every check is false for null. The
 * two range checks, isMatchhportSize and judgeInputLength, return true when the value is out of
 * range, which is the opposite of the other methods.
 */
package com.elladex.base.utils;

import java.util.regex.Pattern;

/**
 * Checks for what the user types into the account and device forms.
 */
public class AbInputRules {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** Mainland mobile numbers: 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern USERNAME = Pattern.compile("^[\\w\\u4e00-\\u9fa5]{1,32}$");
    /**
     * Has no separators, so "AB12-34" is rejected.
     */
    private static final Pattern SN = Pattern.compile("^[A-Za-z0-9]{1,64}$");

    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 32;

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isMobileNumber(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    /** Password length must lie in [PASSWORD_MIN_LENGTH, PASSWORD_MAX_LENGTH]. */
    public static boolean isCorectPassWord(String str) {
        // Counts UTF-16 units and does not look at which characters are used; "123456" passes.
        return str != null && str.length() >= PASSWORD_MIN_LENGTH && str.length() <= PASSWORD_MAX_LENGTH;
    }

    /** Letters, digits, '_' or Chinese characters, 1 to 32 of them. */
    public static boolean isUsername(String str) {
        return str != null && USERNAME.matcher(str).matches();
    }

    /** A device serial number: letters and digits only. */
    public static boolean isSN(String str) {
        return str != null && SN.matcher(str).matches();
    }

    /** The cloud registration code is the device serial number. */
    public static boolean isRegistratioCode(String str) {
        // Follows isSN exactly, so changing SN changes both checks.
        return isSN(str);
    }

    /** True when the port is NOT a valid TCP port (1 to 65535). */
    public static boolean isMatchhportSize(int port) {
        // 0 and 70000 give true; 80 and 65535 give false.
        return port < 1 || port > 65535;
    }

    /** True when the length of str is outside [min, max]. */
    public static boolean judgeInputLength(String str, int min, int max) {
        // Null counts as length 0, so with min 1 a null input gives true.
        int length = str == null ? 0 : str.length();
        return length < min || length > max;
    }
}
