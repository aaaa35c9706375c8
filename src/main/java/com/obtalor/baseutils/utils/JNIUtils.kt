/*
 * Loads a native library on first access and exposes two native functions.
 */
package com.obtalor.baseutils.utils

object JNIUtils {

    init {
        System.loadLibrary("hougarden-jni")
    }

    external fun stringFromJNI(): String

    external fun encrypt(value: String, timeStamp: String): String

}
