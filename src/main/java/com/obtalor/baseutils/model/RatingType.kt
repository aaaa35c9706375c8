/*
 * Each rating side has a label and a numeric string value.
 */
package com.obtalor.baseutils.model

enum class RatingType(val label:String,val value:String) {
    BUYER("buyer","1"),
    SELLER("seller","2")
}
