/*
 * Shows a centered yes/no dialog fragment that reports the choice through one Boolean callback.
 * Confirm reports true; the close icon and cancel button both report false after dismissDialog. A
 * system cancel reports false without calling dismissDialog. In onStart the width is set to the
 * pad dialog width, or to the screen width minus 30dp on phones.
 */
package com.obtalor.oneroof.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.obtalor.baseutils.activity.BaseDialogFragment
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R

class DialogPropertySale : BaseDialogFragment() {

    companion object {
        const val TAG = "DialogPropertySale"
        fun newInstance() = DialogPropertySale()
    }

    override fun getLayoutId(): Int = R.layout.dialog_property_sale

    override fun initViews() {
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initListeners(savedInstanceState: Bundle?) {}

    override fun loadData() {
        findView<View>(R.id.iv_close).debounceClick { dismissWithNegative() }
        findView<View>(R.id.btn_cancel).debounceClick { onNegativeClick() }
        findView<View>(R.id.btn_confirm).debounceClick { onPositiveClick() }
        // Cancel already takes the dialog away, so this handler only reports false.
        dialog?.setOnCancelListener { notifyCancelled() }
    }

    fun dismissWithNegative() {
        dismissDialog()
        // The callback runs after dismissDialog; with no listener set, the choice is dropped.
        callback?.invoke(false)
    }

    fun onNegativeClick() = dismissWithNegative()

    fun onPositiveClick() {
        dismissDialog()
        callback?.invoke(true)
    }

    fun notifyCancelled() {
        callback?.invoke(false)
    }

    override fun onStart() {
        super.onStart()
        // For example, on a 1080px-wide phone at 3x density, 30dp is 90px, so the dialog is 990px
        // wide and wraps its content in height.
        dialog?.window?.setLayout(
            if(ScreenUtil.isPad()) ScreenUtil.getPadDialogWidth() else ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(30),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Only one listener is held: setListener replaces it, and null clears it.
     */
    private var callback: ((Boolean) -> Unit)? = null

    fun setListener(listener: ((Boolean) -> Unit)?) {
        this.callback = listener
    }
}
