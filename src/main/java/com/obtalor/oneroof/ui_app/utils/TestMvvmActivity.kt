/*
 * Opens a test screen that asks its view model to fetch a hub page config once the data stage
 * runs. Its result is logged by two FlaggedObserver instances, flag 0 for the success value and
 * flag 1 for the error.
 */
package com.obtalor.oneroof.ui_app.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obtalor.baseutils.aac.MvvmActivity
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.oneroof.R

class TestMvvmActivity: MvvmActivity<TestViewModel>() {


    //静态方法
    companion object {
        fun start(mContext: Context?) {
            // A null context starts nothing.
            mContext ?: return
            mContext.startActivity(Intent(mContext, TestMvvmActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        mViewModel.test()
    }

    override fun initListener() {
        // Each observer's onChanged is passed as a function reference rather than the observer
        // object itself.
        mViewModel.testData.observe(this, FlaggedObserver(0)::onChanged, FlaggedObserver(1)::onChanged)
    }
}
