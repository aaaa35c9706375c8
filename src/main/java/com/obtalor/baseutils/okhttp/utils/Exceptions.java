/*
 * Throws an IllegalArgumentException whose message is msg formatted with params by String.format.
 */
package com.obtalor.baseutils.okhttp.utils;

public class Exceptions {
    public static void illegalArgument(String msg, Object... params) {
        throw new IllegalArgumentException(String.format(msg, params));
    }
}
