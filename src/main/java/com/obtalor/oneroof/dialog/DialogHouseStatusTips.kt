/*
 * Shows a centered status dialog saying the property is sold ("2") or withdrawn ("3"), with close
 * and view-details buttons. The cancel, close and view-details paths all close the host activity
 * first; close then dismisses the dialog, and view details opens PropertyDetails for propertyId.
 */
package com.obtalor.oneroof.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.activity.BaseDialog
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.oneroof.R
import com.obtalor.oneroof.ui_app.property.PropertyDetails

/**
 * @deprecated 改为页面内按钮
 */
@Deprecated("改为页面内按钮")
class DialogHouseStatusTips(
    private val mContext: Context,
    private val status: String,
    private val propertyId: String,
) : BaseDialog(mContext) {

    /**
     * If mContext is not a BaseActivity, the as? cast gives null and nothing is closed.
     */
    private fun closeHostActivity() {
        (mContext as? BaseActivity)?.closeActivity()
    }

    override fun getLayoutId(): Int = R.layout.dialog_house_status_tips

    override fun initViews() {
        window?.setGravity(Gravity.CENTER)
    }

    override fun initData() {
        setCanceledOnTouchOutside(false)
        // Outside touches cannot cancel because of the line above, so this catches other cancels,
        // such as back, and still closes the host activity.
        setOnCancelListener { onDismissClick() }

        //关闭
        findViewById<View>(R.id.iv_close)!!.debounceClick { onCloseClick() }

        //查看房屋详情
        findViewById<View>(R.id.btn_view_details)!!.debounceClick { onViewDetailsClick() }
    }

    fun onDismissClick() = closeHostActivity()

    fun onCloseClick() {
        closeHostActivity()
        dismiss()
    }

    fun onViewDetailsClick() {
        closeHostActivity()
        PropertyDetails.start(mContext, propertyId, null, 0)
    }

    override fun loadData() {
        // Any other status leaves the text empty; for example, "1" shows a blank description.
        findViewById<TextView>(R.id.tv_description)!!.text =
            when (status) {
                "2" -> "This property has been sold and is no longer listed on OneRoof"
                "3" -> "This property has been withdrawn and is no longer for sale on OneRoof"
                else -> ""
            }
    }

    /**
     * An empty propertyId hides the details button, so onViewDetailsClick is only reachable with a
     * non-empty id.
     */
    override fun initListeners() {

        //查看房屋详情
        findViewById<View>(R.id.btn_view_details)!!.setVisibility(
            if (!TextUtils.isEmpty(propertyId)) View.VISIBLE else View.GONE
        )
    }
}
