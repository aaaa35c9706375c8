/*
 * Shows a commute search on a Google map. The host passes a search polygon and start point through
 * loadMapDetails, which outlines the area, drops a start marker and draws coloured reachability
 * zones fetched from HouseApi. Once the map has loaded, each idle camera position sends the
 * visible rect and the previous result's house ids to HouseApi.houseMap. setHouseMarker then
 * replaces the house markers, keeping only those inside the area unless the search button switched
 * on full-map mode. Clicking a house marker highlights its icon and loads its details into the
 * child HouseMapFragment, and clicking the map or refetching clears that selection.
 */
package com.obtalor.oneroof.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseMapBean;
import com.obtalor.baseutils.bean.PlaceScopeBean;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.utils.MapUtils;
import com.obtalor.baseutils.utils.OnMapAndViewReadyListener;
import com.obtalor.baseutils.utils.PointUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.view.TipSomethingView;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * Three callbacks meet here: the layout-and-map listener delivers onMapReady, and camera-idle and
 * marker-click events arrive once onMapReady registers this fragment on the map.
 */
public class CommuteSearchHouseMap extends BaseFragment implements OnMapAndViewReadyListener.OnGlobalLayoutAndMapReadyListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    private TipSomethingView tipView;

    private GoogleMap googleMap;

    private HouseMapFragment houseMapFragment;

    /**
     * Reused buffer handed to MapUtils.getRect whenever the rect parameter is rebuilt.
     */
    private StringBuilder rectBuilder = new StringBuilder();

    // 地图是否加载完成
    private boolean mapLoaded = false;

    /**
     * Emptied and refilled on every setHouseMarker call to build the comma-separated id list.
     */
    private StringBuilder houseIdsBuilder = new StringBuilder();

    /**
     * Single request body used by every houseMap request. loadMapDetails replaces its contents
     * when given body params, while getRequestMap only adds or overwrites rect and rIds.
     */
    private HashMap requestParams = new HashMap();

    /**
     * While this is true, every idle camera triggers a fetch. A false value swallows exactly one
     * idle event and is then reset to true.
     */
    private boolean skipCameraIdle = true;

    /**
     * Kept as strings so showSearchArea can fall back to centring on the start point when the area
     * gives no bounds.
     */
    private String startLatitude;

    private String startLongitude;

    // 存放House的标记
    private ArrayList houseMarkers = new ArrayList();

    // 最后一次加载的房屋ID
    private String lastHouseIds = null;

    /**
     * Snippet of the marker whose details are open, or null when none is selected;
     * refreshMarkerIcons compares each marker's snippet against it.
     */
    private String selectedHouseSnippet = null;

    // 地图区域点
    private List<LatLng> searchAreaPoints = new ArrayList<>();

    // 全地图模式
    private boolean fullMapMode = false;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_commute_search_house_map;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        tipView = getView().findViewById(R.id.tip_view);
        houseMapFragment = (HouseMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // Registers this fragment as the layout-and-map-ready listener for the child map fragment;
        // onMapReady is the callback it receives.
        new OnMapAndViewReadyListener(houseMapFragment, this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

    }

    @Override
    protected final void initListeners() {
        getView().findViewById(R.id.current_map_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换到全地图模式并重新获取房屋信息
                enableFullMapMode();
                // fullMapMode is set first, so fetchHouses hides this button and setHouseMarker
                // skips the polygon filter, showing houses anywhere in the visible rect.
                fetchHouses();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnMarkerClickListener(this);
        // 地图加载完成监听
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // mapLoaded is set before drawing so that showSearchArea passes its guard. This
                // draws an area that loadMapDetails may have stored before the map finished
                // loading, and it also lets onCameraIdle start fetching.
                markMapLoaded();
                showSearchAreaFor();
            }
        });
        // 点击地图的时候，如果房屋详情才在显示，将关闭房屋详情，重置之前选择的房屋内容
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                closeHouseDetails();
            }
        });
        // 设置地图样式
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style));
        // For house markers, getInfoWindow replaces the whole default window with the inflated
        // layout. Returning null for other markers, and from getInfoContents, keeps the map's
        // default window.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                if (marker == null) {
                    return null;
                }
                if (!TextUtils.equals(marker.getTitle(), "house") && !TextUtils.equals(marker.getTitle(), "houseList")) {
                    return null;
                }
                return LayoutInflater.from(getActivity()).inflate(R.layout.info_window_house, null);
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (marker == null) {
                    return;
                }
                if (TextUtils.equals(marker.getTitle(), "house") || TextUtils.equals(marker.getTitle(), "houseList")) {
                    // The tag is the bean attached in setHouseMarker; markers without one open
                    // nothing.
                    if (marker.getTag() != null && marker.getTag() instanceof HouseMapBean) {
                        HouseMapBean houseMapBean = (HouseMapBean) marker.getTag();
                        HouseDetails.start(getContext(), houseMapBean.getId(), houseMapBean.getType_id(), houseMapBean.getProperty_id(), null, null);
                    }
                }
            }
        });
    }

    @Override
    public void onCameraIdle() {
        // Idle events before the map has loaded are ignored, so no request goes out with a rect
        // from an unloaded map.
        if (!mapLoaded) {
            return;
        }
        if (skipCameraIdle) {
            fetchHouses();
        } else {
            skipCameraIdle = true;
        }
    }

    /**
     * 通过rect获取请求参数
     */
    public Map<String, String> getRequestMap() {
        // Recomputes rect from the current camera on each call. rIds is written only when the last
        // result had ids; otherwise any earlier rIds value stays in the map.
        requestParams.put("rect", MapUtils.getRect(rectBuilder, googleMap));
        if (!TextUtils.isEmpty(lastHouseIds)) {
            requestParams.put("rIds", lastHouseIds);
        }
        return requestParams;
    }

    /**
     * 加载地图详细信息
     */
    public void loadMapDetails(Map<String, String> bodyParams, List<LatLng> searchAreaPoints, String houseLatitude, String houseLongitude, String maxDuration, String maxDistance, String type) {
        // A null area aborts before any state changes. An empty list continues, but no area
        // polygon is drawn and no polygon filter is applied later.
        if (searchAreaPoints == null) {
            return;
        }
        // A new search leaves full-map mode and forgets the previous result ids, although an rIds
        // entry stays in requestParams unless bodyParams replaces the map.
        this.fullMapMode = false;
        this.lastHouseIds = null;
        if (bodyParams != null) {
            requestParams.clear();
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
        }
        startLatitude = houseLatitude;
        startLongitude = houseLongitude;
        this.searchAreaPoints = searchAreaPoints;
        // Before the map has loaded this draws nothing; the onMapLoaded callback draws the stored
        // area later.
        showSearchArea();
        if (!TextUtils.isEmpty(houseLatitude) && !TextUtils.isEmpty(houseLongitude)) {
            MarkerOptions startOptions = new MarkerOptions();
            startOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_num_yes));
            // Double.valueOf throws NumberFormatException if either coordinate string is not
            // numeric.
            startOptions.position(new LatLng(Double.valueOf(houseLatitude), Double.valueOf(houseLongitude)));
            googleMap.addMarker(startOptions);
        }
        if (!TextUtils.isEmpty(houseLatitude) && !TextUtils.isEmpty(houseLongitude)) {
            HouseApi.commutePlaceHeatMap(0, houseLatitude, houseLongitude, maxDuration, maxDistance, type, PlaceScopeBean[].class, new HttpListener() {
                @Override
                public void HttpSucceed(int code, String msg, Headers headers, Object data) {
                    // The response can arrive after the fragment's view is gone, so it is dropped
                    // rather than drawn.
                    if (getView() == null) {
                        return;
                    }
                    PlaceScopeBean[] bean = (PlaceScopeBean[]) data;
                    if (bean == null) {
                        return;
                    }
                    for (PlaceScopeBean placeScopeBean : bean) {
                        drawPlaceScope(placeScopeBean);
                    }
                }

                @Override
                public void HttpFail(int code) {

                }
            });
        }
    }

    private void fetchHouses() {
        if (getView() == null) {
            return;
        }
        // Open details are closed before new results arrive, because the markers they belong to
        // are about to be replaced.
        closeHouseDetails();
        // Called for its side effect; requestParams is the same map that is sent below.
        getRequestMap();
        if (!fullMapMode) {
            getView().findViewById(R.id.current_map_search_btn).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.current_map_search_btn).setVisibility(View.INVISIBLE);
        }
        getView().findViewById(R.id.initialization_loading_progress).setVisibility(View.VISIBLE);
        HouseApi.houseMap(0, requestParams, HouseMapBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int code, String msg, Headers headers, Object data) {
                if (getView() == null || getView().findViewById(R.id.initialization_loading_progress) == null) {
                    return;
                }
                getView().findViewById(R.id.initialization_loading_progress).setVisibility(View.INVISIBLE);
                HouseMapBean[] houseMapBeans = (HouseMapBean[]) data;
                // A missing or empty result leaves the current markers untouched.
                if (houseMapBeans == null || houseMapBeans.length == 0) {
                    return;
                }
                setHouseMarker(houseMapBeans);
            }

            @Override
            public void HttpFail(int code) {
                if (getView() == null || getView().findViewById(R.id.initialization_loading_progress) == null) {
                    return;
                }
                getView().findViewById(R.id.initialization_loading_progress).setVisibility(View.INVISIBLE);
            }
        });
    }

    public void clearMap() {
        // clear removes every marker and polygon, including the start marker and the zones, but
        // does so only once the map has loaded.
        if (googleMap != null && mapLoaded) {
            googleMap.clear();
        }
    }

    public void setLastHouseIds(String lastHouseIds) {
        this.lastHouseIds = lastHouseIds;
    }

    public void setTips(int type, String tips) {
        tipView.setTips(type, tips);
        // For example, a tip of "25 mins" shows time_left and hides distance_left, and a tip
        // containing both words shows both views.
        setVisibility(R.id.time_left, tips.contains("mins") ? View.VISIBLE : View.GONE);
        setVisibility(R.id.distance_left, tips.contains("kms") ? View.VISIBLE : View.GONE);
    }

    /**
     * 关闭房屋详情，刷新标记图标
     */
    public void closeHouseDetails() {
        if (getView() == null) {
            return;
        }
        selectedHouseSnippet = null;
        houseMapFragment.hideHouseView();
        // Without this refresh, the previously selected marker would keep its highlighted icon.
        refreshMarkerIcons();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker == null) {
            return false;
        }
        if (TextUtils.equals(marker.getTitle(), "house") || TextUtils.equals(marker.getTitle(), "houseList")) {
            String id = marker.getSnippet();
            // Clearing first keeps at most one marker highlighted and one set of details loading.
            closeHouseDetails();
            selectedHouseSnippet = id;
            houseMapFragment.loadHouseData(id, "1");
            refreshMarkerIcons();
            marker.showInfoWindow();
            // Returning true consumes the click, so the map skips its default camera move to the
            // marker. That move would end in onCameraIdle, and its fetchHouses call would close
            // the details just opened.
            return true;
        }
        return false;
    }

    /**
     * 设置图标
     */
    private void refreshMarkerIcons() {
        if (getView() == null) {
            return;
        }
        ArrayList markers = houseMarkers;
        if (markers == null || markers.size() == 0) {
            return;
        }
        for (Object obj : markers) {
            if (obj == null) {
                continue;
            }
            Marker curMarker = (Marker) obj;
            HouseMapBean houseMapBean = (HouseMapBean) curMarker.getTag();
            if (houseMapBean == null) {
                continue;
            }
            BitmapDescriptor bitmapDescriptor = null;
            if (TextUtils.equals(selectedHouseSnippet, curMarker.getSnippet())) {
                // The second argument true asks for the highlighted icon used for the selected
                // house.
                bitmapDescriptor = MapUtils.createIcon(houseMapBean, true);
            } else {
                bitmapDescriptor = MapUtils.createIcon(houseMapBean);
            }
            if (bitmapDescriptor != null) {
                curMarker.setIcon(bitmapDescriptor);
            }
        }
    }

    // 设置标记图标
    public void setHouseMarker(HouseMapBean[] houses) {
        if (houses == null || getView() == null) {
            return;
        }
        // Old house markers are removed from the map before new ones are added, so results never
        // pile up across fetches.
        for (Object marker : houseMarkers) {
            if (marker != null) {
                ((Marker) marker).remove();
            }
        }
        houseMarkers.clear();
        // 拼接本次房屋ID，作为下次请求的rIds参数
        houseIdsBuilder.setLength(0);
        // Ids come from the full response, before merging and before the polygon filter drops any.
        // For example, ids 12, 15 and 20 give "12,15,20", which the next fetch sends as rIds.
        for (HouseMapBean house : houses) {
            if (houseIdsBuilder.length() == 0) {
                houseIdsBuilder.append(house.getId());
            } else {
                houseIdsBuilder.append(",");
                houseIdsBuilder.append(house.getId());
            }
        }
        setLastHouseIds(houseIdsBuilder.toString());
        // Markers are built from the merged list, so one marker may stand for several houses, and
        // its tag is the merged bean.
        for (HouseMapBean house : MapUtils.listMerge(houses)) {
            MarkerOptions markerOptions = MapUtils.createMarkerOptions(house);
            if (markerOptions == null) {
                continue;
            }
            if (googleMap == null) {
                continue;
            }
            Marker curMarker = null;
            if (!fullMapMode) {
                // Outside full-map mode with a non-empty area, a marker is added only if its
                // position lies inside the polygon, and a null position is skipped. With an empty
                // area, every marker is added.
                if (!searchAreaPoints.isEmpty() && (markerOptions.getPosition() == null || !PointUtils.isPointInPolygon(markerOptions.getPosition().latitude, markerOptions.getPosition().longitude, searchAreaPoints))) {
                } else {
                    curMarker = googleMap.addMarker(markerOptions);
                }
            } else {
                curMarker = googleMap.addMarker(markerOptions);
            }
            if (curMarker == null) {
                continue;
            }
            // The tag feeds refreshMarkerIcons and the info window click.
            curMarker.setTag(house);
            houseMarkers.add(curMarker);
        }
    }

    /**
     * 地图模式变成全地图
     */
    private void enableFullMapMode() {
        fullMapMode = true;
    }

    /**
     * 标记地图已加载完成
     */
    private void markMapLoaded() {
        mapLoaded = true;
    }

    /**
     * 绘制范围区域
     */
    private void drawPlaceScope(PlaceScopeBean placeScopeBean) {
        if (placeScopeBean == null || placeScopeBean.getGeometry() == null || placeScopeBean.getGeometry().getRings() == null || TextUtils.isEmpty(placeScopeBean.getColor()) || googleMap == null || getView() == null) {
            return;
        }
        // The server colour gets a 0x3f alpha prefix. For example, "#00FF00" becomes "#3f00FF00"
        // in ARGB, so the stroke and fill are translucent. This relies on the colour being six hex
        // digits once '#' is stripped.
        int color = Color.parseColor("#3f" + placeScopeBean.getColor().replaceAll("#", ""));
        // Reverses the bean's own ring list in place, so rings are drawn in the opposite of their
        // received order.
        Collections.reverse(placeScopeBean.getGeometry().getRings());
        for (List<List<String>> points : placeScopeBean.getGeometry().getRings()) {
            if (points == null || points.isEmpty()) {
                continue;
            }
            ArrayList<LatLng> latLngs = new ArrayList<>();
            for (List<String> point : points) {
                // Each point needs at least longitude and latitude; shorter or null entries are
                // skipped. For example, ["2.0","1.0"] becomes LatLng(1.0, 2.0).
                if (point == null || point.size() < 2) {
                    continue;
                }
                // 坐标点格式为[经度, 纬度]
                latLngs.add(new LatLng(Double.valueOf(point.get(1)), Double.valueOf(point.get(0))));
            }
            // The view is checked again because this runs inside the heat-map response, and the
            // fragment may have been torn down meanwhile.
            if (!latLngs.isEmpty() && getView() != null) {
                PolygonOptions polygonOptions = new PolygonOptions();
                polygonOptions.strokeWidth(1.0F);
                polygonOptions.strokeColor(color);
                polygonOptions.fillColor(color);
                for (LatLng latLng : latLngs) {
                    if (latLng == null) {
                        continue;
                    }
                    polygonOptions.add(latLng);
                }
                googleMap.addPolygon(polygonOptions);
            }
        }
    }

    /**
     * 显示搜索区域
     */
    private void showSearchArea() {
        // All four conditions must hold, otherwise nothing happens. In particular, nothing is
        // drawn before the map has loaded.
        if (searchAreaPoints != null && googleMap != null && mapLoaded && getView() != null) {
            getView().findViewById(R.id.initialization_loading_progress).setVisibility(View.INVISIBLE);
            if (searchAreaPoints != null && !searchAreaPoints.isEmpty()) {
                PolygonOptions polygonOptions = new PolygonOptions();
                polygonOptions.strokeColor(BaseApplication.getResColor(R.color.colorGreen));
                // The outline is 2 dp wide, converted to pixels for the map.
                polygonOptions.strokeWidth(ScreenUtil.getPxByDp(2));
                for (LatLng latLng : searchAreaPoints) {
                    if (latLng == null) {
                        continue;
                    }
                    polygonOptions.add(latLng);
                }
                googleMap.addPolygon(polygonOptions);
            }
            // 将视角移动到区域范围内
            LatLng latLngMin = MapUtils.getMixLatlng(searchAreaPoints);
            LatLng latLngMax = MapUtils.getMaxLatlng(searchAreaPoints);
            // When both corners exist, the camera fits the area with 20 px padding over 800 ms.
            // Otherwise it falls back to the start point at zoom 14, and with neither the camera
            // does not move.
            if (latLngMin != null && latLngMax != null) {
                // 移动并预览到指定区域
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(latLngMin, latLngMax), 20), 800, null);
            } else if (!TextUtils.isEmpty(startLatitude) && !TextUtils.isEmpty(startLongitude)) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(startLatitude), Double.valueOf(startLongitude)), 14.0F));
            }
        }
    }

    /**
     * 地图加载完成后显示搜索区域
     */
    private void showSearchAreaFor() {
        // Runs from onMapLoaded so that an area stored by loadMapDetails before the map loaded is
        // drawn once mapLoaded is true.
        showSearchArea();
    }

}
