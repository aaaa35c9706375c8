/*
 * Small regex checks on strings, with each pattern compiled once and reused.
 */
package com.obtalor.baseutils.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * The \s* alternative alone matches any run of whitespace, tabs and line breaks included, so
     * replaceAll strips all of it.
     */
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");
    /**
     * Unlike PriceUtils.isNumeric, no sign or decimal point is accepted.
     */
    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
    /**
     * Groups of four alphabet characters, with "=" or "==" padding allowed only in the last group:
     * "abcd" and "abc=" match, "abc" does not.
     */
    private static final Pattern BASE64 = Pattern.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$");

    /**
     * Removes spaces, tabs and line breaks; null gives "".
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        return BLANK.matcher(str).replaceAll("");
    }

    /**
     * True for a non-empty run of digits.
     */
    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && NUMERIC.matcher(str).matches();
    }

    /**
     * True for a non-empty, padded standard Base64 text (line breaks are ignored).
     */
    public static boolean isBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return BASE64.matcher(replaceBlank(str)).matches();
    }
}
