/*
 * Builds Google Maps marker options for house listings and schools, and thins out house points
 * before they are marked. listMerge first keeps only points inside the map's visible region via
 * removeOutScreenPoints, then sorts them and folds each run of neighbours lying within 5 metres of
 * a run's first point into one bean whose id joins their ids with commas. createMarkerList and
 * createMarkerOptions choose a price-label icon from createIcon at zoom SHOW_PRICE or above, and a
 * small plain icon from getIcon below it. createIcon reuses the application's single
 * IconGenerator, so every call rewrites that generator's style, text and background in place.
 */
package com.obtalor.baseutils.utils;

import android.text.TextUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.ui.IconGenerator;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.bean.HouseInfoMapBean;
import com.obtalor.baseutils.bean.SchoolBean;
import com.obtalor.baseutils.model.MapMarkerType;
import com.obtalor.baseutils.print.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class HouseInfoMapUtils {
    /**
     * Zoom threshold for marker icons: at 17 or more a price label is drawn, below it the small
     * icon from getIcon is used.
     */
    public static final float SHOW_PRICE = 17f;

    public static BitmapDescriptor createIcon(HouseInfoMapBean info, boolean isCommon) {
        // The generator is shared through the application instance, so its style, label text and
        // background are all set again on each call before drawing.
        IconGenerator iconGenerator = BaseApplication.getInstance().getIconGenerator();
        if (isCommon)
            iconGenerator.setStyle(IconGenerator.STYLE_WHITE);
        else
            iconGenerator.setStyle(IconGenerator.STYLE_GREEN);
        String price = null;
        String type = null;
        if (info != null) {
            // Estimated ("avm") prices get a trailing asterisk, so a price of "500k" is shown as
            // "500k*".
            if (TextUtils.equals(info.getType(), "avm"))
                price = info.getPrice() + "*";
            else
                price = info.getPrice();
            type = info.getType();
        }
        // The bitmap returned here is discarded; the call only sets the label text, which the
        // no-argument makeIcon at the end then draws over the chosen background. A null bean or an
        // empty price shows the "unknown" string.
        if (!TextUtils.isEmpty(price))
            iconGenerator.makeIcon(price);
        else
            iconGenerator.makeIcon(BaseApplication.getResString(R.string.unknown));
        // When isCommon is true the common background is used whatever the type; otherwise "sold"
        // gets the sold background and every other type the estimate background.
        if (TextUtils.equals(type, "sold")) {
            if (isCommon) {
                iconGenerator.setBackground(BaseApplication.getResDrawable(R.mipmap.icon_marker_text_common));
            } else
                iconGenerator.setBackground(BaseApplication.getResDrawable(R.mipmap.icon_marker_text_sold));
        } else {
            if (isCommon)
                iconGenerator.setBackground(BaseApplication.getResDrawable(R.mipmap.icon_marker_text_common));
            else
                iconGenerator.setBackground(BaseApplication.getResDrawable(R.mipmap.icon_marker_text_property_estimate));
        }
        return BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon());
    }

    public static List<MarkerOptions> createMarkerList(HouseInfoMapBean[] newInfos, float zoom) {
        List<MarkerOptions> list = new ArrayList<>();
        // A null array gives an empty list; null elements still add default MarkerOptions through
        // createMarkerOptions.
        if (newInfos == null) return list;
        for (HouseInfoMapBean info : newInfos) {
            list.add(createMarkerOptions(info, zoom));
        }
        return list;
    }

    public static MarkerOptions createMarkerOptions(HouseInfoMapBean newInfo, float zoom) {
        MarkerOptions markerOptions = new MarkerOptions();
        // A null bean yields MarkerOptions with no title, snippet, position or icon set.
        if (newInfo == null) return markerOptions;
        // The title carries the bean type and the snippet its id, which after listMerge may be
        // several ids joined by commas.
        markerOptions.title(newInfo.getType());
        markerOptions.snippet(newInfo.getId());
        // Missing coordinates put the marker at 0,0; a non-numeric string makes Double.valueOf
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(newInfo.getLat()) && !TextUtils.isEmpty(newInfo.getLng()))
            markerOptions.position(new LatLng(Double.valueOf(newInfo.getLat()), Double.valueOf(newInfo.getLng())));
        else
            markerOptions.position(new LatLng(0.0, 0.0));
        BitmapDescriptor descriptor = null;
        // For example, zoom 16.5 is below 17, so the marker gets the small icon rather than a
        // price label.
        if (zoom >= SHOW_PRICE)
            descriptor = createIcon(newInfo, false);
        else
            descriptor = getIcon(newInfo);
        if (descriptor != null) {
            markerOptions.icon(descriptor);
        }
        return markerOptions;
    }

    public static BitmapDescriptor createSchoolIcon(SchoolBean info, boolean isSelected) {
        // Type ids "1" and "4" get their own icons; any other value, including null, gets the
        // generic school icon.
        if (TextUtils.equals(info.getSchool_type_id(), "1")) {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_primary_no);
        } else if (TextUtils.equals(info.getSchool_type_id(), "4")) {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_private_no);
        } else {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_no);
        }
    }

    public static List<MarkerOptions> createSchoolMarkerList(List<SchoolBean> newInfos) {
        List<MarkerOptions> list = new ArrayList<>();
        if (newInfos == null) return list;
        for (SchoolBean info : newInfos) {
            // Schools with empty coordinates or a coordinate exactly equal to "0" are skipped;
            // only that exact string matches, so "0.0" passes.
            if (TextUtils.isEmpty(info.getLat()) || TextUtils.isEmpty(info.getLng()) || TextUtils.equals(info.getLat(), "0") || TextUtils.equals(info.getLng(), "0"))
                continue;
            list.add(createSchoolMarkerOptions(info));
        }
        return list;
    }

    /**
     * Expects non-empty numeric coordinates, as createSchoolMarkerList ensures. The title is the
     * SCHOOL alias rather than a bean type, which sets school markers apart from house markers.
     */
    public static MarkerOptions createSchoolMarkerOptions(SchoolBean newInfo) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.title(MapMarkerType.SCHOOL.getAlias());
        markerOptions.snippet(newInfo.getId());
        markerOptions.position(new LatLng(Double.valueOf(newInfo.getLat()), Double.valueOf(newInfo.getLng())));
        BitmapDescriptor descriptor = HouseInfoMapUtils.createSchoolIcon(newInfo, false);
        if (descriptor != null) {
            markerOptions.icon(descriptor);
        }
        return markerOptions;
    }

    /**
     * The bean must be non-null; every type other than "sold" gets the estimate icon.
     */
    public static BitmapDescriptor getIcon(HouseInfoMapBean info) {
        if (TextUtils.equals(info.getType(), "sold")) {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker_small_sold);
        } else
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker_small_property_estimate);
    }

    /**
     * 合并相同的点
     */
    public static List<HouseInfoMapBean> listMerge(HouseInfoMapBean[] newInfos, GoogleMap map) {
        // Beans that are null, lack coordinates or lie outside the visible region are dropped
        // here.
        HouseInfoMapBean[] house = removeOutScreenPoints(newInfos, map);
        List<HouseInfoMapBean> result = new ArrayList<>();
        List<HouseInfoMapBean> listTemp = new ArrayList<>();
        if (house == null) return result;
        LogUtils.logTest("数据量:" + house.length + "计算开始前:" + System.currentTimeMillis());

        for (HouseInfoMapBean msg : house) {
            listTemp.add(msg);
        }
        // Uses the natural ordering of HouseInfoMapBean; merging only compares neighbours in this
        // order, so points close in space but apart in the sort are not merged.
        Collections.sort(listTemp);
        StringBuilder buffer = new StringBuilder();
        int size = listTemp.size();
        // i is the first point of the current group and d the offset of the candidate; every
        // distance is measured from point i, not from the group's last member.
        int i = 0;
        int d = 1;
        while (i < size) {
            if (TextUtils.isEmpty(listTemp.get(i).getLat()) || TextUtils.isEmpty(listTemp.get(i).getLng())) {
                i++;
                continue;
            }
            // A candidate exists; the 5-metre test below compares it with point i.
            if ((i + d) < size) {
                //计算两个坐标点之间的距离
                if (!TextUtils.isEmpty(listTemp.get(i + d).getLat()) && !TextUtils.isEmpty(listTemp.get(i + d).getLng())
                        && SphericalUtil.computeDistanceBetween(new LatLng(Double.valueOf(listTemp.get(i).getLat()), Double.valueOf(listTemp.get(i).getLng())), new LatLng(Double.valueOf(listTemp.get(i + d).getLat()), Double.valueOf(listTemp.get(i + d).getLng()))) <= 5) {
                    // The builder is reused, so it is cleared first. Ids build up on the first
                    // point: "a" with close candidates "b" and "c" becomes "a,b,c". This changes
                    // the caller's beans, as the list holds the same objects as the input array.
                    buffer.setLength(0);
                    buffer.append(listTemp.get(i).getId()).append(",").append(listTemp.get(i + d).getId());
                    listTemp.get(i).setId(buffer.toString());
                    // An "avm" point takes the type, rv and sold price of any non-avm neighbour,
                    // and an "rv" point takes the type and sold price of a "sold" neighbour, so
                    // among these three types a group ends as sold over rv over avm.
                    if (TextUtils.equals(listTemp.get(i).getType(), "avm")) {
                        if (!TextUtils.equals(listTemp.get(i + d).getType(), "avm")) {
                            listTemp.get(i).setType(listTemp.get(i + d).getType());
                            listTemp.get(i).setRv(listTemp.get(i + d).getRv());
                            listTemp.get(i).setSoldPrice(listTemp.get(i + d).getSoldPrice());
                        }
                    } else {
                        if (TextUtils.equals(listTemp.get(i).getType(), "rv")) {
                            if (TextUtils.equals(listTemp.get(i + d).getType(), "sold")) {
                                listTemp.get(i).setType(listTemp.get(i + d).getType());
                                listTemp.get(i).setSoldPrice(listTemp.get(i + d).getSoldPrice());
                            }
                        }
                    }
                    // Compare the next candidate with the same first point.
                    d++;
                    continue;
                }
                // A candidate farther than 5 m, or without coordinates, closes the group. A copy
                // of the first point is stored and i jumps past the merged members: with i=0 and
                // points 1 and 2 merged, d is 3, so i becomes 3.
                HouseInfoMapBean infoMapBean = new HouseInfoMapBean();
                infoMapBean.setId(listTemp.get(i).getId());
                infoMapBean.setType(listTemp.get(i).getType());
                infoMapBean.setSoldPrice(listTemp.get(i).getSoldPrice());
                infoMapBean.setAvm(listTemp.get(i).getAvm());
                infoMapBean.setRv(listTemp.get(i).getRv());
                infoMapBean.setLat(listTemp.get(i).getLat());
                infoMapBean.setLng(listTemp.get(i).getLng());
                // The copy holds only these seven fields; any other field keeps its default in the
                // result.
                result.add(infoMapBean);
                i += d;
                d = 1;
                continue;
            }
            // No candidate is left, so the last group's first point is stored and the loop ends.
            HouseInfoMapBean infoMapBean = new HouseInfoMapBean();
            infoMapBean.setId(listTemp.get(i).getId());
            infoMapBean.setType(listTemp.get(i).getType());
            infoMapBean.setSoldPrice(listTemp.get(i).getSoldPrice());
            infoMapBean.setAvm(listTemp.get(i).getAvm());
            infoMapBean.setRv(listTemp.get(i).getRv());
            infoMapBean.setLat(listTemp.get(i).getLat());
            infoMapBean.setLng(listTemp.get(i).getLng());
            result.add(infoMapBean);
            break;
        }
        LogUtils.logTest("数据量:" + result.size() + ",相同点聚合结束:" + System.currentTimeMillis());
        return result;
    }

    /**
     * 去除可视区域外的点
     */
    public static HouseInfoMapBean[] removeOutScreenPoints(HouseInfoMapBean[] newInfos, GoogleMap map) {
        // Null input or a null map gives an empty array, never null.
        List<HouseInfoMapBean> list = new ArrayList<>();
        if (newInfos == null || map == null) return list.toArray(new HouseInfoMapBean[list.size()]);
        for (HouseInfoMapBean info : newInfos) {
            if (info != null) {
                if (!TextUtils.isEmpty(info.getLat()) && !TextUtils.isEmpty(info.getLng())) {
                    // GoogleMap and its projection must be used on the main thread, so this method
                    // and listMerge must run there too.
                    LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
                    if (bounds.contains(new LatLng(Double.valueOf(info.getLat()), Double.valueOf(info.getLng()))))
                        list.add(info);
                }
            }
        }
        return list.toArray(new HouseInfoMapBean[list.size()]);
    }
}
