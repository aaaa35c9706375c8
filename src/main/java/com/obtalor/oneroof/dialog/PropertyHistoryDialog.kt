/*
 * Shows a centered dialog of one history entry passed in through the constructor. loadData copies
 * three of the entry's fields into the title, item and link text views. The close icon dismisses
 * the dialog.
 */
package com.obtalor.oneroof.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.obtalor.baseutils.activity.BaseDialog
import com.obtalor.baseutils.bean.HouseInfoDetailsHistoryBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.uikit.R

/**
 * 历史
 */
class PropertyHistoryDialog(mContext: Context, val bean: HouseInfoDetailsHistoryBean) : BaseDialog(mContext) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_property_history
    }

    companion object {
        private const val defaultValue = 0
    }

    /**
     * Centers the dialog window and makes its background transparent, so only the layout's own
     * drawing shows.
     */
    override fun initViews() {
        window?.run {
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(R.color.colorTransparent)
        }
    }

    override fun loadData() {
        // The non-null assertions throw if the layout lacks any of these view ids.
        findViewById<TextView>(R.id.tv_title)!!.text = bean.consentTitle
        findViewById<TextView>(R.id.tv_item2)!!.text = bean.consentRef
        findViewById<TextView>(R.id.tv_link)!!.text = bean.labelValue
    }

    override fun initData() {
    }

    override fun initListeners() {
        debounceClick(findViewById(R.id.iv_close)) {
            dismiss()
        }
    }
}
