/*
 * Shows demographic statistics for a house's area as a row of category options. The values under
 * the chosen option appear either in a chart view or, for occupation, in a vertical list. The data
 * comes from a JSON string passed in the fragment arguments; a network request by house id is made
 * only when that string is empty. The views are assigned in initViews, and bindDemographics and
 * the selection listener use them.
 */
package com.obtalor.oneroof.ui_app.location

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseDemographicsBean
import com.obtalor.baseutils.bean.HouseDemographicsValueBean
import com.obtalor.baseutils.bean.RadioBean
import com.obtalor.baseutils.model.StatisticsType
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.ui_app.location.adapter.StatisticsOccupationAdapter
import com.obtalor.oneroof.view.AreaStatisticsView
import com.obtalor.oneroof.view.radio.StatisticsRadioView
import com.obtalor.uikit.R
import okhttp3.Headers

class AboutAreaStatistics : BaseFragment() {
    companion object {
        const val TAG = "AboutAreaStatistics"

        /**
         * A null house id or demographics string is left out of the bundle, so initData falls back
         * to its defaults of empty strings.
         */
        fun newInstance(houseId: String?, demographics: String?): AboutAreaStatistics {
            val fragment = AboutAreaStatistics()
            val bundle = Bundle()
            houseId?.let { bundle.putString("houseId", it) }
            demographics?.let {
                bundle.putString("demographics", it)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var houseId = ""
    private lateinit var radioView: StatisticsRadioView
    lateinit var statisticsView: AreaStatisticsView
    lateinit var recyclerViewOccupation: MyRecyclerView

    override fun getLayoutId(): Int {
        return R.layout.fragment_about_area_statistics
    }

    override fun initViews(bundle: Bundle?) {
        radioView = findViewById<StatisticsRadioView>(R.id.demographicsView)!!
        statisticsView =
            findViewById(R.id.statisticsView) as AreaStatisticsView
        recyclerViewOccupation = findViewById(R.id.recyclerViewOccupation) as MyRecyclerView
        view?.setBackgroundResource(R.color.colorWhite)
    }

    override fun initData(bundle: Bundle?) {
        // Starts empty so that with no arguments both branches below are skipped and no options
        // are bound.
        var demographics: String? = ""
        arguments?.let {
            houseId = it.getString("houseId", houseId)
            demographics = it.getString("demographics", "")
        }

        // Embedded demographics take priority over a request. When both the string and the house
        // id are empty, the fragment shows nothing.
        if (!TextUtils.isEmpty(demographics)) {
            val bean = HouGardenHttpUtils.getBean(
                demographics!!,
                HouseDemographicsBean::class.java, false
            )
            // A null parse result goes through the nullable cast, and bindDemographics then sets
            // an empty option list.
            bindDemographics(bean as HouseDemographicsBean?)
        } else if (!TextUtils.isEmpty(houseId)) {
            showLoadingDialog()
            HouseApi.houseDemographics(
                0,
                houseId,
                HouseDemographicsBean::class.java,
                object : HttpListener {
                    // On failure only the dialog is closed, and the radio view is never given
                    // data.
                    override fun HttpFail(flag: Int) {
                        dismissLoadingDialog()
                    }

                    override fun HttpSucceed(
                        flag: Int,
                        data: String?,
                        headers: Headers?,
                        result: Any?
                    ) {
                        dismissLoadingDialog()
                        // The safe cast turns a result of any other type into null, which binds an
                        // empty option list.
                        bindDemographics(result as? HouseDemographicsBean)
                    }

                })
        }
    }

    fun bindDemographics(bean: HouseDemographicsBean?) {
        // Options are added in a fixed order, and null categories are skipped. For example, a bean
        // with only income and residents gives two options, income first.
        val list = ArrayList<RadioBean<List<HouseDemographicsValueBean>?>>()
        if (bean != null) {
            bean.age?.run { list.add(RadioBean(StatisticsType.AGE.label, StatisticsType.AGE.alias, false, this)) }
            bean.income?.run { list.add(RadioBean(StatisticsType.INCOME.label, StatisticsType.INCOME.alias, false, this)) }
            bean.ownership?.run { list.add(RadioBean(StatisticsType.OWNERSHIP.label, StatisticsType.OWNERSHIP.alias, false, this)) }
            bean.turnover?.run { list.add(RadioBean(StatisticsType.TURNOVER.label, StatisticsType.TURNOVER.alias, false, this)) }
            bean.occupation?.run { list.add(RadioBean(StatisticsType.OCCUPATION.label, StatisticsType.OCCUPATION.alias, false, this)) }
            bean.residents?.run { list.add(RadioBean(StatisticsType.RESIDENTS.label, StatisticsType.RESIDENTS.alias, false, this)) }
        }

        radioView.setData(list)
        // Clicks the first option so its values show without the user choosing one.
        radioView.firstChildPerformClick()
    }

    override fun initListeners() {
        recyclerViewOccupation.setVertical()
        recyclerViewOccupation.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        // Occupation values go to the list, and every other category goes to the chart view.
        radioView.setListener { alias: String, list: List<HouseDemographicsValueBean>? ->
            if (TextUtils.equals(alias, StatisticsType.OCCUPATION.alias)) {
                // The adapter is created on the first occupation selection and reused after that,
                // with only its data replaced. A null list becomes an empty mutable list.
                val adapter = recyclerViewOccupation.adapter
                if (adapter is StatisticsOccupationAdapter) {
                    adapter.setNewData(list)
                } else {
                    recyclerViewOccupation.adapter =
                        StatisticsOccupationAdapter((list ?: ArrayList()).toMutableList<Any?>())
                }
            } else {
                statisticsView.setData(list)
            }

            // Exactly one of the chart and the list stays visible, decided by the same alias test
            // used above.
            statisticsView.visibility =
                if (TextUtils.equals(alias, StatisticsType.OCCUPATION.alias)) View.GONE else View.VISIBLE
            recyclerViewOccupation.visibility =
                if (TextUtils.equals(
                        alias,
                        StatisticsType.OCCUPATION.alias
                    )
                ) View.VISIBLE else View.GONE
        }
    }
}
