/*
 * Static helpers for request signing. signature encrypts the parameters with a key through
 * JNIUtils, then hashes the result to lowercase hex; "Sign" comes back for empty input or a
 * hashing failure. isFilter checks that a string is made up only of ASCII letters and digits.
 */
package com.obtalor.baseutils.model;

import android.text.TextUtils;

import com.obtalor.baseutils.utils.JNIUtils;
import com.obtalor.baseutils.utils.MD5Utils;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IhomesAuthenticator {
    public static boolean isFilter(String str) {
        // The * quantifier lets an empty string match; a null str throws from matcher.
        Pattern p = Pattern.compile("[A-Za-z0-9]*");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static String sha256Encrypt(String password) {
        return shaEncrypt(password, "sha256");
    }

    public static String shaEncrypt(String psw, String sha) {
        StringBuilder sb = new StringBuilder();
        try {
            byte[] bt = psw.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance(sha);
            byte[] nd5Bytes = messageDigest.digest(bt);

            for (byte nd5Byte : nd5Bytes) {
                // Each digest byte becomes two lowercase hex digits, e.g. -1 gives ff and 10 gives
                // 0a.
                sb.append(String.format("%02x", nd5Byte));
            }
        } catch (Exception e) {
            // Any failure, including a null psw or an unknown algorithm name, returns the sentinel
            // "Sign".
            return "Sign";
        }
        return sb.toString();
    }

    public static String signature(String params, String key) {
        // Null or empty params short-circuit to "Sign" without calling JNIUtils.
        if (TextUtils.isEmpty(params)) {
            return "Sign";
        }
        String encryptPass = JNIUtils.INSTANCE.encrypt(params, key);
        //接口版本为/v2.3/时使用MD5
        if (TextUtils.equals("/v2.6/", "/v2.3/")) {
            return MD5Utils.generatePassword(encryptPass);
        } else {
            return IhomesAuthenticator.sha256Encrypt(encryptPass);
        }
    }

}
