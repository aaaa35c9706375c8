/*
 * Refreshes saved search history records over the network and reports each result back through
 * UpdateListener. update first cancels requests still pending under this class's tag, then sends
 * four independent groups of requests: a listing count for flagged records, a cover photo for type
 * "0" records, a cover or community details for type "3" records, and house details for type "8"
 * records. Counts and covers are also written to SearchHistoryDbUtils; community and house details
 * go only to the listener. Adding this object as a lifecycle observer cancels pending requests on
 * ON_DESTROY.
 */
package com.obtalor.baseutils.utils

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HomePageSearchHouseBean
import com.obtalor.baseutils.bean.HouseDetailsBean
import com.obtalor.baseutils.bean.HouseInfoDetailsBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.SearchHistoryUpdateBean
import com.obtalor.baseutils.db.SearchHistoryDbUtils
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.okhttp.OkHttpUtils
import okhttp3.Headers

class SearchHistoryCountUpdate: LifecycleObserver {
    /**
     * Evaluates to 7200, in whatever unit DateUtils.getNowDateLong returns; a record's count is
     * refreshed only once this much has passed since its listTimeNewNumDate.
     */
    private val updateOffsetTime = 2 * 60 * 60 // 两次更新数量之间的最小间隔

    fun update(list: List<MainSearchBean>, listener: UpdateListener) {
        // Pending requests under this class's tag are cancelled before any new ones are sent.
        cancelHttpRequest()

        // 更新房源数量
        list.filter {
            // isUpdateListTimeNum 可以由外部控制
            it.isUpdateListTimeNum
        }.take(10) // 不能一次获取太多，先获取前10个
        .map { searchBean ->
            // 要求至少间隔时间到后再请求
            if (searchBean.dbId >= 0 && DateUtils.getNowDateLong() - searchBean.listTimeNewNumDate >= updateOffsetTime){
                // The cap of 10 is applied before the dbId and time checks, so records skipped by
                // those checks still use up slots. A record with no listTime only has its DB row
                // updated and sends no request.
                if (TextUtils.isEmpty(searchBean.listTime)){
                    // 没有了小区时间筛选条件
                    SearchHistoryDbUtils.updateSearchHistoryListTime(searchBean.dbId)
                }else {
                    // Records with typeId "-99" get no count request.
                    if (!TextUtils.equals(searchBean.typeId,"-99")){
                        val map = getMap(searchBean)
                        HouseApi.houseList(0,map,null,object :HttpListener{
                            // A failure leaves the stored count and date unchanged, so the record
                            // qualifies again on the next update.
                            override fun HttpFail(flag: Int) {}
                            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                                try {
                                    // The total is read from a response header, not from the body,
                                    // which is why getMap asks for only one item.
                                    var clientTotalCount = headers?.get("x-total-count")
                                    if (TextUtils.isEmpty(clientTotalCount)){
                                        clientTotalCount = headers?.get("X-Total-Count")
                                    }
                                    // The listener is told before the DB row is written, and an
                                    // exception in either is printed and ignored.
                                    listener.onCountChange(searchBean.dbId, clientTotalCount.toString())
                                    SearchHistoryDbUtils.updateSearchHistoryListTimeNewNum(searchBean.dbId, clientTotalCount.toString())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        })
                    }
                }
            }
        }

        // 更新封面照片
        list.filter {
            // Only type "0" records with a positive dbId and no cover yet.
            TextUtils.isEmpty(it.cover) && it.dbId > 0 && TextUtils.equals(it.historyType,"0")
        }.map {
            val map: MutableMap<String, String> = HouseListUtils.getRequestMap(it)
            // Asks for one result that carries a cover. The cover is reported and stored only when
            // it is non-empty.
            map["count"] = "1"
            map["needCover"] = "true"
            HouseApi.houseList(0,map,SearchHistoryUpdateBean::class.java,object :HttpListener{
                override fun HttpFail(flag: Int) {}
                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                    (b as? SearchHistoryUpdateBean)?.let { bean ->
                        if (!TextUtils.isEmpty(bean.cover)) {
                            listener.onCoverChange(it.dbId, bean.cover?:"")
                            SearchHistoryDbUtils.updateCover(it.dbId, bean.cover)
                        }
                    }
                }
            })
        }

        // historyType 为 3 的记录获取封面或小区信息
        list.filter {
            TextUtils.isEmpty(it.cover) && it.dbId > 0 && TextUtils.equals(it.historyType,"3")
        }.map {
            val list = it.list
            // A record with a non-property category or an empty list is sent to propertyCover,
            // without its categoryId. A property record with a list loads details only while
            // property is null. Any other record sends nothing.
            if (!TextUtils.equals(it.categoryId,"property") || list == null || list.isEmpty()) {
                val map = HouseListUtils.getRequestMap(it)
                map.remove("categoryId")
                HouseApi.propertyCover(map, SearchHistoryUpdateBean::class.java,object : HttpListener {
                    override fun HttpFail(flag: Int) {}
                    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                        (b as? SearchHistoryUpdateBean)?.let { bean ->
                            if (!TextUtils.isEmpty(bean.cover)) {
                                listener.onCoverChange(it.dbId, bean.cover?:"")
                                SearchHistoryDbUtils.updateCover(it.dbId, bean.cover)
                            }
                        }
                    }
                })
            }else if (it.property == null){
                // Only the first list entry's areaId is used, and the result goes to the listener
                // without being stored.
                HouseApi.houseInfoDetails(0, list.first().areaId, HouseInfoDetailsBean::class.java,object : HttpListener {
                    override fun HttpFail(flag: Int) {}
                    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                        (b as? HouseInfoDetailsBean)?.let { bean ->
                            listener.onPropertyLoaded(it.dbId,bean)
                        }
                    }
                })
            }
        }

        // 房源
        list.filter {
            // Type "8" records whose extensionBean is a HomePageSearchHouseBean and whose house
            // has not been loaded.
            it.dbId > 0 && TextUtils.equals(it.historyType,"8") && it.extensionBean is HomePageSearchHouseBean && it.house == null
        }.map {
            val bean = it.extensionBean as HomePageSearchHouseBean
            HouseApi.houseDetails(0, bean.id, bean.typeId,HouseDetailsBean::class.java,object : HttpListener {
                override fun HttpFail(flag: Int) {}
                override fun HttpSucceed(flag:Int, data: String?, headers: Headers?, b: Any?){
                    (b as? HouseDetailsBean)?.let { bean ->
                        listener.onHouseLoaded(it.dbId,bean)
                    }
                }
            })
        }
    }

    private fun getMap(searchBean:MainSearchBean): MutableMap<String, String> {
        val map: MutableMap<String, String> = HouseListUtils.getRequestMap(searchBean)

        map["count"] = "1"
        // Both branches set listTime whenever it is non-empty, so listTimeNewNumInt does not
        // change the map.
        if (searchBean.listTimeNewNumInt > 0 && !TextUtils.isEmpty(searchBean.listTime)){
            map["listTime"] = searchBean.listTime
        }else if (!TextUtils.isEmpty(searchBean.listTime)) {
            map["listTime"] = searchBean.listTime
        }
        return map
    }

    /**
     * Runs only if this object was added as an observer of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cancelHttpRequest()
    }

    /**
     * 停止本类发出的所有请求
     */
    private fun cancelHttpRequest() {
        val className: String = HouGardenHttpUtils.getClassName(SearchHistoryCountUpdate::class.java.name)
        // Cancels whatever OkHttpUtils holds under the tag built from this class's name.
        OkHttpUtils.getInstance().cancelTag(className)
    }

    /**
     * Every callback is keyed by the record's dbId so the caller can match it to its row.
     */
    interface UpdateListener {
        fun onCountChange(dbId: Long, count: String)
        fun onCoverChange(dbId: Long, cover: String)
        fun onPropertyLoaded(dbId: Long, property: HouseInfoDetailsBean)
        fun onHouseLoaded(dbId: Long, house: HouseDetailsBean)
    }

}
