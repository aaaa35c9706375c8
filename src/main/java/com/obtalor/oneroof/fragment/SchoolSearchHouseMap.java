/*
 * Shows a school's zone on a Google map together with the houses in the visible area; a selected
 * house marker opens a detail panel in the child HouseMapFragment. The school request and the
 * map's loaded callback both call drawSchool, which draws only once both the school and the loaded
 * map exist. Each camera idle after loading fetches houses for the current rect and replaces every
 * house marker. The comma-joined ids of the last result go back as rIds in the next request.
 * Marker titles ("school", "house", "houseList") pick the info window and the click action.
 */
package com.obtalor.oneroof.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseMapBean;
import com.obtalor.baseutils.bean.SchoolBean;
import com.obtalor.baseutils.bean.SchoolCoordinateBean;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.utils.MapUtils;
import com.obtalor.baseutils.utils.OnMapAndViewReadyListener;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.something.SchoolDetails;
import com.obtalor.oneroof.view.TipSomethingView;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class SchoolSearchHouseMap extends BaseFragment implements OnMapAndViewReadyListener.OnGlobalLayoutAndMapReadyListener,  GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    private HouseMapFragment houseMapFragment;
    private GoogleMap googleMap;
    private Marker schoolMarker;
    /**
     * Set once the map reports it has finished loading; until then camera idle events are ignored
     * and drawSchool does nothing.
     */
    private boolean mapLoaded = false;
    /**
     * Buffer handed to MapUtils.getRect on every request to build the rect value.
     */
    private StringBuilder rectBuilder = new StringBuilder();
    /**
     * Query parameters for the house request; loadSchoolDetails replaces them, and getRequestMap
     * writes rect and rIds into this same map before each request.
     */
    private HashMap requestParams = new HashMap();
    private StringBuilder houseIdsBuilder = new StringBuilder();
    /**
     * Comma-joined ids from the latest house result, sent as rIds next time; cleared when a new
     * school is loaded.
     */
    private String lastHouseIds = null;
    private View schoolInfoView;
    /**
     * Snippet of the selected house marker, which gets the highlighted icon; null means nothing is
     * selected.
     */
    private String selectedHouseId = null;
    private SchoolBean school;
    private TipSomethingView tipView;
    private ArrayList houseMarkers = new ArrayList();
    private ArrayList schoolPolygons = new ArrayList();
    /**
     * When true, each idle camera loads houses; when false, one idle event is skipped and the flag
     * turns back to true.
     */
    private boolean skipNextIdle = true;

    @Override
    protected final int getLayoutId() {
        return R.layout.psl_map;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        tipView = getView().findViewById(R.id.tipSomethingView);
        houseMapFragment = (HouseMapFragment) getChildFragmentManager().findFragmentById(R.id.fragmentHouseMap);
        // The map is obtained through OnMapAndViewReadyListener, given the child map fragment and
        // this fragment as its callback; onMapReady below receives the map.
        new OnMapAndViewReadyListener(houseMapFragment,  SchoolSearchHouseMap.this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

    }

    @Override
    protected final void initListeners() {
        getView().findViewById(R.id.btnRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dropping schoolId means loadHouses hides this button again and sends the request
                // without that key.
                requestParams.remove("schoolId");
                loadHouses();
            }
        });
    }

    @Override
    public void onCameraIdle() {
        // Idle events before the map has loaded are ignored, so no request goes out with a rect
        // from an unloaded map.
        if(!mapLoaded) {
            return;
        }

        if(skipNextIdle) {
            loadHouses();
        }else {
            skipNextIdle = true;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setOnCameraIdleListener(this);
        this.googleMap.setOnMarkerClickListener(this);

        // For house markers getInfoWindow supplies a whole custom window. For the school it
        // returns null, so the map falls back to getInfoContents, which puts the cached school
        // view inside the default frame. Other titles get the default window.
        this.googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                if(marker == null) {
                    return null;
                }else if(TextUtils.equals(marker.getTitle(), "school")) {
                    return null;
                }else if(TextUtils.equals(marker.getTitle(), "house") || TextUtils.equals(marker.getTitle(), "houseList")) {
                    View view  = LayoutInflater.from(getActivity()).inflate(R.layout.layout_house_info_window, null);
                    return view;
                }

                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                if(marker == null) {
                    return null;
                }else if(TextUtils.equals(marker.getTitle(), "school")) {
                    return getSchoolInfoView();
                }
                return null;
            }
        });

        // Clicking the school window opens SchoolDetails for the stored school. Clicking a house
        // window opens HouseDetails from the HouseMapBean stored as the marker's tag, and does
        // nothing if that tag is missing.
        this.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if(marker != null) {
                    if(TextUtils.equals(marker.getTitle(), "school")) {
                        SchoolDetails.start(getActivity(), school);
                    }else if(TextUtils.equals(marker.getTitle(), "house") || TextUtils.equals(marker.getTitle(), "houseList")) {
                        if(marker.getTag() != null && marker.getTag() instanceof HouseMapBean) {
                            HouseMapBean bean = (HouseMapBean) marker.getTag();
                            HouseDetails.start(getContext(), bean.getId(),bean.getType_id(), bean.getProperty_id(), null, null);
                        }    
                    }
                }
            }
        });

        this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The flag must be set before drawSchool, which returns early while mapLoaded is
                // false; this way a school that arrived before the map finished loading is drawn
                // here.
                mapLoaded = true;
                drawSchool();
            }
        });

        this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map clears the house selection and hides the detail panel.
                closeHouseDetails();
            }
        });


    }

    private View getSchoolInfoView() {
        if(schoolInfoView == null) {
            schoolInfoView = getLayoutInflater().inflate(R.layout.map_house_info, null);
        }
        return schoolInfoView;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if(marker == null) {
            return false;
        }else if(TextUtils.equals(marker.getTitle(), "house") || TextUtils.equals(marker.getTitle(), "houseList")) {
            String houseId = marker.getSnippet();
            // The old selection is cleared first, then the new id is set and icons are refreshed,
            // so only this marker is drawn highlighted.
            closeHouseDetails();
            selectedHouseId = houseId;
            houseMapFragment.loadHouseData(houseId, "1");
            refreshMarkerIcons();
            marker.showInfoWindow();
            // Returning true consumes the click, so the map skips its default camera move and
            // window; the window is opened by hand above.
            return true;
        }

        return false;
    }

    private void refreshMarkerIcons() {
        if(houseMarkers == null || houseMarkers.size() == 0) {
            return;
        }

        for(Object obj : houseMarkers) {
            if(obj == null) {
                continue;
            }
            Marker marker = (Marker) obj;
            HouseMapBean houseMapBean = (HouseMapBean) marker.getTag();
            if(houseMapBean == null) {
                continue;
            }

            BitmapDescriptor descriptor;
            // The selected marker gets the highlighted icon from createIcon(bean, true); every
            // other marker gets the plain icon. A null descriptor leaves the marker's current icon
            // in place.
            if(TextUtils.equals(selectedHouseId, marker.getSnippet())) {
                descriptor = MapUtils.createIcon(houseMapBean, true);
            }else {
                descriptor = MapUtils.createIcon(houseMapBean);
            }

            if(descriptor != null) {
                marker.setIcon(descriptor);
            }

        }
    }

    public void closeHouseDetails() {
        selectedHouseId = null;
        houseMapFragment.hideHouseView();
        refreshMarkerIcons();
    }

    public void loadSchoolDetails(Map<String, String> params, String schoolId) {
        // Reset so getRequestMap adds no rIds from the previous school's result.
        this.lastHouseIds = null;

        // A null params map keeps the current parameters; otherwise they are replaced by a copy of
        // params.
        if(params != null) {
            requestParams.clear();
            for(Map.Entry<String, String> entry: params.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
        }

        // On success the loading view stays visible until drawSchool hides it, which happens only
        // once the map has loaded; on failure it is hidden at once.
        getView().findViewById(R.id.viewLoading).setVisibility(View.VISIBLE);
        HouseApi.schoolDetails(0, schoolId, SchoolBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String method, Headers responseHeaders, Object bodyObject) {
                SchoolBean schoolBean  = (SchoolBean) bodyObject;
                school = schoolBean;
                SchoolSearchHouseMap.this.drawSchool();

            }

            @Override
            public void HttpFail(int requestCode) {
                if(getView() != null && getView().findViewById(R.id.viewLoading) != null) {
                    getView().findViewById(R.id.viewLoading).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void drawSchool() {
        if(school == null) {
            return;
        }else if(googleMap == null || !mapLoaded) {
            return;
        }else if(getView() == null || getView().findViewById(R.id.viewLoading) == null) {
            return;
        }
        getView().findViewById(R.id.viewLoading).setVisibility(View.INVISIBLE);

        // Any earlier school marker and all zone polygons are removed first, so drawing again
        // leaves no stale shapes.
        if(schoolMarker != null) {
            schoolMarker.remove();
            schoolMarker = null;
        }

        for(Object obj : schoolPolygons) {
            if(obj != null) {
                ((Polygon) obj).remove();
            }
        }
        schoolPolygons.clear();

        if(schoolMarker == null) {
            MarkerOptions options = new MarkerOptions();

            options.title("school");
            options.snippet(school.getId());
            options.icon(MapUtils.createSchoolIcon(school, false));
            // The marker is added only when both the latitude and longitude strings are non-empty;
            // they are parsed with Double.valueOf.
            if(!TextUtils.isEmpty(school.getLat()) && !TextUtils.isEmpty(school.getLng()) ) {
                options.position(new LatLng(Double.valueOf(school.getLat()), Double.valueOf(school.getLng())));
                schoolMarker = googleMap.addMarker(options);
            }
        }

        // All points of every zone, used to fit the camera to the school's area
        ArrayList coordinates = new ArrayList();
        // Each inner list is one zone and becomes one polygon; a null or empty list draws nothing.
        for(List<SchoolCoordinateBean> schoolCoordinateList: school.getCoordinates()) {
            if(schoolCoordinateList == null) {
                continue;
            }

            ArrayList areaCoo = new ArrayList();
            for(SchoolCoordinateBean schoolCoordinateItem: schoolCoordinateList) {
                LatLng point =  new LatLng(schoolCoordinateItem.getLat(), schoolCoordinateItem.getLng());
                areaCoo.add(point);
                coordinates.add(point);
            }

            if(areaCoo.isEmpty()) {
                continue;
            }

            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.strokeColor(BaseApplication.getResColor(R.color.colorGreen));
            polygonOptions.strokeWidth(ScreenUtil.getPxByDp(2));
               polygonOptions.fillColor(BaseApplication.getResColor(R.color.colorGreen_85));
            for(Object latLng : areaCoo) {
                if(latLng != null) {
                    polygonOptions.add(((LatLng)latLng));
                }
            }

            schoolPolygons.add(googleMap.addPolygon(polygonOptions));
        }


        // When MapUtils yields both corners from the collected points, the camera fits those
        // bounds with 20 px padding over 800 ms, and the scope listener hears true.
        LatLng mixLatlng = MapUtils.getMixLatlng(coordinates);
        LatLng maxLatlng = MapUtils.getMaxLatlng(coordinates);
        if(mixLatlng != null && maxLatlng != null) {
            if(scopeListener != null) {
                scopeListener.onListener(true);
            }
            LatLngBounds bounds = new LatLngBounds(mixLatlng, maxLatlng);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20), 800, null);
        }else {
            if(scopeListener != null) {
                scopeListener.onListener(false);
            }
            requestParams.remove("schoolId");
            SchoolSearchHouseMap.this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom
                    (new LatLng(Double.valueOf(school.getLat()), Double.valueOf(school.getLng())), 14));
        }

    }

    private void loadHouses() {
        // closeHouseDetails clears the selection because the markers are about to be replaced;
        // getRequestMap is called for its side effect of writing rect and rIds into requestParams.
        closeHouseDetails();
        getRequestMap();
        HashMap params = requestParams;
        // The refresh button shows only while the parameters still carry schoolId, since clicking
        // it removes that key.
        if(params.containsKey("schoolId")) {
            getView().findViewById(R.id.btnRefresh).setVisibility(View.VISIBLE);
        }else {
            getView().findViewById(R.id.btnRefresh).setVisibility(View.INVISIBLE);
        }
        getView().findViewById(R.id.viewLoading).setVisibility(View.VISIBLE);

        HouseApi.houseMap(0, params, HouseMapBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String method, Headers responseHeaders, Object bodyObject) {
                if(getView() == null) {
                    return;
                }

                getView().findViewById(R.id.viewLoading).setVisibility(View.INVISIBLE);
                HouseMapBean[] data = (HouseMapBean[]) bodyObject;
                // A null or empty result leaves the current house markers on the map.
                if(data != null && data.length != 0) {
                    setHouseMarker(data);
                }
            }

            @Override
            public void HttpFail(int requestCode) {
                if(getView() == null) {
                    return;
                }

                getView().findViewById(R.id.viewLoading).setVisibility(View.INVISIBLE);
            }
        });
    }

    public void setonSchoolScopeLoadListener(onSchoolScopeLoadListener listener) {
        scopeListener = listener;
    }
    public interface onSchoolScopeLoadListener {
        void onListener(boolean hasScope);
    }
    private onSchoolScopeLoadListener scopeListener;
    public onSchoolScopeLoadListener getListener() {
        return scopeListener;
    }

    /**
     * Returns requestParams itself, not a copy, after writing the current map rect into it. rIds
     * is written only when lastHouseIds is non-empty; otherwise any rIds the map already holds
     * stays.
     */
    public Map<String, String> getRequestMap() {
        HashMap tmpMap = requestParams;
        String rect = MapUtils.getRect(rectBuilder, googleMap);
        tmpMap.put("rect", rect);
        if(!TextUtils.isEmpty(lastHouseIds)) {
            tmpMap.put("rIds", lastHouseIds);
        }

        return tmpMap;
    }

    public void setHouseMarker(HouseMapBean [] beans) {

        // A null array keeps the current markers; any other array first removes all of them.
        if(beans == null) {
            return;
        }

        for(Object obj : houseMarkers) {
            if(obj != null) {
                ((Marker) obj).remove();
            }
        }
        houseMarkers.clear();

        houseIdsBuilder.setLength(0);
        // Ids are joined with commas in result order: beans with ids 12, 7 and 30 give "12,7,30",
        // which becomes lastHouseIds.
        for(HouseMapBean data : beans) {
            if(houseIdsBuilder.length() == 0) {
                houseIdsBuilder.append(data.getId());
            }else {
                houseIdsBuilder.append(",").append(data.getId());
            }
        }

        setLastHouseIds(houseIdsBuilder.toString());

        // Markers come from the list MapUtils.listMerge returns, not straight from the array,
        // while the id string above covers every bean in the array.
        List<HouseMapBean> listAll = MapUtils.listMerge(beans);

        for(HouseMapBean data : listAll) {
            MarkerOptions options = MapUtils.createMarkerOptions(data);

            if(options == null) {
                continue;
            }

            GoogleMap map = googleMap;
            if(map == null) {
                continue;
            }

            Marker marker = map.addMarker(options);
            if(marker != null) {
                // The bean is stored as the tag so the icon refresh and info-window clicks can
                // read it later.
                marker.setTag(data);
                houseMarkers.add(marker);
            }
        }
    }

    public void setLastHouseIds(String lastHouseIds) {
        this.lastHouseIds = lastHouseIds;
    }

    /**
     * Uses the tip view found in initViews, so it needs the views to be set up first.
     */
    public void setTips(int typeId, String value) {
        tipView.setTips(typeId, value);
    }
}
