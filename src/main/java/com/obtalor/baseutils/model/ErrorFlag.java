/*
 * Integer codes 458 and 459 for two error conditions.
 */
package com.obtalor.baseutils.model;

public class ErrorFlag {
    //需要生成验证码flag
    public static final int NEED_CAPTCHA = 458;
    //需要登录flag
    public static final int NEED_LOGIN = 459;
}
