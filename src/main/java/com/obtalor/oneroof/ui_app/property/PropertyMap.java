/*
 * Shows a Google map of properties around a place, suburb, street or saved search area, and loads
 * property markers for the visible area each time the camera stops. initData reads the arguments
 * and waits for both the map and the layout, and onMapReady installs the listeners. onCameraIdle
 * builds a request from the visible rectangle and zoom, replaces the house-info markers, and loads
 * sale and rent markers into markersByTag. The selected marker lives in currentHouse and is
 * carried across reloads by matching snippet ids. Static helpers let the companion listener
 * classes change filters, selection and camera.
 */
package com.obtalor.oneroof.ui_app.property;

import android.Manifest.permission;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.HouseEvent;
import com.obtalor.baseutils.bean.HouseInfoMapBean;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.HouseMapBean;
import com.obtalor.baseutils.bean.HouseMarkerBean;
import com.obtalor.baseutils.bean.LatLngBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.StreetBean;
import com.obtalor.baseutils.bean.SuburbBean;
import com.obtalor.baseutils.bean.SuburbIdToLatLngBean;
import com.obtalor.baseutils.db.PropertyUtils;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.listener.HougardenLocationListener;
import com.obtalor.baseutils.model.MapMarkerType;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.permission.MPermission;
import com.obtalor.baseutils.permission.annotation.OnMPermissionDenied;
import com.obtalor.baseutils.permission.annotation.OnMPermissionGranted;
import com.obtalor.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.HouseInfoMapUtils;
import com.obtalor.baseutils.utils.MapUtils;
import com.obtalor.baseutils.utils.MapUtilsNew;
import com.obtalor.baseutils.utils.OnMapAndViewReadyListener;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.SuburbUtils;
import com.obtalor.baseutils.view.CheckImageView;
import com.obtalor.baseutils.view.LocationHelper;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.ui_app.house.FragmentHouseMap;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.view.MapHouseView;
import com.obtalor.oneroof.view.PropertyTypeView;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房屋地图页
 */
