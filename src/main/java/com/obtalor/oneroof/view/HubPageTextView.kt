/*
 * Shows a titled vertical list of tips taken from the new-homes part of a fetched config, and
 * hides the R.id.close container whenever that part does not arrive. The init block builds the
 * list once, and loadData can then be called to fill it; the adapter field is shared between the
 * two.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.ConfigBean
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R
import com.obtalor.oneroof.ui_app.main.adapter.HomeTipsAdapter
import okhttp3.Headers

class HubPageTextView : BaseCustomView {
    /**
     * Starts empty so the RecyclerView can be bound in init before any data exists; loadData later
     * replaces its contents with setNewData.
     */
    private val adapter = HomeTipsAdapter(mutableListOf())

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.module_text_view, this, true)

        val recyclerView = findViewById<MyRecyclerView>(R.id.recyclerView)!!
        recyclerView.setVertical()
        recyclerView.addItemDecoration(
            VerticalDecoration(
                ScreenUtil.getPxByDp(10)
            )
        )
        recyclerView.adapter = adapter
        // The progress indicator stays hidden here, and loadData never shows it.
        setVisibility(R.id.progress_loading, View.GONE)
    }

    fun loadData() {
        HouseApi.newHomesConfig(ConfigBean::class.java, object : HttpListener{
            override fun HttpFail(flag: Int) {
                setVisibility(R.id.close, View.GONE)
            }

            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                // The response can arrive after the view is destroyed, so UI updates are skipped
                // in that case.
                if (isDestroy()) return
                (b as? ConfigBean)?.let {
                    if (it.newHomes == null) {
                        setVisibility(R.id.close, View.GONE)
                        return
                    }
                    setVisibility(R.id.close, View.VISIBLE)
                    findViewById<TextView>(R.id.tv_title)!!.text = it.newHomes?.title
                    adapter.setNewData(it.newHomes?.content)
                }?: let {
                    setVisibility(R.id.close, View.GONE)
                }
            }

        })
    }
}
