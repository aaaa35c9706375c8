/*
 * Shows one hub page, chosen by a slug in the launching intent, and hands loading and display to a
 * HubPageView that observes this activity's lifecycle. start() puts the slug under the "slug"
 * extra, and initData reads it back from there. A missing or empty slug shows an error toast and
 * closes the page without loading. Otherwise the view loads the page, and its callbacks open and
 * close the loading dialog. A failed load also toasts and closes, and title updates from the view
 * become the toolbar title.
 */
package com.obtalor.oneroof.ui_app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.oneroof.view.HubPageListener
import com.obtalor.oneroof.view.HubPageView
import com.obtalor.uikit.R

class HubPageActivity : BaseActivity() {

    private lateinit var hubPageView: HubPageView

    override fun getLayoutId(): Int {
        return R.layout.activity_hub_page
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.navigateId = R.mipmap.icon_back_white
        config.titleColorResId = R.color.colorWhite

        config.toolBarBackgroundColor = R.color.colorPrimaryDark
        config.backgroundDrawableResource = R.color.colorWhite

        return config
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The `!!` throws at once if the layout has no hub_page_view, rather than failing later
        // inside the lateinit accesses.
        hubPageView = findViewById<HubPageView>(R.id.hub_page_view)!!
        // Listeners go on before initData starts the load: the answer can arrive before the first layout pass.
        bindHubPageView()
    }

    /**
     * Shared by the missing-slug path in initData and the view's onLoadFail, so both end the same
     * way: a toast, then the page closes.
     */
    fun loadFail() {
        ToastUtil.show(R.string.tips_error)
        closeActivity()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // An absent extra becomes "", so a missing slug and an empty one both reach loadFail.
        val slug = intent.getStringExtra("slug") ?: ""
        if (TextUtils.isEmpty(slug)) {
            loadFail()
            return
        }
        // The second argument is always "residential" here; HubPageFragment passes the same value.
        hubPageView.loadData(slug, "residential")
    }

    private fun bindHubPageView() {
        lifecycle.addObserver(hubPageView)
        hubPageView.setLoadListener(object : HubPageListener {
            override fun onLoadStart() {
                showDialogLoading()
            }

            override fun onLoadSucceed(slug: String) {
                dismissLoading()
            }

            // The dialog is dismissed before loadFail closes the activity.
            override fun onLoadFail() {
                dismissLoading()
                loadFail()
            }

        })

        hubPageView.setTitleChangeListener {
            setToolTitle(it)
        }
    }

    companion object {
        fun start(mContext: Context?, slug: String) {
            // A null context makes start a no-op: no intent is built and no animation runs.
            if (mContext == null) {
                return
            }
            val intent = Intent(mContext, HubPageActivity::class.java).apply {
                putExtra("slug", slug)
            }
            // The transition animation runs only when the caller is a BaseActivity; other contexts
            // start the page without it.
            mContext.startActivity(intent)

            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }
}
