/*
 * Turns map data beans into marker icons and marker options for both Google Maps and Mapbox. The
 * listMerge functions come first: they wrap houses, properties, schools, school zones and shops
 * into HouseMarkerBean items. Houses that share an exact coordinate are merged, and so are
 * properties within 5 metres of an earlier one. createMarkerOptions or createMapboxMarkerOptions
 * then walk those beans and ask createIcon or createMapboxIcon for each icon, which picks a
 * background and text style from the marker type, the zoom, the checked flag and the group size.
 * getPropertyIcon supplies property backgrounds when property types are split.
 */
package com.obtalor.baseutils.utils

import android.text.TextUtils
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.SphericalUtil
import com.mapbox.mapboxsdk.annotations.Icon
import com.mapbox.mapboxsdk.annotations.IconFactory
import com.mapbox.mapboxsdk.annotations.MarkerOptions
import com.mapbox.mapboxsdk.geometry.LatLng
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.R
import com.obtalor.baseutils.bean.HouseMapBean
import com.obtalor.baseutils.bean.HouseMarkerBean
import com.obtalor.baseutils.bean.MapColorShopBean
import com.obtalor.baseutils.bean.PropertyMapBean
import com.obtalor.baseutils.bean.SchoolBean
import com.obtalor.baseutils.bean.SchoolMapBean
import com.obtalor.baseutils.model.MapMarkerType
import com.obtalor.baseutils.print.LogUtils
import com.obtalor.baseutils.view.HougardenIconGeneratorHelper

/**
 * Holds no fields, so each call depends only on its arguments, the icon generator helper and the
 * application instance.
 */
object MapUtilsNew {

    /**
     * Marker图标
     */
    private fun getPropertyIcon(type: String?, showPrice: Boolean = false, bigIcon: Boolean = false): Int {
        // Picks the icon set by type first, then by size. showPrice wins over bigIcon, so passing
        // both still yields the text icon. Any type other than "sold" or "rv", including null,
        // falls into the estimate set. Text and big results are used as generator backgrounds,
        // while small results are turned straight into resource descriptors.
        return when (type) {
            "sold" -> { //已卖单房产
                when {
                    showPrice -> {
                        R.mipmap.icon_marker_text_sold
                    }

                    bigIcon -> {
                        R.drawable.icon_marker_big_sold
                    }

                    else -> {
                        R.mipmap.icon_marker_small_sold
                    }
                }
            }

            "rv" -> {
                when {
                    showPrice -> {
                        R.mipmap.icon_marker_text_property_rateable
                    }

                    bigIcon -> {
                        R.drawable.icon_marker_big_property_rateable
                    }

                    else -> {
                        R.mipmap.icon_marker_small_property_rateable
                    }
                }
            }

            else -> { //房产估价
                when {
                    showPrice -> {
                        R.mipmap.icon_marker_text_property_estimate
                    }

                    bigIcon -> {
                        R.drawable.icon_marker_big_property_estimates
                    }

                    else -> {
                        R.mipmap.icon_marker_small_property_estimate
                    }
                }
            }
        }
    }