public class PropertyMap extends BaseFragment implements
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener,
        OnMapAndViewReadyListener. OnGlobalLayoutAndMapReadyListener, GoogleMap.OnCameraIdleListener,
        View.OnClickListener {
    /**
     * The filter console panel; it observes this fragment's lifecycle and reports filter changes
     * through PropertyMapAction.
     */
    private PropertyTypeView  propertyTypeView;

    /**
     * Panel that shows the selected marker's property or listing data; clearSelection hides it.
     */
    private MapHouseView      mapHouseView;
    private GoogleMap         map;
    private MainSearchBean    searchBean; 
    private FrameLayout       loadingView;
    /**
     * Marker currently selected; its tag is expected to be a HouseInfoMapBean, and it is replaced
     * by the matching new marker after each reload.
     */
    private Marker            currentHouse;
    private CheckImageView    mapTypeToggle;

    /**
     * Reused buffer passed to MapUtils.getRect on every request.
     */
    private StringBuilder rectBuilder       = new StringBuilder();
    /**
     * Despite its name, true means the next camera-idle event is handled. Setting it false before
     * a programmatic move makes onCameraIdle swallow that one event and set it back to true.
     */
    private boolean       skipCameraIdle    = true;
    /**
     * Stays true until the first reload that contains propertyId; only that reload moves the
     * camera onto the property.
     */
    private boolean       firstLoad         = true;
    private ArrayList<Polygon> polygons         = new ArrayList<>();

    private View              consoleView;

    /**
     * Comma-joined ids sent as "rIds" with the next info-map request. It starts as propertyId for
     * property-level arguments, becomes the ids of the last merged result, and goes back to
     * propertyId when the user zooms out.
     */
    private String rIds            = null;
    /**
     * Zoom seen at the previous camera-idle event, used to detect zooming out; setNewData resets
     * it to 0.
     */
    private float  lastZoom        = 0;
    private StringBuilder   idsBuilder     = new StringBuilder();
    /**
     * Markers from the info-map request (sold, -100 and -104 types); each reload removes and
     * rebuilds them all.
     */
    private ArrayList<Marker>   houseMarkers    = new ArrayList<>();

    private LocationHelper locationHelper = new LocationHelper();

    /**
     * Filter flags handed to the console; only showRv starts true, so the first load asks for
     * types -100 and -104 only.
     */
    private boolean showHouses = false;
    private boolean showRents  = false;
    private boolean showSold   = false;
    private boolean showRv     = true;

    /**
     * Sale and rent markers, keyed by HOUSE or RENT, created lazily by addMarkerToTag.
     */
    private HashMap<FragmentHouseMap.DATA_TAG, List<Marker>> markersByTag = new HashMap<>();
    private String searchType;
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_valuation_map;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        // Binds the loading overlay, map type toggle, house panel, console button and filter panel
        // that the later callbacks use.
        loadingView = findView(R.id.fl_loading_view);
        mapTypeToggle = findView(R.id.cIV_map_type_toggle);
        mapHouseView = findView(R.id.mapView);
        consoleView = findView(R.id.iv_map_console);
        propertyTypeView = findView(R.id.PropertyTypeView);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Reads the Bundle written by newInstance; searchBean travels as Gson JSON and is parsed
        // back here.
        boolean isHide = false;
        if (getArguments() != null) {
            propertyId = getArguments().getString("id");
            latitude = getArguments().getString("lat");
            longitude = getArguments().getString("lng");
            searchType = getArguments().getString("type");
            label = getArguments().getString("label");
            level = getArguments().getString("level");
            isHide = getArguments().getBoolean("hideConsole", false);
            searchBean = (MainSearchBean) HouGardenHttpUtils.getBean(getArguments().getString("searchBean"), MainSearchBean.class, false);
        }

        // 经纬度不能同时为0或者为空
        if ((TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) || TextUtils.equals(latitude, "0") || TextUtils.equals(longitude, "0"))
                && searchBean == null) {
            // Neither usable coordinates nor a search area were given, so the host activity is
            // closed and no map is requested.
            ToastUtil.show(R.string.tips_error);
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).closeActivity();
            }
            return;
        }

        // hideConsole hides the console and map type buttons but keeps their layout space.
        setVisibility(R.id.iv_map_console, isHide ? View.INVISIBLE : View.VISIBLE);
        setVisibility(R.id.cIV_map_type_toggle, isHide ? View.INVISIBLE : View.VISIBLE);

        if (!TextUtils.isEmpty(propertyId) && TextUtils.equals(level, "property")) {
            // For a single property, the first info-map request is limited to that id.
            rIds = propertyId;
        }

        if (TextUtils.isEmpty(label)) {
            updateTitle();
        } else {
            setToolTitle(label);
        }
        // The overlay stays visible until the first marker request answers;
        // OnMapAndViewReadyListener calls onMapReady once the map and the layout are both ready.
        showLoading();
        SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map));
        new OnMapAndViewReadyListener(mapFragment, this);
    }

    private String propertyId;    // 位置Id
    private String latitude;      // 纬度
    private String longitude;     // 经度
    private String label;         // 地区名字
    private String level;         // 地区级别

    @Override
    protected final void initListeners() {
        // Location and console components follow this fragment's lifecycle from here on.
        getLifecycle().addObserver(locationHelper);
        getLifecycle().addObserver(propertyTypeView);

        // Tablets get the shared pad margin and phones a fixed 15dp; onConfigurationChanged
        // repeats this.
        setHorizontalMargin(R.id.iv_map_console, ScreenUtil.isPad () ? ScreenUtil.getPadMargin() : ScreenUtil.getPxByDp(15));

        mapTypeToggle.setOnClickListener(this);
        consoleView.setOnClickListener(this);
        setOnClickListener(R.id.cIV_map_location, this);

        mapHouseView.setListener(new PropertyMapListener(this));
        propertyTypeView.setListener(new PropertyMapAction(this));
        locationHelper.setLocationListener(new HougardenLocationListener() {
            @Override
            public void fail() {
                dismissLoadingDialog();
                if (getActivity() == null) {
                    return;
                }
                new DialogToast(getActivity(), R.string.tips_location_error).show();
            }

            @Override
            public void succeed(@NonNull Double currLat, @NonNull Double currLng) {
                // Both outcomes close the dialog opened by onBasicPermissionSuccess. On success
                // the camera animates to zoom 14 and the resulting idle event reloads markers
                // there.
                dismissLoadingDialog();
                if (map == null){
                    return;
                }
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currLat, currLng), 14.0F));
            }
        });

        // The console starts from the same flags that onCameraIdle reads.
        propertyTypeView.setCheck(showHouses, showRents, showSold, showRv);
    }

    /**
     * 控制台点击事件
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Handles the console toggle, the location button and the map type toggle.
        switch (v.getId()) {
            case R.id.iv_map_console:
                propertyTypeView.toggle(showHouses, showRents, showSold, showRv);
                break;
            case R.id.cIV_map_location:
                // Request code 100 routes the result to onBasicPermissionSuccess or
                // onBasicPermissionFailed, whose annotations use the same code.
                MPermission.with(this)
                        .setRequestCode(100)
                        .permissions(permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION).request();
                break;
            case R.id.cIV_map_type_toggle:
                if (map == null) {
                    return;
                }
                // Toggling first means the new checked state picks satellite (checked) or normal
                // (unchecked).
                mapTypeToggle.toggle();
                map.setMapType(mapTypeToggle.isChecked() ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pad detection or screen width may differ after rotation, so the console margin is
        // recomputed.
        setHorizontalMargin(R.id.iv_map_console, ScreenUtil.isPad () ? ScreenUtil.getPadMargin() : ScreenUtil.getPxByDp(15));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setToolTitle(CharSequence title) {
        // The title is dropped unless the host is HouseInfoMap and the view exists.
        if (getActivity() == null || getView() == null ||
                !(getActivity() instanceof HouseInfoMap)) {
            return;
        }
        ((HouseInfoMap) getActivity()).setToolTitle(title);
    }

    /**
     * 显示加载框
     */
    @Override
    public void showLoading() {
        // loadingView is null until initViews binds it, so earlier calls do nothing.
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载框
     */
    @Override
    public void hideLoading() {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * 地图获取成功
     *
     * @param googleMap GoogleMap
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // A detached fragment keeps map null, and the camera and marker code then stays idle.
        if (getActivity() == null) {
            return;
        }
        this.map = googleMap;

        // Enable Google Maps default layer if permission grated
        if (ContextCompat.checkSelfPermission(getActivity(), permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The blue location dot is shown only when both permissions are held. The built-in
            // button is hidden because cIV_map_location drives locating through LocationHelper.
            this.map.setMyLocationEnabled(true);
            this.map.getUiSettings().setMyLocationButtonEnabled(false);
        }

        // Set default map style
        this.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style));
        // Set map click, marker, info window and load listeners
        this.map.setOnMapClickListener(new PropertyMapListener(this));
        this.map.setOnMarkerClickListener(this);
        this.map.setOnInfoWindowClickListener(this);
        this.map.setOnMapLoadedCallback(new PropertyMapListener(this));
        this.map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                if (marker == null || getActivity() == null || getView() == null) {
                    return null;
                }
                // Returning a view from getInfoWindow replaces the whole window frame with
                // map_info_window, so getInfoContents is not used while this returns non-null.
                return LayoutInflater.from(getActivity()).inflate(R.layout.map_info_window, null);
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    /**
     * Picks which single id parameter carries propertyId based on level; for example level
     * "street" sends only streetId.
     */
    private void updateTitle() {

        String suburbId = null;
        String districtId = null;
        String regionId = null;
        String streetId = null;
        String houseId = null;

        if (TextUtils.equals(level, "property")) {
            houseId = propertyId;
        } else if (TextUtils.equals(level, "street")) {
            streetId = propertyId;
        } else if (TextUtils.equals(level, "suburb")) {
            suburbId = propertyId;
        } else if (TextUtils.equals(level, "district")) {
            districtId = propertyId;
        } else if (TextUtils.equals(level, "region")) {
            regionId = propertyId;
        } else {
            // An unknown level shows the "undefined" string as title and skips the request.
            setToolTitle(label = BaseApplication.getResString(R.string.undefined));
            return;
        }

        // A failed lookup leaves the title unchanged.
        PlaceApi.locationLabel(0, suburbId, districtId, regionId, streetId, houseId, SuburbBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
            }

            @Override
            public void HttpSucceed(int requestCode, String result, Headers headers, Object obj) {
                if (getActivity() == null || getView() == null) {
                    return;
                }

                SuburbBean[] list = (SuburbBean[]) obj;
                if (list == null || list.length == 0) {
                    return;
                }

                // Only the first returned entry names the title.
                SuburbBean suburb = list[0];
                if (suburb == null) {
                    return;
                }

                label = suburb.getLabel();
                setToolTitle(label);
            }
        });
    }

    /**
     * Order matters: the old marker is restored to its unselected icon while currentHouse still
     * points to it, then the reference is dropped and the panel hidden.
     */
    void clearSelection() {
        clearPolygons();

        if (this.currentHouse != null) {
            updateMarkerIcon((HouseInfoMapBean) this.currentHouse.getTag(), false);
        }

        this.currentHouse = null;
        mapHouseView.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes every drawn boundary polygon from the map and empties the list, so
     * preselectHouseList can draw fresh ones.
     */
    private void clearPolygons() {
        ArrayList<Polygon> pol = this.polygons;
        for (Polygon polygon : pol) {
            if (polygon == null) continue;
            polygon.remove();
        }
        pol.clear();
    }

    /**
     * Redraws currentHouse, whatever house is passed. At zoom 17 and above the icon is built with
     * the selection state; below that a plain icon that ignores isSelect is used. map must be set.
     */
    private void updateMarkerIcon(HouseInfoMapBean house, boolean isSelect) {
        if (this.currentHouse == null || house == null) {
            return;
        }
        BitmapDescriptor markerIcon;
        if (this.map.getCameraPosition().zoom >= 17.0F) {
            markerIcon = HouseInfoMapUtils.createIcon(house, isSelect);
        } else {
            markerIcon = HouseInfoMapUtils.getIcon(house);
        }
        if (markerIcon != null) {
            this.currentHouse.setIcon(markerIcon);
        }
    }

    /**
     * typeId "5" loads into RENT and any other value into HOUSE, so markers of one kind can be
     * replaced without touching the other.
     */
    private void loadHouseMarkers(@NonNull String typeId) {
        FragmentHouseMap.DATA_TAG tag = TextUtils.equals(typeId, "5") ? FragmentHouseMap.DATA_TAG.RENT : FragmentHouseMap.DATA_TAG.HOUSE;
        showLoading();
        Map<String, String> params = getRequestMap();
        params.put("typeId", typeId);
        HouseApi.houseMap(0, params, HouseMapBean[].class, new HttpListener() {

            @Override
            public void HttpFail(int requestCode) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                hideLoading();
            }

            @Override
            public void HttpSucceed(int requestCode, String result, Headers headers, Object obj) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                hideLoading();

                // Check for valid data
                HouseMapBean[] houseMapBeans = (HouseMapBean[]) obj;
                // A null body keeps the markers already shown for this tag.
                if (houseMapBeans == null) {
                    return;
                }

                // The old markers of this tag are removed only once new data has arrived, which
                // keeps the map from going blank while loading.
                for (Marker marker : markersForTag(tag)) {
                    marker.remove();
                }
                markersForTag(tag).clear();

                List<HouseMarkerBean> list = MapUtilsNew.INSTANCE.listMergeFromHouse(Arrays.asList(houseMapBeans));
                // getMapZoom is a rounded string, so at camera zoom 15.4 the options are built for
                // 15; with no map it falls back to 0.
                for (MarkerOptions options : MapUtilsNew.INSTANCE.createMarkerOptions(list, TextUtils.isEmpty(getMapZoom()) ? 0 : Float.valueOf(getMapZoom()), false, false)) {
                    addMarkerToTag(tag, map.addMarker(options));
                }
            }
        });
    }

    /**
     * Appends to the tag's list, creating and storing the list on first use.
     */
    private void addMarkerToTag(FragmentHouseMap.DATA_TAG tag, Marker marker) {
        if (markersByTag.containsKey(tag)) {
            markersByTag.get(tag).add(marker);
        } else {
            List<Marker> list = new ArrayList<>();
            list.add(marker);
            markersByTag.put(tag, list);
        }
    }

    /**
     * Re-icons only the markers inside the visible bounds. The zoom sets the style as in
     * updateMarkerIcon, always unselected.
     */
    private void refreshMarkerIcons() {
        if (this.houseMarkers == null || map == null) return;
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        if (bounds == null) return;

        for (Marker marker : houseMarkers) {
            if (marker == null || !bounds.contains(marker.getPosition())) {
                continue;
            }
            // The loop stops at the first visible marker whose tag is not a HouseInfoMapBean.
            if (!(marker.getTag() instanceof HouseInfoMapBean)) return;
            // 更新标记图标
            HouseInfoMapBean info = (HouseInfoMapBean) marker.getTag();
            BitmapDescriptor markerIcon;
            if (this.map.getCameraPosition().zoom >= 17.0F) {
                markerIcon = HouseInfoMapUtils.createIcon(info, false);
            } else {
                markerIcon = HouseInfoMapUtils.getIcon(info);
            }
            if (markerIcon != null) {
                marker.setIcon(markerIcon);
            }
        }
    }

    /**
     * currentHouse is set first, even to null. Data loads only when the marker has a snippet id
     * and a HouseInfoMapBean tag.
     */
    private void onMarkerSelected(Marker marker) {
        this.currentHouse = marker;

        if (marker == null) {
            return;
        }
        String id = marker.getSnippet();

        if (TextUtils.isEmpty(id) || !(marker.getTag() instanceof HouseInfoMapBean)) {
            return;
        }
        HouseInfoMapBean data = (HouseInfoMapBean) marker.getTag();
        // Type "sold" maps to "-99", "rv" to "-104" and any other type to "-100", matching the ids
        // that onCameraIdle requests.
        String typeId = TextUtils.equals(data.getType(), "sold") ? "-99" : "-100";
        typeId = TextUtils.equals(data.getType(), "rv") ? "-104" : typeId;

        // 加载数据并显示
        this.propertyTypeView.close();
        this.mapHouseView.loadPropertyData(id, typeId);
    }

    /**
     * Preference order: an explicit coordinate with zoom, then a two-point bounds, then a fixed
     * fallback at zoom 12.
     */
    private void moveCameraToSuburb(SuburbIdToLatLngBean data) {
        dismissLoadingDialog();

        if (data.getCoor() != null) {
            float zoom;
            try {
                // Takes the coordinate's own zoom, or the outer zoom when that is empty; any parse
                // failure, such as a null string, gives 16.
                zoom = Float.valueOf(TextUtils.isEmpty(data.getCoor().getZoom()) ? data.getZoom() : data.getCoor().getZoom());
            } catch (Exception e) {
                e.printStackTrace();
                zoom = 16.0F;
            }
            LatLng target = new LatLng(Double.valueOf(data.getCoor().getLat()), Double.valueOf(data.getCoor().getLng()));
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
        } else if (data.getBounds() != null && data.getBounds().size() >= 2) {
            LatLng southwest = new LatLng(Double.valueOf(data.getBounds().get(0).getLat()), Double.valueOf(data.getBounds().get(0).getLng()));
            LatLng northeast = new LatLng(Double.valueOf(data.getBounds().get(1).getLat()), Double.valueOf(data.getBounds().get(1).getLng()));
            // The first bounds point is the southwest corner and the second the northeast; a third
            // of the screen width is kept as padding.
            this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southwest, northeast), ScreenUtil.getScreenWidth() / 3));
        } else {
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-36.8202968681, 174.863547822), 12.0F));
        }
    }

    /**
     * The idle listener is installed here, not in onMapReady, so markers load only after the first
     * positioning.
     */
    void moveToInitialPosition() {
        // 配置相机变化监听器
        this.map.setOnCameraIdleListener(this);

        // 如果有选择区域, 移到选择区域
        if (searchBean != null) {
            // Each call collects the search-area ids of one level from the saved areas.
            String suburbId = SuburbUtils.getSearchIds(searchBean.getList(), "suburb");
            String districtId = SuburbUtils.getSearchIds(searchBean.getList(), "district");
            String regionId = SuburbUtils.getSearchIds(searchBean.getList(), "region");
            showLoadingDialog();
            PlaceApi.suburbIdToLatLng(0, regionId, districtId, suburbId, SuburbIdToLatLngBean.class, new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    // On failure a freshly constructed bean is passed, so the camera still moves
                    // through moveCameraToSuburb.
                    moveCameraToSuburb(new SuburbIdToLatLngBean());
                }

                @Override
                public void HttpSucceed(int requestCode, String result, Headers headers, @Nullable Object obj) {
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    moveCameraToSuburb((SuburbIdToLatLngBean) obj);
                }
            });
            return;
        }

        // Only reached without a searchBean; initData and setNewData both require usable
        // coordinates in that case.
        LatLng latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        if (TextUtils.equals(searchType, "suburb")) {
            if (TextUtils.equals(level, "region")) {
                // A region without an id opens at zoom 5.2, which is below the 6.0 limit in
                // onCameraIdle, so no markers load until the user zooms in; a region with an id
                // opens at 12.
                this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, TextUtils.isEmpty(propertyId) ? 5.2f : 12.0F));
            } else if (TextUtils.equals(level, "street")) {
                this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0F));

                // 绘制 street 边页
                PlaceApi.streetDetails(0, propertyId, StreetBean.class, new HttpListener() {
                    @Override
                    public void HttpFail(int requestCode) {
                    }

                    @Override
                    public void HttpSucceed(int requestCode, String result, Headers headers, Object obj) {
                        if (getActivity() == null || getView() == null) {
                            return;
                        }

                        StreetBean data = (StreetBean) obj;

                        if (data == null || data.getBoundaries() == null || data.getBoundaries().isEmpty()) {
                            return;
                        }


                        for (List<LatLngBean> lists : data.getBoundaries()) {
                            if (lists == null) continue;
                            PolylineOptions polylineOptions = new PolylineOptions();
                            polylineOptions.color(BaseApplication.getResColor(R.color.colorGreen));
                            polylineOptions.width(ScreenUtil.getPxByDp(2));
                            for (LatLngBean latLngBean: lists) {
                                // Points with a missing coordinate are skipped rather than
                                // breaking the line.
                                if (TextUtils.isEmpty(latLngBean.getLat()) || TextUtils.isEmpty(latLngBean.getLng())) {
                                    continue;
                                }
                                LatLng latLng = new LatLng(Double.valueOf(latLngBean.getLat()), Double.valueOf(latLngBean.getLng()));
                                polylineOptions.add(latLng);
                            }
                            map.addPolyline(polylineOptions);
                        }
                    }
                });
            } else {
                // Suburb, district and other levels open at zoom 14.
                this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0F));
            }
        } else {
            // 默认坐标时显示更大的范围
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,
                    latLng.latitude == -42.07371595030725 && latLng.longitude == 172.90881905704734 ? 6.0F : 18.0F));
        }
    }

    /**
     * Returns the stored list, or a new empty list that is not stored, so clearing it in that case
     * has no effect on the map.
     */
    private List<Marker> markersForTag(FragmentHouseMap.DATA_TAG data_tag) {
        List<Marker> list;
        if (markersByTag.containsKey(data_tag)) {
            list = markersByTag.get(data_tag);
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 缩放变化结束
     */
    @Override
    public void onCameraIdle() {
        // 移动相机后, 回调onCameraIdle(), 加载对应的标记
        if (!this.skipCameraIdle) {
            // Consumes the idle event caused by the camera move in the first-load focus branch
            // below.
            this.skipCameraIdle = true;
            return;
        }

        // The selection is kept while markers reload. The load callback restores it if a marker
        // with a matching id comes back, and clears it otherwise.

        float newZoom = this.map.getCameraPosition().zoom;
        // Zooming out widens the view, so the id filter goes back to propertyId. For example,
        // going from 15 to 13 resets rIds.
        if (newZoom < this.lastZoom) {
            this.rIds = this.propertyId;
        }
        this.lastZoom = newZoom;

        // Below zoom 6, loading stops and the markers already shown stay untouched.
        if (newZoom < 6.0F) {
            hideLoading();
            return;
        }

        // Requests still in flight from an earlier position are cancelled before new ones start.
        cancelHttpRequest();
        // Request property info map data
        List<String> typeList = new ArrayList<>();
        if (this.showSold) {
            typeList.add("-99");
        }
        // 前端 rv 默认于价值地图上展示
        if (this.showRv) {
            // showRv adds both -100 and -104; only showSold adds -99.
            typeList.add("-100");
        }
        if (this.showRv) {
            typeList.add("-104");
        }
        if (typeList.isEmpty()) {
            // With every info-map type turned off, the selection and all info-map markers are
            // removed and no request is sent.
            clearSelection();
            for (Marker marker : this.houseMarkers) {
                if (marker == null) continue;
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
                marker.remove();
            }
            this.houseMarkers.clear();
        } else {
            showLoading();
            Map<String, String> params = getRequestMap();
            // The ids of the last result are sent back so the server can bias toward the markers
            // already shown.
            if (!TextUtils.isEmpty(this.rIds)) {
                params.put("rIds", this.rIds);
            }
            params.put("mapTypeIds", TextUtils.join(",", typeList));
            HouseApi.houseInfoMap(0, params, HouseInfoMapBean[].class, new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    hideLoading();
                }

                @Override
                public void HttpSucceed(int requestCode, String result, Headers headers, Object obj) {
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    hideLoading();
                    HouseInfoMapBean[] data = (HouseInfoMapBean[]) obj;

                    if (data == null || map == null) {
                        return;
                    }

                    LogUtils.logChat("数据量：" + data.length);

                    // 清除标记（在添加标记之前，应该清除地图以删除所有现有标记）
                    for (Marker marker : houseMarkers) {
                        if (marker == null) continue;
                        marker.remove();
                    }
                    houseMarkers.clear();
                    idsBuilder.setLength(0);

                    // Overlapping houses are merged by listMerge against the current map; merged
                    // beans carry comma-joined ids.
                    List<HouseInfoMapBean> merge = HouseInfoMapUtils.listMerge(data, map);

                    for (HouseInfoMapBean bean : merge) {
                        if (idsBuilder.length() == 0) {
                            idsBuilder.append(bean.getId());
                        } else {
                            idsBuilder.append(",").append(bean.getId());
                        }
                    }

                    // rIds becomes the merged ids in result order, e.g. beans "3" and "5,8" give
                    // "3,5,8".
                    rIds = idsBuilder.toString();

                    boolean selectedMissing = true;

                    float zoom = map.getCameraPosition().zoom;
                    for (HouseInfoMapBean house : merge) {
                        MarkerOptions markerOptions = HouseInfoMapUtils.createMarkerOptions(house, zoom);

                        if (markerOptions == null || map == null) {
                            continue;
                        }

                        Marker marker = map.addMarker(markerOptions);

                        if (marker == null) {
                            continue;
                        }

                        // 保留以前选择的标记
                        if (currentHouse != null && !TextUtils.isEmpty(marker.getSnippet()) && !TextUtils.isEmpty(currentHouse.getSnippet()) &&
                                Arrays.asList(marker.getSnippet().split(",")).contains(currentHouse.getSnippet().split(",")[0])) {
                            marker.showInfoWindow();
                            currentHouse = marker;
                            selectedMissing = false;
                            updateMarkerIcon(house, true);
                        }
                        // The tag is set after the selection check; onMarkerSelected and the click
                        // handlers read it.
                        marker.setTag(house);
                        houseMarkers.add(marker);

                        // 如果是第一次加载，并且有propertyId，则将标记移近
                        if (TextUtils.equals(searchType, "property") && !TextUtils.isEmpty(house.getId()) && !TextUtils.isEmpty(propertyId) &&
                                Arrays.asList(house.getId().split(",")).contains(propertyId)) {
                            if (firstLoad) {
                                // 将相机移到焦点
                                skipCameraIdle = false;
                                // Keeps the current zoom and only recenters on the property.
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), map.getCameraPosition().zoom));
                            }
                            firstLoad = false;
                            // 重点是呈现显示布局
                            onMarkerSelected(marker);
                            selectedMissing = false;
                        }
                    }

                    if (selectedMissing) {
                        // 取消选择
                        // Its marker was removed above, and setIcon on a removed marker throws.
                        currentHouse = null;
                        clearSelection();
                    }
                }
            });
        }

        // Sale ("1") and rent ("5") markers load in parallel with the info-map request above, each
        // with its own parameter map.
        if (showHouses) {
            loadHouseMarkers("1");
        } else {
            for (Marker marker : markersForTag(FragmentHouseMap.DATA_TAG.HOUSE)) {
                marker.remove();
            }

            // With sale markers off, the next info-map request goes out without an id filter.
            this.rIds = null;
        }

        if (this.showRents) {
            loadHouseMarkers("5");
        } else {
            for (Marker marker : markersForTag(FragmentHouseMap.DATA_TAG.RENT)) {
                marker.remove();
            }
        }
    }

    /**
     * Visible rectangle as formatted by MapUtils.getRect, or null before the map exists.
     */
    public String getMapRect() {
        if (map == null) {
            return null;
        }

        return MapUtils.getRect(rectBuilder, map);
    }

    public String getMapZoom() {
        if (map == null) {
            return null;
        }

        // Rounded to a whole level, e.g. 16.5 becomes "17" and 16.49 becomes "16".
        return String.valueOf(Math.round(map.getCameraPosition().zoom));
    }

    /**
     * Every marker request starts from this map; callers add their own type parameters.
     */
    public Map<String, String> getRequestMap() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("rect", getMapRect());
        String zoom = getMapZoom();
        if (!TextUtils.isEmpty(zoom)) {
            parameters.put("zoom", zoom);
        }
        // Below zoom 18 the request also sends dimension "6" and density "1"; at 18 or above only
        // rect and zoom are sent.
        if (map != null && map.getCameraPosition().zoom < 18) {
            parameters.put("dimension", "6");
            parameters.put("density", "1");
        }
        return parameters;
    }

    /**
     * Map标记点击
     *
     * @param marker 点击的标记
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // The window is shown by hand because every path here returns true, which stops the map's
        // default click handling.
        marker.showInfoWindow();

        // 如果是聚合的, 点击后展开
        if (TextUtils.equals(marker.getTitle(), MapMarkerType.HOUSE.getAlias())) {//图标点品牌标（聚合集合）
            // A grouped sale marker stores HouseMarkerBean JSON in its snippet. All its house ids
            // open in the panel with type "1", and a bad snippet is logged and ignored.
            try {
                HouseMarkerBean markerBean = (HouseMarkerBean) HouGardenHttpUtils.getBean(marker.getSnippet(), HouseMarkerBean.class);
                List<String> strings = new ArrayList<>();
                for (HouseMapBean house : markerBean.getHouses()) {
                    strings.add(house.getId());
                }
                // 关闭右侧控制台
                this.propertyTypeView.close();
                this.mapHouseView.loadHouseData(TextUtils.join(",", strings), "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // 如果是标记点击的标记, 而不是缩放后的重定位或者移动中取消重定位
        if (this.currentHouse != null && !TextUtils.isEmpty(marker.getSnippet())
                && TextUtils.equals(marker.getSnippet(), this.currentHouse.getSnippet())) {
            String id = marker.getSnippet();
            if (marker.getSnippet().contains(",")) {
                return true;
            }
            String address = null;
            int houseId = 0;
                if (marker.getTag() instanceof HouseInfoMapBean){
                    HouseInfoMapBean data = (HouseInfoMapBean) marker.getTag();
                    address = data.getAddress();
                    houseId = data.getHouseId();
                }
            PropertyDetails.start(getActivity(), id, address, houseId);
            AnalyzeUtils.logEvent("select_property_estimate");
            return true;
        }

        // Clicking a new marker drops the property focus, so a later zoom-out no longer resets
        // rIds to it.
        this.propertyId = null;
        clearSelection();

        // The callback is run right away through onFinish; it refreshes visible icons, then
        // selects the clicked marker.
        new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                refreshMarkerIcons();
                onMarkerSelected(marker);
            }

            @Override
            public void onCancel() {

            }
        }.onFinish();
        return true;
    }

    /**
     * 信息窗口点击
     *
     * @param marker 点击的标记
     */
    @Override
    public void onInfoWindowClick(Marker marker) {

        // 如果是聚合的, 点击后展开
        if (TextUtils.equals(marker.getTitle(), MapMarkerType.HOUSE.getAlias())) {//展开品牌标（聚合）具（列表）
            try {
                HouseMarkerBean markerBean = (HouseMarkerBean) HouGardenHttpUtils.getBean(marker.getSnippet(), HouseMarkerBean.class);
                HouseDetails.start(getContext(), markerBean.getHouses().get(0).getId(), "1", null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Markers with no tag, such as rent markers, do nothing.
        if (marker.getTag() == null) {
            return;
        }
        HouseInfoMapBean data = (HouseInfoMapBean) marker.getTag();
        if (data == null) return;

        // 如果是聚合的, 不响应点击事件
        if (data.getId().contains(",")) return;

        // 跳转到房屋估值页面
        PropertyDetails.start(getActivity(), data.getId(), data.getAddress(), data.getHouseId());
        AnalyzeUtils.logEvent("select_property_estimate");
    }

    /**
     * 订阅消息
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getCode()) {
            case 7:
                HouseEvent houseEvent = (HouseEvent) event.getData();
                break;
            default:
                break;
        }

    }

    /**
     * View已创建
     *
     * @param view               View
     * @param savedInstanceState 存储状态
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard prevents a second registration when the view is created again for the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void screenAnalyze() {
        super.screenAnalyze();
        AnalyzeUtils.logViewedScreen("valuation", "valuation", "search");
    }

    /**
     * Only ConstraintLayout parameters are adjusted. The console and type buttons are then made
     * visible even if hideConsole hid them.
     */
    public void setConsoleTopPadding(int topPadding) {
        if (getView() == null || getActivity() == null) {
            return;
        }
        if (consoleView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) consoleView.getLayoutParams();
            params.setMargins(params.leftMargin, topPadding, params.rightMargin, params.bottomMargin);
            consoleView.setLayoutParams(params);
        }
        setVisibility(R.id.iv_map_console, View.VISIBLE);
        setVisibility(R.id.cIV_map_type_toggle, View.VISIBLE);
    }

    /**
     * Also records the last viewed place: the given arguments for a suburb search, otherwise the
     * first saved area of searchBean.
     */
    public static PropertyMap newInstance(String id, String latitude, String longitude, String label, String level, String searchType, MainSearchBean searchBean, boolean isHide) {
        // 保存最后一次的浏览
        if (TextUtils.equals(searchType, "suburb")){
            PropertyUtils.INSTANCE.savedLastView(id, latitude, longitude, label, level);
        }else if (searchBean != null && searchBean.getList() != null && !searchBean.getList().isEmpty()){
            SearchAreaDb data = searchBean.getList().get(0);
            PropertyUtils.INSTANCE.savedLastView(data.getAreaId(), data.getLat(), data.getLng(), data.getLabel(), data.getLevel());
        }

        PropertyMap map = new PropertyMap();
        Bundle bundle = new Bundle();
        // Empty strings are left out of the Bundle, and initData then reads them as null.
        if (!TextUtils.isEmpty(id)) bundle.putString("id", id);
        if (!TextUtils.isEmpty(latitude)) bundle.putString("lat", latitude);
        if (!TextUtils.isEmpty(longitude)) bundle.putString("lng", longitude);
        if (!TextUtils.isEmpty(label)) bundle.putString("label", label);
        if (!TextUtils.isEmpty(level)) bundle.putString("level", level);
        if (!TextUtils.isEmpty(searchType)) bundle.putString("type", searchType);
        if (searchBean != null) {
            // Serialized with Gson here and read back with HouGardenHttpUtils.getBean in initData.
            bundle.putString("searchBean", BaseApplication.getGson().toJson(searchBean));
        }
        bundle.putBoolean("hideConsole", isHide);
        map.setArguments(bundle);

        return map;
    }

    public void setNewData(String id, String latitude, String longitude, String label, String level, String searchType, MainSearchBean searchBean) {
        // 经纬度不能同时为0或者为空
        if ((TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) || TextUtils.equals(latitude, "0") || TextUtils.equals(longitude, "0"))
                && searchBean == null) {
            // Invalid input is ignored silently here, while initData closes the activity.
            return;
        }

        // Resetting lastZoom to 0 means the next idle event cannot count as a zoom-out; rIds is
        // cleared so the old filter is not sent.
        this.lastZoom = 0;
        this.rIds = null;
        this.propertyId = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.label = label;
        this.level = level;
        this.searchType = searchType;
        this.searchBean = searchBean;

        // The new values are kept even when the map is not ready.
        if (this.map == null || getActivity() == null || getView() == null) {
            return;
        }

        clearSelection();

        moveToInitialPosition();

        if (TextUtils.isEmpty(label)) {
            updateTitle();
        } else {
            setToolTitle(label);
        }
    }

    /**
     * The Boolean arguments are unboxed against the fields, so none may be null. An unchanged set
     * returns early and keeps the selection.
     */
    public static void updateFilters(PropertyMap me, Boolean houses, Boolean rents, Boolean sold, Boolean rv) {
                if (houses     == me.showHouses &&
                rents      == me.showRents  &&
                sold       == me.showSold   &&
                rv         == me.showRv) {
                        return;
                    }
                me.showHouses = houses;
                me.showRents  = rents;
                me.showSold   = sold;
                me.showRv     = rv;

                if (me.map != null) {
                        // Moving to the current position changes nothing visible but triggers a
                        // camera-idle event, which reloads markers with the new flags.
                        me.map.moveCamera(CameraUpdateFactory.newCameraPosition(me.map.getCameraPosition()));
                    }
                // 选定过滤器更改后取消选定
                me.clearSelection();
    }

    /**
     * Static entry points that take the fragment explicitly, for the listener classes built in
     * initListeners and onMapReady.
     */
    public static void resetSelection(PropertyMap me) {
        me.clearSelection();
    }

    public static void initMapPosition(PropertyMap me) {
        me.moveToInitialPosition();
    }

    /**
     * 请求位置权限回调
     */
    @OnMPermissionGranted(100)
    public void onBasicPermissionSuccess() {
        // The dialog stays up until the location listener reports success or failure.
        showLoadingDialog();
        this.locationHelper.start();
    }

    /**
     * 请求位置权限回调
     */
    @OnMPermissionDenied(100)
    @OnMPermissionNeverAskAgain(100)
    public void onBasicPermissionFailed() {
        // Called for both a plain denial and "never ask again"; either way the dialog offers this
        // app's system settings page, built from its package name.
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(BaseApplication.getResString(R.string.warn))
                .setMessage(BaseApplication.getResString(R.string.tips_location_permissions))
                .setPositiveButton(BaseApplication.getResString(R.string.location_permissions_setting_go), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(BaseApplication.getResString(R.string.cancel), null)
                .show();
    }

    /**
     * Shows a listing's detail on the current selection: its boundary rings become filled
     * polygons, and its details are copied onto the selected marker's bean so the icon can be
     * redrawn.
     */
    public static void preselectHouseList (PropertyMap me, HouseListBean house) {
            if (house == null) {
                    return;
                }

            me.clearPolygons();

            if (house.getBoundaries() != null && !house.getBoundaries().isEmpty()) {
                    for (List<LatLngBean> polygon : house.getBoundaries()) {
                            // Empty rings and points with missing coordinates are skipped; a ring
                            // with no valid point draws nothing.
                            if (polygon == null || polygon.isEmpty()) continue;

                            List<LatLng> latLngs = new ArrayList<>();
                        for (LatLngBean latLng : polygon) {
                                if (latLng == null || TextUtils.isEmpty(latLng.getLat()) || TextUtils.isEmpty(latLng.getLng())) continue;
                                latLngs.add(new LatLng(Double.valueOf(latLng.getLat()), Double.valueOf(latLng.getLng())));
                            }
                        me.drawOval(me.map, latLngs);
                        }
                }
            if (me.currentHouse != null && me.currentHouse.getTag() instanceof HouseInfoMapBean) {
                    HouseInfoMapBean data = (HouseInfoMapBean) me.currentHouse.getTag();
                    if (data != null){
                            data.setAddress(house.getAddress());
                        data.setBathrooms(house.getBathrooms());
                        data.setBedrooms(house.getBedrooms());
                        data.setCarSpaces(house.getCarspaces());
                        data.setLandArea(house.getLandarea());
                        data.setFloorArea(house.getFloorarea());
                        data.setSoldPrice(house.getSoldPrice());
                        data.setRv(house.getRv());
                        data.setType(house.getType());
                        data.setAvm(house.getAvm());
                        data.setAvmLow(house.getAvmLow());
                        data.setAvmHigh(house.getAvmHigh());
                        // Redraws the selected icon from the copied fields; at zoom 17 and above
                        // it shows the selected style.
                        me.updateMarkerIcon(data, true);
                        }
            }
        }
    /**
     * Builds a green outlined, filled polygon from the points, skipping nulls, and stores it so
     * clearPolygons can remove it.
     */
    public void drawOval(GoogleMap map,  List<LatLng> latLngs) {
        if (map == null) {
            return;
        }

        if (latLngs == null || latLngs.isEmpty()) {
            return;
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.strokeColor(BaseApplication.getResColor(R.color.colorGreen));
        polygonOptions.strokeWidth(ScreenUtil.getPxByDp(2));
        polygonOptions.fillColor(BaseApplication.getResColor(R.color.colorGreen_85));
        for (LatLng latLng : latLngs) {
            if (latLng == null) continue;
            polygonOptions.add(latLng);
        }

        Polygon polygon = this.map.addPolygon(polygonOptions);
        this.polygons.add(polygon);
    }
}
