/*
 * Joins a space-separated label into one word by uppercasing the first letter of each non-empty
 * part.
 */
package com.obtalor.baseutils.analyze

import android.text.TextUtils

object NeilsenUtils {

    fun analyze(assetid: String) {
    }

    fun labels(label: String?): String {
        // Null or empty input gives "". For example, "new  homes page" gives "NewHomesPage", and
        // the double space adds nothing.
        if (TextUtils.isEmpty(label)) {
            return ""
        }
        val arrays = label!!.split(" ")
        val list= ArrayList<String>()
        for (s in arrays) {
            if (!TextUtils.isEmpty(s)) {
                if (s.length == 1) {
                    list.add(s.uppercase())
                } else {
                    list.add(s.substring(0, 1).uppercase() + s.substring(1))
                }
            }
        }
        return TextUtils.join("", list)
    }


}
