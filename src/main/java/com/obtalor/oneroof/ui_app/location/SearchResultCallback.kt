/*
 * Ends the location search by either returning the search bean to the caller or opening the house
 * list with it.
 */
package com.obtalor.oneroof.ui_app.location

import android.content.Intent
import com.obtalor.baseutils.BaseApplication
import com.obtalor.oneroof.ui_app.house.HouseListFuture

internal class SearchResultCallback(private val location: SearchByLocation) :
    (String?) -> Unit {

    override fun invoke(s: String?) {
        // In callback mode the bean is sent as Gson JSON under "searchBean" with result code 4097.
        if (location.isCallBack) {
            val intent = Intent()
            intent.putExtra("searchBean", BaseApplication.getGson().toJson(location.searchBean))
            location.setResult(4097, intent)
            location.closeActivity()
        } else {
            HouseListFuture.start(location, location.searchBean)
            location.finish()
        }
    }

}
