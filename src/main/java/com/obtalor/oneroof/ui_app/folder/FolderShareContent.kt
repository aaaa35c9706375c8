/*
 * Shows the listings of a shared folder that is identified by a token passed in through the
 * launching intent. The `start` method puts the token under the "token" extra. `initData` reads it
 * back and closes the screen with an error toast when it is missing. Otherwise it triggers a
 * refresh, and the refresh listener sends the token to `FolderViewModel.folderShareContent`. The
 * `folderShareContentData` observer sends the result to `showShareContent` on success or to
 * `showLoadError` on failure. Separately, `onResume` calls `folderApprove` with the same token
 * once per activity instance, and only while a user is logged in.
 */
package com.obtalor.oneroof.ui_app.folder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.obtalor.baseutils.aac.MvvmActivity
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.bean.FolderShareBean
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.view.EmptyView
import com.obtalor.baseutils.viewmodel.FolderViewModel
import com.obtalor.oneroof.adapter.HouseListAdapter
import com.obtalor.oneroof.ui_app.account.LoginActivity
import com.obtalor.uikit.R

class FolderShareContent : MvvmActivity<FolderViewModel>() {
    private val adapterLazy = lazy {
        HouseListAdapter(arrayListOf())
    }

    private val adapter by adapterLazy

    /**
     * Stays empty until `initData` copies the intent extra here, and both loading and approval use
     * this value.
     */
    private var token: String = ""

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    override fun getLayoutId() = R.layout.activity_folder_share_content

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "Favourites"
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun initView(bundle: Bundle?) {
        recyclerView = findViewById<MyRecyclerView>(R.id.recyclerView)!!
        refreshLayout = findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)!!
    }

    override fun initData(bundle: Bundle?) {
        // A missing extra becomes "", so the emptiness check below covers both the absent and the
        // blank token.
        token = intent.getStringExtra("token") ?: ""
        if (TextUtils.isEmpty(token)) {
            ToastUtil.show(R.string.tips_error)
            closeActivity()
            return
        }
        refreshLayout.autoRefresh()
        UserConfig.isLogin(this, LoginActivity::class.java)
    }

    override fun initListener() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        recyclerView.adapter = adapter
        adapter.emptyView = EmptyView.inflater(this)
        // The empty placeholder stays off until the first response arrives. Both result callbacks
        // switch it on, so it does not show while the initial load is running.
        adapter.isUseEmpty(false)

        mViewModel.folderShareContentData.observe(this,::showShareContent, ::showLoadError)

        refreshLayout.setOnRefreshListener {
            loadShareContent()
        }
    }

    private fun loadShareContent() {
        mViewModel.folderShareContent(token)
    }

    /**
     * Set before the request is sent, so later `onResume` calls, such as on returning from another
     * screen, do not approve the same token again.
     */
    private var approveSent = false

    override fun onResume() {
        super.onResume()
        // The token check matters because `onResume` can still run after `initData` has called
        // `closeActivity` for a blank token.
        if (UserConfig.isLogin() && token.isNotEmpty() && !approveSent) {
            approveSent = true
            mViewModel.folderApprove(token)
        }
    }

    fun showShareContent(bean: FolderShareBean) {
        adapter.isUseEmpty(true)
        adapter.setNewData(bean.items)
        refreshLayout.isRefreshing = false
        // The title changes only when both the folder and its name are non-null; otherwise the
        // "Favourites" title from `getToolBarConfig` stays.
        bean.folder?.name?.let {
            setToolTitle(it)
        }
    }

    fun showLoadError(e: Throwable) {
        adapter.isUseEmpty(true)
        // Replacing the list with an empty one makes the now-enabled empty view show instead of
        // items from an earlier load.
        adapter.setNewData(arrayListOf())
        refreshLayout.isRefreshing = false
    }

    companion object {
        /**
         * With a null context nothing is started. With a null token the activity opens without the
         * extra and then closes itself in `initData`.
         */
        fun start(mContext: Context?, token: String?) {
            mContext?.let {
                val intent = Intent(it, FolderShareContent::class.java)
                token?.let { t ->
                    intent.putExtra("token", t)
                }
                it.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }
}
