/*
 * Static helpers for the property map screens: kilometre distance between text coordinates,
 * merging listings that share a point, building Google Maps marker icons and MarkerOptions,
 * encoding and decoding polylines at 1e5 precision, bounding corners of point lists, and capturing
 * a View as a Bitmap. The usual marker path runs a HouseMapBean array through listMerge, then
 * createMarkerList or createMarkerOptions, which call createIcon with a zoom level that decides
 * between a price label and a small pin. createIcon restyles the generator returned by
 * HougardenIconGeneratorHelper on every call, setting text appearance and background before each
 * makeIcon. No method keeps state between calls.
 */
package com.obtalor.baseutils.utils;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.SphericalUtil;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.bean.HouseMapBean;
import com.obtalor.baseutils.bean.LatLngBean;
import com.obtalor.baseutils.bean.SchoolBean;
import com.obtalor.baseutils.model.MapMarkerType;
import com.obtalor.baseutils.view.HougardenIconGenerator;
import com.obtalor.baseutils.view.HougardenIconGeneratorHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapUtils {


    /**
     * 地球半径（公里）
     */
    private static double EARTH_RADIUS = 6371.393;

    /**
     * 地图缩放级别不小于该值时显示价格
     */
    public static final float SHOW_PRICE = 16f;

    /**
     * 计算两点间距离 返回单位KM
     *
     * @param lat1 第一个点纬度
     * @param lng1 第一个点经度
     * @param lat2 第二个点纬度
     * @param lng2 第二个点经度
     * @return 距离，保留两位小数
     */
    public static double distance(String lat1, String lng1, String lat2, String lng2) {
        // Any blank coordinate returns 0 instead of failing, so a 0 result does not tell missing
        // input apart from two identical points.
        if (TextUtils.isEmpty(lat1) || TextUtils.isEmpty(lng1) || TextUtils.isEmpty(lat2) || TextUtils.isEmpty(lng2)) {
            return 0;
        }

        double Latitude1, Longitude1, Latitude2, Longitude2;

        com.google.android.gms.maps.model.LatLng latLng1;
        com.google.android.gms.maps.model.LatLng latLng2;
        // A coordinate that Double.valueOf cannot parse throws NumberFormatException, which is
        // caught here and also gives 0.
        try {
            Latitude1 = Double.valueOf(lat1);
            Latitude2 = Double.valueOf(lat2);
            Longitude1 = Double.valueOf(lng1);
            Longitude2 = Double.valueOf(lng2);

            latLng1 = new com.google.android.gms.maps.model.LatLng(Latitude1, Longitude1);
            latLng2 = new com.google.android.gms.maps.model.LatLng(Latitude2, Longitude2);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        // SphericalUtil returns the great-circle distance in metres; dividing by 1000 gives
        // kilometres, e.g. 1234.5 m becomes 1.2345 km.
        double distance = SphericalUtil.computeDistanceBetween(latLng1, latLng2) / 1000;

        BigDecimal result = new BigDecimal(distance);
        // Rounds half up to two decimals, e.g. 1.2345 km is returned as about 1.23 and 0.4567 as
        // 0.46.
        result = result.setScale(2, BigDecimal.ROUND_HALF_UP);

        return result.doubleValue();
    }

    //角度转弧度
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }


    /**
     * 合并相同经纬度的marker
     *
     * @param list 待合并的marker，合并前先排序
     */
    public static List<HouseMapBean> listMerge(HouseMapBean[] list) {
        List<HouseMapBean> resultList = new ArrayList<HouseMapBean>();
        List<HouseMapBean> sortList = new ArrayList<HouseMapBean>();

        // A null array yields an empty list, never null.
        if (list == null) {
            return resultList;
        }

        for (HouseMapBean bean : list) {
            sortList.add(bean);
        }
        // The loop below only merges beans that sit next to each other after this sort, so the
        // ordering from HouseMapBean's compareTo decides which equal points are found.
        Collections.sort(sortList);//按照地图点坐标排序的

        int len = sortList.size();
        int i = 0;
        int num = 1;
        StringBuilder sb = new StringBuilder();
        // i marks the first bean of the current run and num counts the run length so far; e.g.
        // sorted A(1,1,id 7), B(1,1,id 9), C(2,2,id 4) gives a merged bean with allId "7,9" and
        // allNum "2", then C alone with allId "4" and allNum "1".
        while (i < len) {
            // 当i+num >= len时，处理完当前点后跳出循环
            if (i + num < len) {
                // 经度和纬度都相同
                if (sortList.get(i).getLng() == sortList.get(i + num).getLng()
                        && sortList.get(i).getLat() == sortList.get(i + num).getLat()) {

                    // The comma-separated id list builds up on the run's first bean, which is the
                    // caller's own object from the input array, so the input is changed.
                    if (TextUtils.isEmpty(sortList.get(i).getAllId())) {
                        sb.setLength(0);
                        sb.append(sortList.get(i).getId())
                                .append(",")
                                .append(sortList.get(i + num).getId());

                        sortList.get(i).setAllId(sb.toString());
                    } else {
                        sb.setLength(0);
                        sb.append(sortList.get(i).getAllId())
                                .append(",")
                                .append(sortList.get(i + num).getId());

                        sortList.get(i).setAllId(sb.toString());
                    }

                    // 相等个数+1
                    num++;
                    // i stays the same so the next pass compares the run's first bean with the
                    // following element.
                    continue;
                }
            }


            // A new bean is emitted holding only the fields copied below; others on the input,
            // such as the school type id, are not carried over.
            HouseMapBean map = new HouseMapBean();
            map.setId(sortList.get(i).getId());
            map.setLat(sortList.get(i).getLat());
            map.setLng(sortList.get(i).getLng());
            map.setType(sortList.get(i).getType());
            map.setSold_price(sortList.get(i).getSold_price());
            map.setType_id(sortList.get(i).getType_id());
            map.setAvm_label(sortList.get(i).getAvm_label());
            map.setShowAvmPrice(sortList.get(i).isShowAvmPrice());
            map.setPrice_label(sortList.get(i).getPrice_label());
            map.setProperty_id(sortList.get(i).getProperty_id());
            // The run length becomes the count text that createIcon draws on houseList markers.
            map.setAllNum(String.valueOf(num));

            // A non-empty allId, whether built above or already present on the input bean, makes
            // the result a HOUSE_LIST marker; otherwise allId is just its own id.
            if (TextUtils.isEmpty(sortList.get(i).getAllId())) {
                map.setAllId(String.valueOf(sortList.get(i).getId()));
            } else {
                map.setType(MapMarkerType.HOUSE_LIST.getAlias());
                map.setAllId(sortList.get(i).getAllId());
            }


            // Jumps past the whole run and resets the count for the next group.
            i = i + num;
            num = 1;

            resultList.add(map);
        }

        return resultList;
    }

    /**
     * 查询物业用新西兰经纬度
     *
     * @param lat lat
     * @param lng lng
     * @return 是否时新西兰经纬度
     */
    public static boolean inNewZealand(double lat, double lng) {
        // Accepts latitudes between -46.56069 and -35.22676 with longitude either 165 to 180 or
        // -180 to -176.55973, a range on both sides of the 180° meridian; e.g. (-36.85, 174.76)
        // gives true and (-36.85, 160) gives false.
        if (lat >= -46.56069 && lat <= -35.22676
                && ((lng >= -180 && lng <= -176.55973)
                || (lng >= 165 && lng <= 180))) {
            return true;
        } else {
            return false;
        }
    }

    public static BitmapDescriptor createIcon(HouseMapBean mapBean) {
        return createIcon(mapBean, false);
    }

    public static BitmapDescriptor createIcon(HouseMapBean mapBean, boolean green) {
        return createIcon(mapBean, green, 0f);
    }

    /**
     * green picks the highlighted text and background styles, and level is the zoom compared with
     * SHOW_PRICE.
     */
    public static BitmapDescriptor createIcon(HouseMapBean mapBean, boolean green, float level) {
        BitmapDescriptor icon;
        // Text appearance is set first and may be replaced in the branches below, so the order of
        // these calls matters.
        HougardenIconGenerator iconGenerator = HougardenIconGeneratorHelper.getIconGenerator();
        if (green) {
            iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.IconGeneratorTextAppearance_green);
        } else {
            iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.IconGeneratorTextAppearance_white);
        }

        // Merged groups use a large background chosen by type_id ("-99" sold, "5" rent, otherwise
        // house) and show the group count from allNum.
        if (TextUtils.equals(mapBean.getType(), "houseList")) {
            if (TextUtils.equals(mapBean.getType_id(), "-99")) {
                iconGenerator.setBackgroundResource(R.drawable.icon_marker_big_sold);
            } else if (TextUtils.equals(mapBean.getType_id(), "5")) {
                iconGenerator.setBackgroundResource(R.drawable.icon_marker_big_rent);
            } else {
                iconGenerator.setBackgroundResource(R.drawable.icon_marker_big_house);
            }

            icon = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(mapBean.getAllNum()));
        } else if (TextUtils.equals(mapBean.getType(), "school")) {
            if (TextUtils.equals(mapBean.getSchool_type_id(), "1")) {
                icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_primary_no);
            } else if (TextUtils.equals(mapBean.getSchool_type_id(), "4")) {
                icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_private_no);
            } else {
                icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_no);
            }
        } else {
            // Sold listings show a text label of the sold price from zoom 16 up, and an "unknown"
            // string when the price is empty; below 16 they get a small sold pin.
            if (TextUtils.equals(mapBean.getType_id(), "-99")) {
                if (level >= MapUtils.SHOW_PRICE) {
                    // With green, the sold text style and shared common background replace the
                    // sold background used otherwise.
                    if (green) {
                        //切换
                        iconGenerator.setTextAppearance(BaseApplication.getInstance(), R.style.Appearance_Marker_Sold);
                        iconGenerator.setBackgroundResource(R.mipmap.icon_marker_text_common);
                    } else {
                        iconGenerator.setBackgroundResource(R.mipmap.icon_marker_text_sold);
                    }

                    icon = BitmapDescriptorFactory.fromBitmap(
                            iconGenerator.makeIcon(TextUtils.isEmpty(mapBean.getSold_price())
                                    ? BaseApplication.getResString(R.string.unknown)
                                    : mapBean.getSold_price()));
                } else {
                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker_small_sold);
                }

            } else {
                // Other listings need both the show-AVM flag and zoom of at least 16 to get a
                // price label; e.g. flag true at zoom 15.5 still gives the small house or rent
                // pin.
                if (mapBean.isShowAvmPrice() && level >= MapUtils.SHOW_PRICE) {
                    if (green) {
                        iconGenerator.setTextAppearance(BaseApplication.getInstance(),
                                TextUtils.equals(mapBean.getType_id(), "5")
                                        ? R.style.Appearance_Marker_Rent
                                        : R.style.Appearance_Marker_House
                        );
                        //切换
                        iconGenerator.setBackgroundResource(R.mipmap.icon_marker_text_common);
                    } else {
                        iconGenerator.setBackgroundResource(
                                TextUtils.equals(mapBean.getType_id(), "5")
                                        ? R.mipmap.icon_marker_text_rent
                                        : R.mipmap.icon_marker_text_house
                        );
                    }

                    icon = BitmapDescriptorFactory.fromBitmap(
                            iconGenerator.makeIcon(TextUtils.isEmpty(mapBean.getPrice_label())
                                    ? BaseApplication.getResString(R.string.unknown)
                                    :
                                    mapBean.getPrice_label()));
                } else {
                    icon = BitmapDescriptorFactory.fromResource(
                            TextUtils.equals(mapBean.getType_id(), "5")
                                    ? R.mipmap.icon_marker_small_rent
                                    : R.mipmap.icon_marker_small_house
                    );
                }
            }
        }

        return icon;
    }

    /**
     * Returns an empty list when the map or list is null; the map is not otherwise read, and
     * because the icons are built at level 0 they never show price labels.
     */
    public static List<MarkerOptions> createMarkerList(GoogleMap mMap, List<HouseMapBean> mapList) {
        List<MarkerOptions> createBeanList = new ArrayList<>();

        if (mMap == null || mapList == null) {
            return createBeanList;
        }

        for (HouseMapBean bean : mapList) {
            MarkerOptions markerOptions = createMarkerOptions(bean);
            createBeanList.add(markerOptions);
        }

        return createBeanList;
    }


    public static MarkerOptions createMarkerOptions(HouseMapBean mapBean) {
        return createMarkerOptions(mapBean, 0);
    }

    /**
     * The title records the marker kind and the snippet carries ids, the comma-joined allId for
     * merged groups and the single id otherwise, so both can be read back from a marker later.
     */
    public static MarkerOptions createMarkerOptions(HouseMapBean mapBean, float level) {
        MarkerOptions markerOptions = new MarkerOptions();

        if (TextUtils.equals(mapBean.getType(), "houseList")) {
            markerOptions.title("houseList");
            markerOptions.snippet(mapBean.getAllId());
            markerOptions.position(new com.google.android.gms.maps.model.LatLng(mapBean.getLat(), mapBean.getLng()));
        } else if (TextUtils.equals(mapBean.getType(), "school")) {
            if (TextUtils.equals(mapBean.getSchool_type_id(), "1")) {
                markerOptions.title("school_primary");
            } else if (TextUtils.equals(mapBean.getSchool_type_id(), "4")) {
                markerOptions.title("school_private");
            } else {
                markerOptions.title("school");
            }

            markerOptions.snippet(mapBean.getId());
            markerOptions.position(new com.google.android.gms.maps.model.LatLng(mapBean.getLat(), mapBean.getLng()));
        } else {
            markerOptions.title("house");
            markerOptions.snippet(mapBean.getId());
            markerOptions.position(new com.google.android.gms.maps.model.LatLng(mapBean.getLat(), mapBean.getLng()));
        }

        // Icons are always built in the non-green style here.
        BitmapDescriptor icon = createIcon(mapBean, false, level);
        if (null != icon) {
            markerOptions.icon(icon);
        }

        return markerOptions;
    }

    /**
     * green selects the "yes" variant of each school icon, and the type ids "1" and "4" match
     * those used in createIcon.
     */
    public static BitmapDescriptor createSchoolIcon(SchoolBean bean, boolean green) {
        BitmapDescriptor icon;
        if (TextUtils.equals(bean.getSchool_type_id(), "1")) {
            icon = green
                    ? BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_primary_yes)
                    : BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_primary_no);
        } else if (TextUtils.equals(bean.getSchool_type_id(), "4")) {
            icon = green
                    ? BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_private_yes)
                    : BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_private_no);
        } else {
            icon = green
                    ? BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_yes)
                    : BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_school_oval_no);
        }

        return icon;
    }

    /**
     * @param encodedPoly
     * @return LatLng的集合
     */
    public static List<LatLng> decodeMapboxPoly(String encodedPoly) {
        // Each point is two variable-length numbers, latitude then longitude, each sent as 5-bit
        // chunks lowest first, with 63 added and 0x20 set on every chunk except the last; the
        // values are deltas added to running totals.
        List<LatLng> listData = new ArrayList<>();
        if (TextUtils.isEmpty(encodedPoly)) {
            return listData;
        }

        int index = 0, len = encodedPoly.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // A string that ends in the middle of a number makes charAt throw
                // StringIndexOutOfBoundsException.
                b = encodedPoly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit holds the sign: result 3 is odd, so ~(3 >> 1) = -2, a delta of
            // -0.00002 degrees; result 4 gives +2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encodedPoly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Totals are whole 1e5 units, so 17476000 becomes 174.76.
            double latitude = lat / 100000d;
            double longitude = lng / 100000d;

            LatLng latLng = new LatLng(latitude, longitude);
            listData.add(latLng);
        }

        return listData;
    }

    /**
     * @param encodedPoly
     * @return LatLng的集合
     */
    public static List<com.google.android.gms.maps.model.LatLng> decodePoly(String encodedPoly) {
        // Same decoding as decodeMapboxPoly, but it builds Google Maps LatLng objects.
        List<com.google.android.gms.maps.model.LatLng> listData = new ArrayList<>();
        if (TextUtils.isEmpty(encodedPoly)) {
            return listData;
        }

        int index = 0, len = encodedPoly.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encodedPoly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encodedPoly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            double latitude = lat / 100000d;
            double longitude = lng / 100000d;

            com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng
                    (latitude, longitude);
            listData.add(latLng);
        }

        return listData;
    }

    /**
     * @param builder
     * @param aMap
     * @return 可视区域
     */
    public static String getRect(StringBuilder builder, GoogleMap aMap) {
        // Returns null if either argument is null; the builder is cleared and reused, so the
        // caller's earlier content is lost.
        if (builder == null || aMap == null) {
            return null;
        }

        builder.setLength(0);
        // The far-right and near-left corners go to screen points and back through the projection
        // before use.
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        Point plefttop = aMap.getProjection().toScreenLocation(visibleRegion.farRight);
        Point prightbottom = aMap.getProjection().toScreenLocation(visibleRegion.nearLeft);
        com.google.android.gms.maps.model.LatLng llb = aMap.getProjection().fromScreenLocation(prightbottom);
        com.google.android.gms.maps.model.LatLng llt = aMap.getProjection().fromScreenLocation(plefttop);
        // Output order is near-left longitude, far-right longitude, near-left latitude, far-right
        // latitude, separated by commas.
        builder.append(llb.longitude);
        builder.append(",");
        builder.append(llt.longitude);
        builder.append(",");
        builder.append(llb.latitude);
        builder.append(",");
        builder.append(llt.latitude);

        return builder.toString();
    }

    /**
     * @param view
     * @return 将view转成bitmap
     */
    public static Bitmap getViewBitmap(View view) {
        // Returns null for a null view or when no drawing cache can be built.
        Bitmap bitmap = null;
        if (view != null) {
            view.clearFocus();
            view.setPressed(false);
            // The cache flag, cache background color and alpha are saved so they can be restored
            // after the capture.
            boolean willNotCache = view.willNotCacheDrawing();
            view.setWillNotCacheDrawing(false);
            int color = view.getDrawingCacheBackgroundColor();
            view.setDrawingCacheBackgroundColor(0);
            float alpha = view.getAlpha();
            view.setAlpha(1.0f);

            // A cache made with a non-zero background color is dropped so the new one is built
            // with color 0.
            if (color != 0) {
                view.destroyDrawingCache();
            }

            // UNSPECIFIED specs let the view measure at its natural content size, and layout then
            // places it at that size from (0,0).
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            Bitmap cacheBitmap = view.getDrawingCache();
            if (cacheBitmap == null) {
                return null;
            }

            // The copy is taken before the cache bitmap is recycled and the cache destroyed.
            bitmap = Bitmap.createBitmap(cacheBitmap);
            cacheBitmap.recycle();
            view.setAlpha(alpha);
            view.destroyDrawingCache();
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
        }

        return bitmap;
    }

    /**
     * Takes the largest latitude and the largest longitude on their own, so the result may not be
     * any input point; e.g. (1,5) and (3,2) give (3,5). A null or empty list gives null.
     */
    public static com.google.android.gms.maps.model.LatLng getMaxLatlng(List<com.google.android.gms.maps.model
            .LatLng> list) {
        com.google.android.gms.maps.model.LatLng result = null;

        if (list != null) {
            for (com.google.android.gms.maps.model.LatLng data : list) {
                if (result == null) {
                    result = new com.google.android.gms.maps.model.LatLng(data.latitude, data.longitude);
                } else {
                    result = new com.google.android.gms.maps.model.LatLng(
                            result.latitude < data.latitude ? data.latitude : result.latitude,
                            result.longitude < data.longitude ? data.longitude : result.longitude);
                }
            }
        }

        return result;
    }

    /**
     * Same per-axis maximum for Mapbox LatLng; while the first element stays the maximum, that
     * same object is returned rather than a copy.
     */
    public static LatLng getMapboxMaxLatlng(List<LatLng> list) {
        LatLng result = null;

        if (list != null) {
            for (LatLng data : list) {
                if (result == null) {
                    result = data;
                } else {
                    if (result.getLatitude() < data.getLatitude()) {
                        result = new LatLng(data.getLatitude(), result.getLongitude());
                    }
                    if (result.getLongitude() < data.getLongitude()) {
                        result = new LatLng(result.getLatitude(), data.getLongitude());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Per-axis minimum, the opposite corner to getMaxLatlng; e.g. (1,5) and (3,2) give (1,2). A
     * null or empty list gives null.
     */
    public static com.google.android.gms.maps.model.LatLng getMixLatlng(List<com.google.android.gms.maps.model
            .LatLng> list) {
        com.google.android.gms.maps.model.LatLng result = null;

        if (list != null) {
            for (com.google.android.gms.maps.model.LatLng data : list) {
                if (result == null) {
                    result = new com.google.android.gms.maps.model.LatLng(data.latitude, data.longitude);
                } else {
                    result = new com.google.android.gms.maps.model.LatLng(
                            result.latitude > data.latitude ? data.latitude : result.latitude,
                            result.longitude > data.longitude ? data.longitude : result.longitude);
                }
            }
        }

        return result;
    }

    /**
     * Mapbox per-axis minimum, returning the first element itself while it remains the minimum.
     */
    public static LatLng getMapboxMixLatlng(List<LatLng> list) {
        LatLng result = null;

        if (list != null) {
            for (LatLng data : list) {
                if (result == null) {
                    result = data;
                } else {
                    if (result.getLatitude() > data.getLatitude()) {
                        result = new LatLng(data.getLatitude(), result.getLongitude());
                    }
                    if (result.getLongitude() > data.getLongitude()) {
                        result = new LatLng(result.getLatitude(), data.getLongitude());
                    }
                }
            }
        }

        return result;
    }

    private static int scaleAndRound(double value) {
        // Converts degrees to whole 1e5 units, e.g. 174.76 becomes 17476000.
        return (int) Math.round(value * 1e5);
    }

    private static int leftShift(int value) {
        // Together with invertBin this puts the sign in the lowest bit: -2 becomes -4 and then
        // ~(-4) = 3, the reverse of the decoding step.
        return value << 1;
    }

    private static int invertBin(int value) {
        return (value < 0) ? ~(value) : (value);
    }

    private static String replaceBackslash(final String encoded) {
        // A chunk of value 29 becomes '\' (63 + 29 = 92), and each such character is doubled here.
        return (encoded.replace("\\", "\\\\"));
    }

    /**
     * @param value
     * @return 根据小数点编码经纬度
     */
    private static String encode(final int value) {
        // Writes 5-bit chunks lowest first, setting 0x20 on all but the last and adding 63; e.g. 3
        // gives "B" (66), and 40 gives (32|8)+63 = 'g' followed by 1+63 = '@'.
        StringBuilder sb = new StringBuilder();
        int nextValue = value;
        {
            while (nextValue >= 32) {
                sb.append((char) ((32 | (nextValue & 31)) + 63));
                nextValue >>= 5;
            }
            sb.append((char) (nextValue + 63));
            return (replaceBackslash(sb.toString()));
        }
    }

    /**
     * @param val
     * @return 根据小数点编码经纬度
     */
    private static String encodePoint(final double val) {
        // Encodes one value on its own, without the delta from a previous point that encodePoly
        // uses.
        return (encode(invertBin(leftShift(scaleAndRound(val)))));
    }

    /**
     * @param list
     * @return 根据小数点编码坐标点
     */
    public static String encodePoly(final List<LatLngBean> list) {
        // The list must be non-null, and each lat and lng string must parse with Double.valueOf or
        // a NumberFormatException is thrown.
        StringBuilder sb = new StringBuilder();
        int lastLat = 0;
        int lastLng = 0;
        int dLat;
        int dLng;

        for (LatLngBean bean : list) {
            // Each coordinate is rounded to 1e5 first, and deltas are taken between the rounded values.
            dLat = scaleAndRound(Double.valueOf(bean.getLat())) - lastLat;
            dLng = scaleAndRound(Double.valueOf(bean.getLng())) - lastLng;
            // Latitude then longitude for each point, the same order decodePoly reads.
            sb.append(encode(invertBin(leftShift(dLat))));
            sb.append(encode(invertBin(leftShift(dLng))));
            // Adding the delta makes the running totals equal the last rounded values, so rounding
            // error does not build up along the line.
            lastLat += dLat;
            lastLng += dLng;
        }

        return (sb.toString());
    }

}
