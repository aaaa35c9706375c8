/*
 * Shows a horizontal strip of the signed-in user's saved searches. The searches are fetched from
 * the server and mapped into MainSearchBean rows for HomeSearchAdapter. Each constructor inflates
 * the layout and calls init, which connects row clicks, the save toggle on a row's icon and the
 * more button to the companion-object handlers. The host calls onResume to reload the list and
 * onDestroy to cancel pending requests by tag. When signed out, the adapter's empty view is a
 * login prompt; when signed in, a placeholder row shows until the request returns.
 */
package com.obtalor.oneroof.ui_app.main.view

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.SavedSearchBean
import com.obtalor.baseutils.db.SearchHistoryDbUtils
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.okhttp.OkHttpUtils
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.tagedittext.ImageCenterSpan
import com.obtalor.baseutils.utils.BeanTransformUtils
import com.obtalor.baseutils.utils.DateUtils
import com.obtalor.baseutils.utils.HouseListUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.MyApplication
import com.obtalor.oneroof.ui_app.account.LoginActivity
import com.obtalor.oneroof.ui_app.house.HouseListFuture
import com.obtalor.oneroof.ui_app.main.adapter.HomeSearchAdapter
import com.obtalor.oneroof.ui_app.profile.SavedSearchA
import com.obtalor.uikit.R
import okhttp3.Headers
import org.json.JSONObject

class HomeSavedSearchView : FrameLayout {

