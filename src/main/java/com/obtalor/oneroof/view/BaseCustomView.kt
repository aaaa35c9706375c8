/*
 * Base FrameLayout with the same request-cancelling, Base64, visibility and BaseActivity helpers,
 * plus an isDestroy flag. onDestroy runs on lifecycle ON_DESTROY: it sets the flag, cancels
 * requests tagged with the runtime class's derived name and removes all children. isFinishing
 * combines that flag with the hosting Activity's state. Subclasses can clear the flag with
 * setDestroy.
 */
package com.obtalor.oneroof.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.gms.common.util.Base64Utils
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.OkHttpUtils
import com.obtalor.baseutils.utils.RegexUtil

abstract class BaseCustomView : FrameLayout, LifecycleObserver {
    private var isDestroy = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun cancelHttpRequest() {
        val className = HouGardenHttpUtils.getClassName(javaClass.name)
        cancelHttpRequest(className)
    }

    fun cancelHttpRequest(tag: String) {
        OkHttpUtils.getInstance().cancelTag(tag)
    }

    fun decodeBase64(value: String?): String {
        if (TextUtils.isEmpty(value)) return ""
        // Only strings that RegexUtil.isBase64 accepts are decoded, as UTF-8. Anything else, or a
        // decode that throws, returns the input unchanged.
        return if (RegexUtil.isBase64(value)) {
            try {
                String(Base64Utils.decode(value!!), Charsets.UTF_8)
            } catch (e: Exception) {
                e.printStackTrace()
                value ?: ""
            }
        } else {
            value ?: ""
        }
    }

    fun dismissLoading() {
        (context as? BaseActivity)?.run {
            dismissLoading()
        }
    }

    fun hideSoftInput() {
        (context as? BaseActivity)?.run {
            hideSoftInput()
        }
    }

    protected fun isDestroy() = isDestroy

    fun isFinishing(): Boolean {
        // True when the view is destroyed, when the context is null, or when the context is an
        // Activity that is finishing or destroyed. For a context that is not an Activity, only the
        // flag counts.
        return (isDestroy || context == null || ((context as? Activity)?.isFinishing == true
                || (context as? Activity)?.isDestroyed == true))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        isDestroy = true
        cancelHttpRequest()
        removeAllViews()
    }

    protected fun setDestroy(isDestroy: Boolean) {
        this.isDestroy = isDestroy
    }

    fun setVisibility(id: Int, visibility: Int) {
        findViewById<View>(id)?.run {
            this.visibility = visibility
        }
    }

    fun showDialogLoading() {
        (context as? BaseActivity)?.run {
            showDialogLoading()
        }
    }
}
