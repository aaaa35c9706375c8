/*
 * Each content box type carries two fixed strings, type and base64.
 */
package com.obtalor.baseutils.model

enum class HubPageContentBoxType(val type:String,val base64:String) {
    NEWS("news","bmV3cw=="),
    LISTINGS("listings","bGlzdGluZ3M=")
}
