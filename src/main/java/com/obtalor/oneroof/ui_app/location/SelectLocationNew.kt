/*
 * A screen for picking regions, districts and suburbs, which stacks one LocationFragment per
 * level, from region to district to suburb. It receives a MainSearchBean as Gson JSON and rebuilds
 * its area list on confirm. It returns that bean with result code 4096. update replaces the
 * checked entries of one level in the shared locations list. addDatas builds the region tree in
 * allRegions that confirmSelection walks. selectedRegionId and selectedDistrictId, set as levels
 * are opened, decide which entries update replaces.
 */
package com.obtalor.oneroof.ui_app.location

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.RegionBean
import com.obtalor.baseutils.db.SearchAreaDb
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.uikit.R

class SelectLocationNew : BaseActivity() {
    private lateinit var searchBean: MainSearchBean
    private lateinit var confirmButton: TextView
    /**
     * Set when a region is opened; limits which district entries update replaces. Empty until
     * then.
     */
    private var selectedRegionId = ""
    /**
     * Set when a district is opened; limits which suburb entries update replaces.
     */
    private var selectedDistrictId = ""
    /**
     * Checked entries of every level together; the confirm button's state depends on whether this
     * is empty.
     */
    private val locations = ArrayList<RegionBean>()
    /**
     * Regions passed to addDatas at region level, with district lists attached later as their
     * children.
     */
    private val allRegions = ArrayList<RegionBean>()

    companion object {
        // Does nothing unless the context is a BaseActivity; the result comes back to it under
        // request code 0.
        fun start(mContext: Context?, searchBean: MainSearchBean) {
            if (mContext is BaseActivity) {
                val intent = Intent(mContext, SelectLocationNew::class.java)
                intent.putExtra("searchBean", BaseApplication.getGson().toJson(searchBean))
                mContext.startActivityForResult(intent, 0)
                mContext.openActivityAnim()
            }
        }
    }

    /**
     * Returns the live list itself, so callers see later changes.
     */
    fun getLocations(): List<RegionBean> {
        return locations
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_location_new
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.isChangeStatusBarTextColor = true
        toolBarConfig.backgroundDrawableResource = R.color.colorTransparent
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite
        return toolBarConfig
    }

    override fun initView(savedInstanceState: Bundle?) {
        confirmButton = findViewById(R.id.btn_confirm)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        HouGardenHttpUtils.getBean(intent.getStringExtra("searchBean"), MainSearchBean::class.java)
            ?.let {
                searchBean = it
            } ?: run {
            closeActivity()
        }
        // The first level has an empty parent id and JSON.
        showLocationFragment("region", "", "")
        confirmButton.setBackgroundResource(R.drawable.oval_secondary_4)
    }

    override fun initListener() {
        // The back icon clears the selection instead of leaving the screen.
        findViewById<View>(R.id.iv_back)!!.debounceClick { resetSelection() }
        confirmButton.debounceClick { confirmSelection() }
    }

