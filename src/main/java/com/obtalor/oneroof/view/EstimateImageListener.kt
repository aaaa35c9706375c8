/*
 * Answers an image request for the group view: failure just hides loading, while success opens
 * PropertyInput with the property id and the returned image.
 */
package com.obtalor.oneroof.view

import com.obtalor.baseutils.bean.PropertyImageBean
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.oneroof.ui_app.property.PropertyInput
import com.obtalor.uikit.R
import okhttp3.Headers

class EstimateImageListener(private val view: PropertyEstimateGroupView) : HttpListener {

    override fun HttpFail(flag: Int) {
        view.dismissLoading()
    }

    override fun HttpSucceed(flag: Int, data: String, headers: Headers, bean: Any?) {
        // A destroyed view skips everything, hiding the loading state included; the failure path
        // hides it without this check.
        if (view.isDestroy()) return
        view.dismissLoading()
        (bean as? PropertyImageBean)?.let {
            PropertyInput.start(view.context, view.propertyId, it.image, null)
        } ?: ToastUtil.show(R.string.tips_error)
    }

}
