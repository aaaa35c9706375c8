/*
 * Opens the house details screen for a tapped plan in a builder's plan list, and passes enquiry
 * text from a string callback on to be submitted.
 */
package com.obtalor.oneroof.ui_app.new_homes

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.listener.OnStringBackListener
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.new_homes.adapter.BuildersPlanAdapter

class BuilderDetailsListener(private val activity: BaseActivity) : BaseQuickAdapter.OnItemClickListener,
    OnStringBackListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Each callback casts the activity to a different type. Item clicks need a BuildersDetails
        // host, and onStringBack needs a BuildersEmail host; any other host throws
        // ClassCastException.
        val details = activity as BuildersDetails
        val bean = (adapter as BuildersPlanAdapter).data[position] as HouseListBean
        HouseDetails.start(details, bean.id, null, null, null, null)
    }

    override fun onStringBack(content: String?) {
        (activity as BuildersEmail).submitEnquiry(content)
    }
}