    companion object {
        private const val DEFAULT_FLAG = 0

        /**
         * Opens SavedSearchA only when UserConfig.isLogin, given the login activity class, returns
         * true.
         */
        fun openSavedSearches(view: View) {
            if (UserConfig.isLogin(view.context, LoginActivity::class.java)) {
                SavedSearchA.start(view.context)
            }
        }

        /**
         * Only a click on the iv_type icon by a signed-in user toggles the saved state. A saved
         * row is unsaved at once and removed from the adapter. Any other row is saved on the
         * server, and it is marked saved only after the response supplies an id.
         */
        fun onSaveToggle(adapter: HomeSearchAdapter, rootView: View, savedSearchView: HomeSavedSearchView, v: View, position: Int) {
            val searchBean = adapter.data[position] as MainSearchBean
            if (v.id == R.id.iv_type && UserConfig.isLogin(rootView.context, LoginActivity::class.java)) {
                if (TextUtils.equals(searchBean.type, "saved")) {
                    // The database call gets serverId before the bean clears it, so this order is
                    // needed.
                    SearchHistoryDbUtils.cancelCollectSearchHistory(searchBean.dbId, searchBean.serverId)
                    searchBean.type = "history"
                    searchBean.serverId = null
                    adapter.remove(position)
                } else {
                    // The loading dialog appears only when the context is a BaseActivity, and both
                    // HttpSucceed and HttpFail dismiss it.
                    savedSearchView.showDialogLoading()
                    val sortTime = DateUtils.getNowDate()
                    val sortTimeForSearch = DateUtils.getNowDate()

                    // The request map built from the bean is extended with the title and the
                    // current time under both "sort_time" and "sortTime".
                    val map = HouseListUtils.getRequestMap(searchBean).apply {
                        put("name", searchBean.title)
                        put("sort_time", sortTime)
                        put("sortTime", sortTimeForSearch)
                    }

                    HouseApi.addSearchHistory(DEFAULT_FLAG, map, object : HttpListener {
                        override fun HttpSucceed(flag: Int, response: String?, header: Headers?, result: Any?) {
                            savedSearchView.dismissLoading()
                            try {
                                // The body must be JSON with an "id" string. A parse error or a
                                // missing id is caught and logged, and the row stays unsaved, with
                                // the loading dialog already dismissed.
                                val json = JSONObject(response)
                                SearchHistoryDbUtils.collectSearchHistory(searchBean.dbId, json.getString("id"), "0")
                                // The bean is updated after the database, so the next toggle on
                                // this row takes the unsave branch.
                                searchBean.type = "saved"
                                searchBean.serverId = json.getString("id")
                                adapter.notifyItemChanged(position)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun HttpFail(flag: Int) {
                            savedSearchView.dismissLoading()
                        }

                    })
                }
            }
        }

        /**
         * A row click logs the search event and opens the house list for that bean. It then
         * reports the viewing time to the server, stamps listTime locally and clears
         * listTimeNewNum before redrawing the row.
         */
        fun onSavedSearchClick(adapter: HomeSearchAdapter, rootView: View, savedSearchView: HomeSavedSearchView, position: Int) {
            AnalyzeUtils.logEventFromPerformSearch("recent_activity")
            val bean = adapter.data[position] as MainSearchBean
            HouseListFuture.start(rootView.context, bean)

            HouseApi.updateListTime(bean.serverId)
            bean.listTime = DateUtils.getNowDate()
            bean.listTimeNewNum = null
            // When called from init, this is the same adapter that was passed in.
            savedSearchView.adapter.notifyItemChanged(position)
        }
    }

    /**
     * Starts empty, and loadData replaces its contents through setNewData.
     */
    private val adapter = HomeSearchAdapter(ArrayList())
    /**
     * Holds the size of the last server result, or 0 when signed out or when the request fails. It
     * drives the more button's visibility.
     */
    private var savedCount = 0
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var moreButton: TextView

    constructor(context: Context) : super(context) {
        val root = LayoutInflater.from(getContext()).inflate(R.layout.home_saved_search_view, this, true)
        init(root)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val root = LayoutInflater.from(getContext()).inflate(R.layout.home_saved_search_view, this, true)
        init(root)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val root = LayoutInflater.from(getContext()).inflate(R.layout.home_saved_search_view, this, true)
        init(root)
    }

    /**
     * inflate with attachToRoot true returns this view, so root is the FrameLayout itself, and the
     * handlers use it for their context.
     */
    private fun init(root: View?) {
        if (root != null) {
            moreButton = root.findViewById<TextView>(R.id.more_button)!!
            recyclerView = root.findViewById<MyRecyclerView>(R.id.recyclerView)!!

            recyclerView.setHorizontal()
            // Adds a 10dp gap between the horizontally scrolled rows.
            recyclerView.addItemDecoration(HorizontalDecoration((ScreenUtil.getPxByDp(10))))
            adapter.setOnItemClickListener { _, _, position ->
                onSavedSearchClick(adapter, root, this, position)
            }
            adapter.setOnItemChildClickListener { _, view, position ->
                onSaveToggle(adapter, root, this, view, position)
            }
            recyclerView.adapter = adapter

            moreButton.debounceClick {
                openSavedSearches(root)
            }
        }
    }

    fun dismissLoading() {
        (context as? BaseActivity)?.dismissLoading()
    }

    /**
     * Rebuilds the empty view for the current login state and then, when signed in, requests up to
     * 10 saved searches. The adapter's rows are replaced when the response arrives.
     */
    fun loadData() {
        if (!UserConfig.isLogin()) {
            // Signed out: the login prompt becomes the empty view, and clearing the data makes it
            // show.
            val emptyView = LayoutInflater.from(getContext()).inflate(R.layout.common_empty_login_view, null, false)
            val loginButton: View = emptyView.findViewById(R.id.btn_login)!!
            loginButton.debounceClick {
                LoginActivity.start(emptyView.context, false)
            }
            adapter.emptyView = emptyView
            savedCount = 0
            adapter.setNewData(ArrayList())
        } else {
            val emptyView = LayoutInflater.from(getContext()).inflate(R.layout.home_saved_search_empty, null, false)

            val tvText = emptyView.findViewById<TextView>(R.id.tv_text)!!
            val spannableStringBuilder = SpannableStringBuilder()
            val heart1 = "As you search, hit the"
            spannableStringBuilder.append(heart1)
            val spannableString = SpannableString("-")
            // The single "-" character is drawn as the heart icon, placed between the two text
            // parts.
            val imageCenterSpan = ImageCenterSpan(MyApplication.getInstance(), R.mipmap.ic_collect_shadow)
            spannableString.setSpan(imageCenterSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(spannableString)
            val heart2 = "to be the first to hear about new listings in your preferred area."
            spannableStringBuilder.append(heart2)
            tvText.text = spannableStringBuilder

            adapter.emptyView = emptyView
        }
        // Set after both branches, so either empty view can show when the data is empty.
        adapter.isUseEmpty(true)

        if (UserConfig.isLogin()) {
            val data = adapter.data
            // A placeholder row of itemType 4 is added only when nothing is shown yet. On a
            // reload, the current rows stay until the response replaces them.
            if (data.isEmpty()) {
                adapter.setNewData(ArrayList<MainSearchBean>().apply {
                    add(MainSearchBean().apply {
                        itemType = 4
                    })
                })
            }

            val params: MutableMap<String, String> = mutableMapOf()
            params["limit"] = "10"
            params["all"] = "1"
            params["needCover"] = "1"
            HouseApi.searchHistoryList(params, Array<SavedSearchBean>::class.java, object : HttpListener {
                override fun HttpSucceed(flag: Int, response: String?, header: Headers?, result: Any?) {
                    // An unexpected result type casts to null and is handled like a failure: no
                    // rows and no more button.
                    val resultArr = result as? Array<SavedSearchBean>
                    if (resultArr != null) {
                        savedCount = resultArr.size
                        val searchBeans: MutableList<MainSearchBean> = ArrayList()
                        for (savedSearchBean in resultArr) {
                            val bean = BeanTransformUtils.savedSearchBeanToMainSearchBean(savedSearchBean)
                            searchBeans.add(bean)
                        }
                        adapter.setNewData(searchBeans)
                        // limit is 10, so the button shows only when a full page came back and the
                        // list is visible. For example, 10 results show it, while 7 results hide
                        // it.
                        moreButton.visibility = if (savedCount < 10 || recyclerView.visibility != View.VISIBLE) View.GONE else View.VISIBLE
                    } else {
                        savedCount = 0
                        moreButton.visibility = View.GONE
                        adapter.setNewData(ArrayList())
                    }
                }

                override fun HttpFail(flag: Int) {
                    savedCount = 0
                    moreButton.visibility = View.GONE
                    adapter.setNewData(ArrayList())
                }
            })
        }

        // This runs right after the request is sent, before its callback, so it still uses
        // savedCount from the previous load. If that was 5, the button shows until the response
        // applies the 10 rule.
        moreButton.visibility = if (savedCount > 3 && recyclerView.visibility == View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun onDestroy() {
        // Cancels OkHttp calls filed under the tag derived from this class's name.
        val tag = HouGardenHttpUtils.getClassName(HomeSavedSearchView::class.java.name)
        OkHttpUtils.getInstance().cancelTag(tag)
    }

    /**
     * Every resume reloads the list, so saves and unsaves made elsewhere are picked up.
     */
    fun onResume() {
        loadData()
    }

    /**
     * Does nothing when the context is not a BaseActivity.
     */
    fun showDialogLoading() {
        (context as? BaseActivity)?.showDialogLoading()
    }
}
