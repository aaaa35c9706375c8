/*
 * Returns 50 dp converted to pixels for the current screen.
 */
package com.obtalor.oneroof.ui_app.location

import com.obtalor.baseutils.utils.ScreenUtil

internal object ScrollDistanceProvider : () -> Int {

    override fun invoke(): Int {
        return ScreenUtil.getPxByDp(50)
    }

}
