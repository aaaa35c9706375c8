/*
 * Reload trigger for the location search: the MainSearchBean it receives is ignored and the
 * results are fetched again through refreshData.
 */
package com.obtalor.oneroof.ui_app.location

import com.obtalor.baseutils.bean.MainSearchBean

internal class SurroundingFilterCallback(private val location: SearchByLocation) :
    (MainSearchBean) -> Unit {

    /**
     * Only reloads, using the current searchBean as it stands.
     */
    override fun invoke(it: MainSearchBean) {
        location.refreshData()
    }

}