    fun confirmSelection() {
        // The old areas are kept aside and the list is emptied, so the new selection is rebuilt
        // and old entries are merged back at the end.
        val localLists = ArrayList<SearchAreaDb>()
        localLists.addAll(searchBean.list)
        searchBean.list.clear()

        val selectedUnderDistrictRegionIds = ArrayList<String>()
        val selectedUnderRegionRegionIds = ArrayList<String>()

        // A region or district whose children are all selected is stored as one entry
        allRegions.forEach { regions ->
            regions.children?.let {
                // Selected districts of this region are compared with its children that have a
                // non-empty id. For example, 3 of 3 means the whole region is stored as one entry.
                if (locations.count {
                        TextUtils.equals("district", it.level) && TextUtils.equals(it.regionId, regions.id)
                    } == it.count { !TextUtils.isEmpty(it.id) }) {
                    selectedUnderDistrictRegionIds.add(regions.id)
                    // Whole-region entries carry only the region label.
                    searchBean.list.add(SearchAreaDb(regions.id, regions.label, regions.level, regions.lng, regions.lat))
                }
            }
            regions.children?.forEach { subRegions ->
                subRegions.children?.let { subRegions2 ->
                    if (locations.count {
                            // The same check one level down: all suburbs of a district selected
                            // means one district entry.
                            TextUtils.equals("suburb", it.level) && TextUtils.equals(it.districtId, subRegions.id)
                        } == subRegions2.count { !TextUtils.isEmpty(it.id) }) {
                        selectedUnderRegionRegionIds.add(subRegions.id)
                        // District entries are labelled "district, region".
                        searchBean.list.add(SearchAreaDb(subRegions.id, "${subRegions.label}, ${regions.label}", subRegions.level, subRegions.lng, subRegions.lat))
                    }
                }
            }
        }
        // Single entries are added only when their parent was not already stored as a whole; other
        // levels are added unchanged.
        locations.forEach { location ->
            if (TextUtils.equals("district", location.level)) {
                if (!selectedUnderDistrictRegionIds.contains(location.regionId)) {
                    searchBean.list.add(SearchAreaDb(location.id, "${location.label}, ${location.regionName}", location.level, location.lng, location.lat))
                }
            } else if (TextUtils.equals("suburb", location.level)) {
                if (!selectedUnderRegionRegionIds.contains(location.districtId)) {
                    searchBean.list.add(SearchAreaDb(location.id, "${location.label}, ${location.districtLabel}", location.level, location.lng, location.lat))
                }
            } else {
                searchBean.list.add(SearchAreaDb(location.id, location.label, location.level, location.lng, location.lat))
            }
        }
        // Keep previously stored areas that are not in the new selection
        localLists.forEach { local ->
            if (searchBean.list.count {
                    // Old and new entries count as the same area only when both areaId and level
                    // match.
                    TextUtils.equals(it.areaId, local.areaId) && TextUtils.equals(it.level, local.level)
                } == 0) {
                // Each kept old area is inserted at the front, so their order reverses: old [A, B]
                // ends as [B, A, ...new].
                searchBean.list.add(0, local)
            }
        }
        // The same result code is used by the "-1" region path in showLocationFragment.
        setResult(4096, Intent().apply {
            putExtra("searchBean", BaseApplication.getGson().toJson(searchBean))
        })
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        event?.let {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // Fragments are offered the key newest first, so the top level handles back
                    // before those beneath it. The first that returns true consumes the event.
                    supportFragmentManager.fragments.reversed().forEach { fragment ->
                        if (fragment is BaseFragment) {
                            if (fragment.onKeyDown(keyCode, event)) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        // Reached when no fragment takes the key, or when it is not a back press down.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Replaces one level's checked entries with beans. For "district" with selectedRegionId "5",
     * only district entries whose regionId is "5" are removed before beans are added, and other
     * regions' districts stay.
     */
    fun update(beans: List<RegionBean>, level: String) {
        if (TextUtils.equals("suburb", level)) {
            // Matching entries are collected into a separate list first, so the list being
            // searched is not changed during the search.
            this.locations.removeAll(this.locations.filter {
                TextUtils.equals(this.selectedDistrictId, it.districtId) && TextUtils.equals(level, it.level)
            })
        } else if (TextUtils.equals("district", level)) {
            this.locations.removeAll(this.locations.filter {
                TextUtils.equals(this.selectedRegionId, it.regionId) && TextUtils.equals(level, it.level)
            })
        } else {
            // Other levels have no parent scope, so every entry of that level is replaced.
            this.locations.removeAll(this.locations.filter { TextUtils.equals(level, it.level) })
        }
        this.locations.addAll(beans)
        refreshState()
    }

    /**
     * Every LocationFragment in the stack is told to uncheck, so the lists match the emptied
     * selection.
     */
    fun resetSelection() {
        locations.clear()
        supportFragmentManager.fragments.filterIsInstance<LocationFragment>().forEach { it.clearCheck() }
        refreshState()
    }

    private fun refreshState() {
        confirmButton.isEnabled = locations.isNotEmpty()
        // With nothing selected, the button is disabled and drawn at 40% opacity.
        confirmButton.alpha = if (locations.isEmpty()) 0.4f else 1f
        supportFragmentManager.fragments.filterIsInstance<LocationFragment>().forEach { it.refreshAdapter() }
    }

    /**
     * The region level replaces the whole tree. Other levels attach the list as children of the
     * region whose id equals the first item's regionId. An empty list changes nothing.
     */
    fun addDatas(level: String, list: List<RegionBean>) {
        if (TextUtils.equals("region", level)) {
            allRegions.clear()
            allRegions.addAll(list)
        } else {
            list.getOrNull(0)?.let {
                allRegions.filter { regions -> TextUtils.equals(it.regionId, regions.id) }
                    .forEach { it.children = list }
            }
        }
    }

    /**
     * Fragments are added, not replaced, so earlier levels stay underneath; only levels below
     * region slide in.
     */
    private fun showLocationFragment(level: String, parentId: String, json: String) {
        val transaction = supportFragmentManager.beginTransaction()
        if (!TextUtils.equals("region", level)) {
            transaction.setCustomAnimations(
                R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_right
            )
        }
        transaction.add(
            R.id.fl_fragment, LocationFragment.newInstance(level, parentId, json).also {
                it.setListener { level, id, json, bean ->
                    if (TextUtils.equals("region", level) && TextUtils.equals(bean.id, "-1")) {
                        searchBean.list.clear()
                        setResult(4096, Intent().apply {
                            putExtra("searchBean", BaseApplication.getGson().toJson(searchBean))
                        })
                        finish()
                    } else {
                        if (TextUtils.equals("region", level)) {
                            selectedRegionId = id
                        }
                        if (TextUtils.equals("district", level)) {
                            selectedDistrictId = id
                        }
                        // A region opens the district level; any other level opens suburbs.
                        showLocationFragment(
                            if (TextUtils.equals("region", level)) {
                                "district"
                            } else {
                                "suburb"
                            }, id, json
                        )
                    }
                }
            }
        )
        // Commits even after the activity's state is saved; the transaction may then be lost if
        // that state is restored.
        transaction.commitAllowingStateLoss()
    }
}