    /**
     * 创建图标（谷歌）
     */
    fun createIcon(bean: HouseMarkerBean, zoom: Float, isCheck: Boolean = false, isSplitProperty: Boolean = false): BitmapDescriptor {
        // Only the first element of a merged group decides colours and title; the others only add
        // to the count. Zoom is compared strictly, so at exactly 16.0 the small or count icon is
        // used, not the titled label.
        val iconDescriptorList: BitmapDescriptor = when (bean.type) {
            // SHOP markers are styled from houses, like house markers; the shop field that
            // listMergeFromShop fills is not read here, so a shop bean whose houses is null gets
            // the default marker.
            MapMarkerType.HOUSE_LIST, MapMarkerType.HOUSE, MapMarkerType.RENT, MapMarkerType.SHOP -> {
                if (bean.houses != null) {
                    if (bean.houses.isEmpty()) {
                        BitmapDescriptorFactory.defaultMarker()
                    } else {
                        val house = bean.houses[0]
                        // Above zoom 16 the icon is a text label showing the first house's title.
                        // A checked marker swaps colours: it gets the neutral background with
                        // type-coloured text, while an unchecked one gets a type-coloured
                        // background with white text. type_id "-99" selects the sold set, "5" the
                        // rent set, and anything else the house set.
                        if (zoom > 16.0f) {
                            // Background and text appearance are both set on every use, so if the
                            // helper hands back the same generator, no style from an earlier
                            // marker leaks into this one.
                            val iconGenerator = HougardenIconGeneratorHelper.getIconGenerator()
                            iconGenerator.setBackgroundResource(
                                if (isCheck) R.mipmap.icon_marker_text_common else if (TextUtils.equals(house.type_id, "-99")) R.mipmap.icon_marker_text_sold else if (TextUtils.equals(
                                        house.type_id, "5"
                                    )
                                ) R.mipmap.icon_marker_text_rent else R.mipmap.icon_marker_text_house
                            )
                            iconGenerator.setTextAppearance(
                                BaseApplication.getInstance(), if (isCheck) {
                                    if (TextUtils.equals(house.type_id, "-99")) {
                                        R.style.Appearance_Marker_Sold
                                    } else if (TextUtils.equals(house.type_id, "5")) {
                                        R.style.Appearance_Marker_Rent
                                    } else {
                                        R.style.Appearance_Marker_House
                                    }
                                } else {
                                    R.style.Appearance_Marker_White
                                }
                            )
                            BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(house.title))
                        } else {
                            // At zoom 16 or below, a lone house gets a static small icon with no
                            // text and ignores isCheck.
                            if (bean.houses.size < 2) {
                                BitmapDescriptorFactory.fromResource(
                                    if (TextUtils.equals(house.type_id, "-99")) R.mipmap.icon_marker_small_sold else if (TextUtils.equals(
                                            house.type_id, "5"
                                        )
                                    ) R.mipmap.icon_marker_small_rent else R.mipmap.icon_marker_small_house
                                )
                            } else {
                                val iconGenerator = HougardenIconGeneratorHelper.getIconGenerator()
                                iconGenerator.setBackgroundResource(
                                    if (TextUtils.equals(house.type_id, "-99")) R.drawable.icon_marker_big_sold else if (TextUtils.equals(
                                            house.type_id, "5"
                                        )
                                    ) R.drawable.icon_marker_big_rent else R.drawable.icon_marker_big_house
                                )
                                iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.Appearance_Marker_White)
                                // The label is the group size capped at two digits: 7 houses show
                                // "7", 99 show "99", 150 show "99+".
                                BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(if (bean.houses.size <= 99) bean.houses.size.toString() else "99+"))
                            }
                        }
                    }
                } else {
                    BitmapDescriptorFactory.defaultMarker()
                }
            }

            MapMarkerType.SCHOOL -> {
                // Only school.schoolTypeId is read: "1" gives the primary icon, "4" the private
                // icon, and any other value the general one, each in a selected or unselected
                // variant by isCheck. A bean whose school is null gets the generic school marker
                // whatever isCheck is.
                if (bean.school != null) {
                    if (TextUtils.equals(bean.school.schoolTypeId, "1")) {
                        BitmapDescriptorFactory.fromResource(if (isCheck) R.mipmap.icon_map_school_oval_primary_yes else R.mipmap.icon_map_school_oval_primary_no)
                    } else if (TextUtils.equals(bean.school.schoolTypeId, "4")) {
                        BitmapDescriptorFactory.fromResource(if (isCheck) R.mipmap.icon_map_school_oval_private_yes else R.mipmap.icon_map_school_oval_private_no)
                    } else {
                        BitmapDescriptorFactory.fromResource(if (isCheck) R.mipmap.icon_map_school_oval_yes else R.mipmap.icon_map_school_oval_no)
                    }
                } else {
                    BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_marker_school)
                }
            }

            MapMarkerType.PROPERTY -> {
                // Properties follow the same zoom and count rules as houses. With isSplitProperty
                // the background comes from getPropertyIcon for the first property's type; without
                // it every property uses the estimate set.
                if (bean.property != null) {
                    if (bean.property.isEmpty()) {
                        BitmapDescriptorFactory.defaultMarker()
                    } else {
                        val property = bean.property[0]
                        if (zoom > 16.0f) {
                            val iconGenerator = HougardenIconGeneratorHelper.getIconGenerator()
                            // When checked, the neutral background is used even with
                            // isSplitProperty, and the text takes the estimate style whatever the
                            // property type.
                            iconGenerator.setBackgroundResource(
                                if (isCheck) R.mipmap.icon_marker_text_common else if (isSplitProperty) getPropertyIcon(
                                    property.type, true
                                ) else R.mipmap.icon_marker_text_property_estimate
                            )
                            iconGenerator.setTextAppearance(
                                BaseApplication.getInstance(), if (isCheck) R.style.Appearance_Marker_Property_Estimate else R.style.Appearance_Marker_White
                            )
                            BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(property.getTitle()))
                        } else {
                            if (bean.property.size < 2) {
                                // getPropertyIcon with both flags left false returns the small
                                // variant, matching the non-split small estimate icon.
                                BitmapDescriptorFactory.fromResource(if (isSplitProperty) getPropertyIcon(property.type) else R.mipmap.icon_marker_small_property_estimate)
                            } else {
                                val iconGenerator = HougardenIconGeneratorHelper.getIconGenerator()
                                // bigIcon is passed by name because showPrice comes before it;
                                // with showPrice left false the big variant is returned.
                                iconGenerator.setBackgroundResource(if (isSplitProperty) getPropertyIcon(property.type, bigIcon = true) else R.drawable.icon_marker_big_property_estimates)
                                iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.Appearance_Marker_White)
                                BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(if (bean.property.size <= 99) bean.property.size.toString() else "99+"))
                            }
                        }
                    }
                } else {
                    BitmapDescriptorFactory.defaultMarker()
                }
            }

            else -> BitmapDescriptorFactory.defaultMarker()
        }
        return iconDescriptorList
    }

    /**
     * 创建图标（mapbox）
     */
    fun createMapboxIcon(bean: HouseMarkerBean, zoom: Double, isCheck: Boolean = false, isSplitProperty: Boolean = false): Icon {
        // Repeats createIcon branch for branch, with the same resources, thresholds and 99+ cap.
        // The differences are that zoom is a Double and the results are Mapbox Icon objects from
        // an IconFactory bound to the application context. A change to one tree needs the same
        // change in the other to keep both maps alike.
        val iconDescriptorList: Icon = when (bean.type) {
            MapMarkerType.HOUSE_LIST, MapMarkerType.HOUSE, MapMarkerType.RENT, MapMarkerType.SHOP -> {
                if (bean.houses != null) {
                    if (bean.houses.isEmpty()) {
                        // Null or empty groups fall back to the library's default marker, as in
                        // createIcon.
                        IconFactory.getInstance(
                            BaseApplication.getInstance()
                        ).defaultMarker()
                    } else {
                        val house = bean.houses[0]
                        if (zoom > 16.0) {
                            val factory = IconFactory.getInstance(BaseApplication.getInstance())
                            val iconGenerator = HougardenIconGeneratorHelper.getIconGenerator()
                            iconGenerator.setBackgroundResource(
                                if (isCheck) R.mipmap.icon_marker_text_common else if (TextUtils.equals(house.type_id, "-99")) R.mipmap.icon_marker_text_sold else if (TextUtils.equals(
                                        house.type_id, "5"
                                    )
                                ) R.mipmap.icon_marker_text_rent else R.mipmap.icon_marker_text_house
                            )
                            iconGenerator.setTextAppearance(
                                BaseApplication.getInstance(), if (isCheck) {
                                    if (TextUtils.equals(house.type_id, "-99")) {
                                        R.style.Appearance_Marker_Sold
                                    } else if (TextUtils.equals(house.type_id, "5")) {
                                        R.style.Appearance_Marker_Rent
                                    } else {
                                        R.style.Appearance_Marker_House
                                    }
                                } else {
                                    R.style.Appearance_Marker_White
                                }
                            )
                            factory.fromBitmap(iconGenerator.makeIcon(house.title))
                        } else {
                            if (bean.houses.size < 2) {
                                IconFactory.getInstance(
                                    BaseApplication.getInstance()
                                ).fromResource(
                                    if (TextUtils.equals(house.type_id, "-99")) R.mipmap.icon_marker_small_sold else if (TextUtils.equals(
                                            house.type_id, "5"
                                        )
                                    ) R.mipmap.icon_marker_small_rent else R.mipmap.icon_marker_small_house
                                )
                            } else {
                                val factory = IconFactory.getInstance(BaseApplication.getInstance())
                                val iconGenerator = HougardenIconGeneratorHelper.getIconGenerator()
                                iconGenerator.setBackgroundResource(
                                    if (TextUtils.equals(house.type_id, "-99")) R.drawable.icon_marker_big_sold else if (TextUtils.equals(
                                            house.type_id, "5"
                                        )
                                    ) R.drawable.icon_marker_big_rent else R.drawable.icon_marker_big_house
                                )
                                iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.Appearance_Marker_White)
                                factory.fromBitmap(iconGenerator.makeIcon(if (bean.houses.size <= 99) bean.houses.size.toString() else "99+"))
                            }
                        }
                    }
                } else {
                    IconFactory.getInstance(
                        BaseApplication.getInstance()
                    ).defaultMarker()
                }
            }

            MapMarkerType.SCHOOL -> {
                if (bean.school != null) {
                    if (TextUtils.equals(bean.school.schoolTypeId, "1")) {
                        IconFactory.getInstance(BaseApplication.getInstance())
                            .fromResource(if (isCheck) R.mipmap.icon_map_school_oval_primary_yes else R.mipmap.icon_map_school_oval_primary_no)
                    } else if (TextUtils.equals(bean.school.schoolTypeId, "4")) {
                        IconFactory.getInstance(BaseApplication.getInstance())
                            .fromResource(if (isCheck) R.mipmap.icon_map_school_oval_private_yes else R.mipmap.icon_map_school_oval_private_no)
                    } else {
                        IconFactory.getInstance(BaseApplication.getInstance())
                            .fromResource(if (isCheck) R.mipmap.icon_map_school_oval_yes else R.mipmap.icon_map_school_oval_no)
                    }
                } else {
                    IconFactory.getInstance(BaseApplication.getInstance())
                        .fromResource(R.mipmap.icon_map_marker_school)
                }
            }

            MapMarkerType.PROPERTY -> {
                if (bean.property != null) {
                    if (bean.property.isEmpty()) {
                        IconFactory.getInstance(
                            BaseApplication.getInstance()
                        ).defaultMarker()
                    } else {
                        val property = bean.property[0]
                        // Strictly greater than 16.0, as in the Google version, so zoom 16.0
                        // itself gives the small or count icon.
                        if (zoom > 16.0) {
                            val factory = IconFactory.getInstance(BaseApplication.getInstance())
                            val iconGenerator = HougardenIconGeneratorHelper.getIconGenerator()
                            iconGenerator.setBackgroundResource(
                                if (isCheck) R.mipmap.icon_marker_text_common else if (isSplitProperty) getPropertyIcon(
                                    property.type, true
                                ) else R.mipmap.icon_marker_text_property_estimate
                            )
                            iconGenerator.setTextAppearance(
                                BaseApplication.getInstance(), if (isCheck) R.style.Appearance_Marker_Property_Estimate else R.style.Appearance_Marker_White
                            )
                            factory.fromBitmap(iconGenerator.makeIcon(property.getTitle()))
                        } else {
                            if (bean.property.size < 2) {
                                IconFactory.getInstance(BaseApplication.getInstance())
                                    .fromResource(if (isSplitProperty) getPropertyIcon(property.type) else R.mipmap.icon_marker_small_property_estimate)
                            } else {
                                val factory = IconFactory.getInstance(BaseApplication.getInstance())
                                val iconGenerator = HougardenIconGeneratorHelper.getIconGenerator()
                                iconGenerator.setBackgroundResource(if (isSplitProperty) getPropertyIcon(property.type, bigIcon = true) else R.drawable.icon_marker_big_property_estimates)
                                iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.Appearance_Marker_White)
                                factory.fromBitmap(iconGenerator.makeIcon(if (bean.property.size <= 99) bean.property.size.toString() else "99+"))
                            }
                        }
                    }
                } else {
                    IconFactory.getInstance(
                        BaseApplication.getInstance()
                    ).defaultMarker()
                }
            }

            else -> IconFactory.getInstance(BaseApplication.getInstance()).defaultMarker()
        }
        return iconDescriptorList
    }

    /**
     * 创建Marker（mapbox）
     */
    fun createMapboxMarkerOptions(list: List<HouseMarkerBean>, zoom: Double, isCheck: Boolean = false, isSplitProperty: Boolean = false): List<MarkerOptions> {
        // Builds one option per bean in input order, so the result has the same size and order as
        // list; no merging happens here. isCheck and isSplitProperty apply to every marker in the
        // batch. The title is the marker type's alias, and the snippet is the whole bean
        // serialized to JSON with the application's Gson, so the full bean travels with the marker
        // as text.
        var timeStart = System.currentTimeMillis()
        // Start and end timestamps are logged with the item count; their difference is the build
        // time in milliseconds.
        LogUtils.logChat(String.format("生成Marker对象,开始-----》数据量：%s,当前时间:%s", list.size, timeStart))
        val listMarkerOptions: MutableList<MarkerOptions> = ArrayList()
        for (marker in list) {
            val options = MarkerOptions().title(marker.type.alias).snippet(BaseApplication.getGson().toJson(marker))
                .icon(createMapboxIcon(marker, zoom, isCheck, isSplitProperty)).position(LatLng(marker.lat, marker.lng))
            listMarkerOptions.add(options)
        }
        var timeEnd = System.currentTimeMillis()
        LogUtils.logChat(String.format("生成Marker对象,结束-----》数据量：%s,当前时间:%s,耗时:%s毫秒", list.size, timeEnd, timeEnd - timeStart))
        return listMarkerOptions
    }

    /**
     * 创建Marker（谷歌）
     */
    fun createMarkerOptions(list: List<HouseMarkerBean>, zoom: Float, isCheck: Boolean = false, isSplitProperty: Boolean = false): List<com.google.android.gms.maps.model.MarkerOptions> {
        // Same loop as the Mapbox version, but it builds Google MarkerOptions and LatLng and takes
        // zoom as a Float. The Google names are fully qualified because the Mapbox classes with
        // the same names are imported.
        var timeStart = System.currentTimeMillis()
        LogUtils.logChat(String.format("生成Marker对象,开始-----》数据量：%s,当前时间:%s", list.size, timeStart))
        val listMarkerOptions: MutableList<com.google.android.gms.maps.model.MarkerOptions> = ArrayList()
        for (marker in list) {
            val options = com.google.android.gms.maps.model.MarkerOptions().title(marker.type.alias).snippet(BaseApplication.getGson().toJson(marker))
                .icon(createIcon(marker, zoom, isCheck, isSplitProperty)).position(com.google.android.gms.maps.model.LatLng(marker.lat, marker.lng))
            listMarkerOptions.add(options)
        }
        var timeEnd = System.currentTimeMillis()
        LogUtils.logChat(String.format("生成Marker对象,结束-----》数据量：%s,当前时间:%s,耗时:%s毫秒", list.size, timeEnd, timeEnd - timeStart))
        return listMarkerOptions
    }

    /**
     * 处理同一个坐标点多个房源数据
     */
    fun listMergeFromHouse(list: List<HouseMapBean>): MutableList<HouseMarkerBean> {
        // Groups houses whose lat and lng are exactly equal as doubles; nearby but unequal points
        // stay separate. Example: (1.0, 2.0), (1.0, 2.0), (1.5, 2.0) yield two markers, the first
        // holding two houses. Each house scans every marker made so far, so the cost grows with
        // input size times output size.
        val listMarkerNew: MutableList<HouseMarkerBean> = ArrayList()
        var timeStart = System.currentTimeMillis()
        LogUtils.logChat(String.format("相同点聚合,开始-----》数据量：%s,当前时间:%s", list.size, timeStart))
        for (house in list) {
            val lat = house.lat
            val lng = house.lng
            var size = 0
            if (listMarkerNew.isEmpty()) {
                size = 0
            } else {
                // size counts existing markers at this exact point. A marker is only created when
                // none matches, so the count is at most one.
                for (marker in listMarkerNew) {
                    if (lat == marker.lat) {
                        if (lng == marker.lng) {
                            size++
                        }
                    }
                }
            }
            if (size != 0) {
                val listNext: MutableList<HouseMarkerBean> = ArrayList()
                for (marker in listMarkerNew) {
                    if (lat == marker.lat) {
                        if (lng == marker.lng) {
                            listNext.add(marker)
                        }
                    }
                }
                // For markers created in this function the list comes from mutableListOf, so the
                // cast succeeds and the house is appended to that group.
                listNext.forEach { (it.houses as? MutableList<HouseMapBean>)?.add(house) }
            } else {
                // The marker sits at this house's coordinate and starts with it as the only
                // member; houses and later fields beyond the fourth take their defaults.
                listMarkerNew.add(HouseMarkerBean(MapMarkerType.HOUSE, house.lat, house.lng, mutableListOf(house)))
            }
        }
        var timeEnd = System.currentTimeMillis()
        // Logs input and merged counts together, so their ratio shows how much grouping took
        // place.
        LogUtils.logChat(String.format("相同点聚合,结束-----》数据量：%s,聚合之后的数据量：%s,当前时间:%s,耗时:%s毫秒", list.size, listMarkerNew.size, timeEnd, timeEnd - timeStart))
        return listMarkerNew
    }

    /**
     * 处理相邻点数据
     */
    fun listMergeFromProperty(list: List<PropertyMapBean>): MutableList<HouseMarkerBean> {
        // Groups properties whose great-circle distance, from SphericalUtil, is at most 5 metres
        // from an existing marker. A marker keeps the position of the property that created it and
        // never moves toward later members, so distances are measured from that anchor rather than
        // from a centre. Grouping therefore depends on input order.
        val listMarkerNew: MutableList<HouseMarkerBean> = ArrayList()
        var timeStart = System.currentTimeMillis()
        LogUtils.logChat(String.format("相邻点(5米)聚合,开始-----》数据量：%s,当前时间:%s", list.size, timeStart))
        for (property in list) {
            val propertyLat = com.google.android.gms.maps.model.LatLng(property.lat, property.lng)
            var size = 0
            if (listMarkerNew.isEmpty()) {
                size = 0
            } else {
                for (marker in listMarkerNew) {
                    val houseLat = com.google.android.gms.maps.model.LatLng(marker.lat, marker.lng)
                    // Distance is in metres; a property exactly 5.0 m away still joins.
                    val distance = SphericalUtil.computeDistanceBetween(propertyLat, houseLat)
                    if (distance <= 5.0) {
                        size++
                    }
                }
            }
            if (size != 0) {
                val listNext: MutableList<HouseMarkerBean> = ArrayList()
                // Every marker within range receives the property, so one property can land in two
                // groups. Example on a line: anchors at 0 m and 8 m are 8 m apart, so both exist,
                // and a property at 4 m is within 5 m of each and is added to both.
                for (marker in listMarkerNew) {
                    val houseLat = com.google.android.gms.maps.model.LatLng(marker.lat, marker.lng)
                    val distance = SphericalUtil.computeDistanceBetween(propertyLat, houseLat)
                    if (distance <= 5.0) {
                        listNext.add(marker)
                    }
                }
                listNext.forEach { (it.property as? MutableList<PropertyMapBean>)?.add(property) }
            } else {
                // New markers carry the property list in the sixth constructor position, with
                // houses and school passed as null.
                listMarkerNew.add(HouseMarkerBean(MapMarkerType.PROPERTY, property.lat, property.lng, null, null, mutableListOf(property)))
            }
        }
        var timeEnd = System.currentTimeMillis()
        LogUtils.logChat(String.format("相邻点(5米)聚合,结束-----》数据量：%s,聚合之后的数据量：%s,当前时间:%s,耗时:%s毫秒", list.size, listMarkerNew.size, timeEnd, timeEnd - timeStart))
        return listMarkerNew
    }

    /**
     * 处理学校点数据
     */
    fun listMergeFromSchool(list: List<SchoolMapBean>): MutableList<HouseMarkerBean> {
        // Schools are not merged: each becomes its own SCHOOL marker with the bean in the school
        // slot, which createIcon reads for the type id. Lat and lng are passed through unchanged.
        val listMarkerNew: MutableList<HouseMarkerBean> = ArrayList()
        for (school in list) {
            listMarkerNew.add(HouseMarkerBean(MapMarkerType.SCHOOL, school.lat, school.lng, null, school))
        }
        return listMarkerNew
    }

    /**
     * 处理学校划分点数据
     */
    fun listMergeFromSchoolZone(list: List<SchoolBean>): MutableList<HouseMarkerBean> {
        val listMarkerNew: MutableList<HouseMarkerBean> = ArrayList()
        list.filter { it.lat.toDoubleOrNull() != null && it.lng.toDoubleOrNull() != null }
            .forEach { listMarkerNew.add(HouseMarkerBean(MapMarkerType.SCHOOL, it.lat.toDouble(), it.lng.toDouble(), schoolZone = it)) }
        return listMarkerNew
    }

    /**
     * 处理商圈店铺点数据
     */
    fun listMergeFromShop(list: List<MapColorShopBean>): MutableList<HouseMarkerBean> {
        val listMarkerNew: MutableList<HouseMarkerBean> = ArrayList()
        list.filter { it.lat?.toDoubleOrNull() != null && it.lng?.toDoubleOrNull() != null }
            .forEach { listMarkerNew.add(HouseMarkerBean(MapMarkerType.SHOP, it.lat!!.toDouble(), it.lng!!.toDouble(), shop = it)) }
        return listMarkerNew
    }
}
