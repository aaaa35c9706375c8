/*
 * Base activity that sets the subclass layout, builds its ViewModel from the first generic type
 * argument, and then runs the setup hooks in a fixed order. loadError lays a tap-to-retry text
 * view over the content area, and its click goes through RetryClickConsumer.
 */
package com.obtalor.baseutils.aac

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.obtalor.baseutils.R
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.extension.debounceClick
import java.lang.reflect.ParameterizedType

abstract class MvvmActivity<VM : BaseViewModel<*>> : BaseActivity() {

    companion object {
        /**
         * Returned as layoutId, this value means there is no layout, and onCreate then stops right
         * after super.
         */
        const val NONE = 0x0
    }

    lateinit var mViewModel: VM

    override fun onInit(savedInstanceState: Bundle?) {}

    fun loadError(retryListener: () -> Unit) {
        val errorView = TextView(this)
        errorView.text = "点我重新加载"
        debounceClick(errorView, RetryClickConsumer(this, errorView, retryListener))
        window?.decorView?.findViewById<ViewGroup>(android.R.id.content)?.addView(errorView)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With NONE, mViewModel is never assigned and no init hook runs, so reading mViewModel
        // throws.
        if (layoutId == NONE) return
        setContentView(layoutId)
        // The ViewModel class is taken from the first generic type argument of the subclass
        val clazz = ((javaClass.genericSuperclass as? ParameterizedType)
            ?.actualTypeArguments?.get(0) as? Class<BaseViewModel<*>>)!!
        // ViewModelProvider(this) scopes the instance to this activity. The cast to VM is
        // unchecked.
        mViewModel = ViewModelProvider(this).get(clazz) as VM
        // These hooks run after mViewModel is set, so each of them may use it.
        initBackToolBar(savedInstanceState)
        initView(savedInstanceState)
        initListener()
        initData(savedInstanceState)
        supportActionBar?.apply {
            if (isShowing) hide()
        }
        setDefaultFragmentBackground(R.color.colorTransparent)
    }
}
