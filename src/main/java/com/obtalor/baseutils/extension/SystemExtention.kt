/*
 * Unit and null helpers: dp and px scale by the system display density, and accurate cuts decimals
 * to a set number of places.
 */
package com.obtalor.baseutils.extension

import android.content.res.Resources
import kotlin.math.pow

/**
 * Int results truncate toward zero, e.g. 3 at density 2.625 gives 7.875, then 7.
 */
fun Int.toPx():Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Float.toPx():Float = (this * Resources.getSystem().displayMetrics.density)

fun Int.toDp():Int = (this / Resources.getSystem().displayMetrics.density).toInt()

fun Float.toDp():Float = (this / Resources.getSystem().displayMetrics.density)

fun String?.noneNull():String {
    return this ?:""
}

fun CharSequence?.isNotNullAndNotEmpty():Boolean {
    return this != null && this.isNotEmpty()
}

fun <T> Collection<T>?.isNotNullAndNotEmpty():Boolean {
    return this != null && this.isNotEmpty()
}

/**
 * Truncates rather than rounds: 1.239 with 2 places becomes 123.9, then 123, then 1.23.
 */
fun Double.accurate(accurateNum:Int):Double {
    val accurateC = 10.0.pow(accurateNum.toDouble())
    return ((this * accurateC).toInt().toDouble() /accurateC)
}

fun Float.accurate(accurateNum:Int):Float {
    val accurateC = 10.0.pow(accurateNum.toDouble())
    return ((this * accurateC).toInt().toFloat() /accurateC.toFloat())
}
