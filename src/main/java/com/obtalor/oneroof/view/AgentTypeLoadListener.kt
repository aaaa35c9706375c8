/*
 * Rebuilds the premium view's typeList from a filter-group response, keeping only the children of
 * groups whose alias is "als".
 */
package com.obtalor.oneroof.view

import android.text.TextUtils
import com.obtalor.baseutils.bean.AgentSearchFilterGroupBean
import com.obtalor.baseutils.okhttp.HttpListener
import okhttp3.Headers

/**筛选数据接口*/
private class AgentTypeLoadListener(private val view: AgentPremiumView) : HttpListener {

    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, result: Any?) {
        // Clearing first means each success replaces the list, and a null or mistyped result
        // leaves it empty.
        view.typeList.clear()
        val typeGroup = (result as? Array<AgentSearchFilterGroupBean>)
        if(typeGroup!=null){

            val alsGroup =  typeGroup.filter{TextUtils.equals(it.alias,"als")}
            alsGroup.map {
                // Groups with null children add nothing.
                it.children?.let { it1 -> view.typeList.addAll(it1) }
            }
        }
    }

    /**
     * On failure the list keeps its previous contents.
     */
    override fun HttpFail(flag: Int) {

    }
}
