/*
 * Base ConstraintLayout that inflates a subclass's layout into itself and cleans up on the
 * lifecycle ON_DESTROY event. By default loading is lazy: nothing is inflated until loadView is
 * called. If the lazyLoad attribute is false, the init block loads at once instead. The loaded
 * flag stops loadView from inflating twice, and onDestroy resets it, so a later loadView inflates
 * again.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.OkHttpUtils
import com.obtalor.oneroof.R

abstract class BaseCustomConstraintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {
    private var loaded = false
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this default of
     * true is set before the init block reads the attribute over it.
     */
    private var lazyLoad = true //是否使用lazy load

    init {
        if (attrs != null && context != null) {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.BaseCustomConstraintView
            )?.run {
                lazyLoad = getBoolean(0, lazyLoad)
            }

        }

        // On this path getContentViewId and initView run inside the superclass constructor, before
        // a subclass's own property initializers.
        if (!lazyLoad) {
            loadView()//没有使用lazy load 直接加载页面
        }
    }

    /**
     * 取消http请求
     */
    fun cancelHttpRequest() {
        // javaClass is the runtime subclass, so this cancels only requests tagged with the name
        // derived from that subclass.
        val className = HouGardenHttpUtils.getClassName(javaClass.name)
        OkHttpUtils.getInstance().cancelTag(className)
    }

    /**
     * 取消对话框加载
     */
    fun dismissDialogLoading() {
        (context as? BaseActivity)?.run {
            dismissLoading()
        }
    }

    /**
     * 隐藏键盘
     */
    fun hideSoftInput() {
        (context as? BaseActivity)?.run {
            hideSoftInput()
        }
    }

    abstract fun initView(contentView: View)

    abstract fun getContentViewId(): Int

    protected fun isLoaded() = loaded

    open fun loadView() {
        if (loaded) {
            return
        }

        // With a root and attachToRoot set to true, inflate returns the root, so contentView is
        // this view itself.
        val contentView =
            LayoutInflater.from(context).inflate(getContentViewId(), this, true);//加载布局
        initView(contentView)
        loaded = true//保存加载状态
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        loaded = false
        cancelHttpRequest()
        removeAllViews()
    }

    /**
     * 开启对话框加载
     */
    fun showDialogLoading() {
        (context as? BaseActivity)?.run {
            showDialogLoading()
        }
    }
}
