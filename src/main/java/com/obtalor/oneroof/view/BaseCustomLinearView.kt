/*
 * Base LinearLayout with shared helpers for custom views. It cancels OkHttp requests tagged with a
 * name derived from the runtime class, decodes Base64, sets visibility by id and forwards loading
 * and keyboard calls to a hosting BaseActivity. As a LifecycleObserver, its onDestroy runs on
 * ON_DESTROY, cancelling those requests and removing all children.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.gms.common.util.Base64Utils
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.OkHttpUtils

abstract class BaseCustomLinearView : LinearLayout, LifecycleObserver {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * 取消http请求
     */
    fun cancelHttpRequest() {
        val className = HouGardenHttpUtils.getClassName(javaClass.name)
        cancelHttpRequest(className)
    }

    /**
     * 取消http请求
     */
    fun cancelHttpRequest(tag: String) {
        OkHttpUtils.getInstance().cancelTag(tag)
    }

    fun decodeBase64(value: String?): String {
        // TextUtils.isEmpty is also true for null, so value!! below never sees null. Unlike the
        // BaseCustomView version, any exception from decode reaches the caller.
        if (TextUtils.isEmpty(value)) return ""
        return String(Base64Utils.decode(value!!), Charsets.UTF_8)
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

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        cancelHttpRequest()
        removeAllViews()
    }

    /**
     * Does nothing when no child has this id.
     */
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
