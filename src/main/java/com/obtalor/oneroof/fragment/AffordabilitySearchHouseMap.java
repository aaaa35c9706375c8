/*
 * Shows houses on a Google map for an area and a set of search filters, and reloads them each time
 * the camera settles. loadAddressDetails replaces the shared requestParams and resolves a camera
 * target: a fixed default when no area is given, or one fetched through PlaceApi. moveToSuburb
 * only acts once suburbBean, googleMap and mapLoaded are all set, so whichever of the place reply
 * or the map-loaded callback arrives last performs the move. The resulting camera idle calls
 * loadHouses, which adds the visible rect and the previous house ids to requestParams and posts to
 * HouseApi.houseMap. setHouseMarker then replaces the markers, and marker clicks mark one snippet
 * as selected, load it into the child HouseMapFragment and redraw the icons.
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
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.HouseMapBean;
import com.obtalor.baseutils.bean.LatLngBean;
import com.obtalor.baseutils.bean.SuburbIdToLatLngBean;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.utils.MapUtils;
import com.obtalor.baseutils.utils.OnMapAndViewReadyListener;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.view.TipSomethingView;
import com.obtalor.uikit.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

public class AffordabilitySearchHouseMap extends BaseFragment
        implements OnMapAndViewReadyListener.OnGlobalLayoutAndMapReadyListener,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    private GoogleMap googleMap;
    private SuburbIdToLatLngBean suburbBean;
    /**
     * Scratch buffer handed to MapUtils.getRect each time the request map is built, so one builder
     * is reused across requests.
     */
    private StringBuilder rectBuilder = new StringBuilder();
    /**
     * Set only in the map-loaded callback; until then moveToSuburb and onCameraIdle do nothing.
     */
    private boolean mapLoaded = false;
    private StringBuilder houseIdsBuilder = new StringBuilder();
    /**
     * Shared filter map: loadAddressDetails fills it, getRequestMap adds rect and rIds, the
     * my-location button removes keys, and the tile provider reads it whenever a tile is fetched.
     */
    private HashMap requestParams = new HashMap<>();
    /**
     * When true, a camera idle reloads houses; when false, one idle is skipped and the flag is set
     * back to true.
     */
    private boolean refreshOnIdle = true;
    private ArrayList markers = new ArrayList<>();
    /**
     * Comma-joined ids of the last loaded houses, sent as rIds on the next request; reset to null
     * when a new area is given.
     */
    private String lastHouseIds = null;
    private HouseMapFragment houseMapFragment;
    /**
     * Lets a caller turn on the capital-growth tiles and tip even when the capitalGrowth key is
     * absent from the address codes.
     */
    private boolean capitalGrowthEnabled;
    /**
     * Snippet of the tapped marker; refreshMarkerIcons draws every marker with an equal snippet as
     * selected.
     */
    private String selectedSnippet = null;
    private TipSomethingView tipView;
    /**
     * Created once by moveToSuburb; while it is non-null no second overlay is added.
     */
    private TileOverlay tileOverlay;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_affordability_search_map;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        // Assumes the layout has been inflated, since getView() is used without a null check here.
        tipView = getView().findViewById(R.id.tip_view);
        houseMapFragment = (HouseMapFragment) getChildFragmentManager().findFragmentById(R.id.house_map);
        // Registers this fragment with the helper for the child map fragment; onMapReady is the
        // callback this class provides for it.
        new OnMapAndViewReadyListener(houseMapFragment, this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

    }

    /**
     * Writes into the shared requestParams and returns that same map rather than a copy, so
     * callers see and may change the live filters. rIds is written only when ids exist.
     */
    public Map<String, String> getRequestMap() {
        HashMap map = requestParams;
        map.put("rect", MapUtils.getRect(rectBuilder, googleMap));
        if (!TextUtils.isEmpty(lastHouseIds)) {
            map.put("rIds", lastHouseIds);
        }
        return map;
    }

    @Override
    protected final void initListeners() {
        if (getView() == null) return;
        getView().findViewById(R.id.my_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the school, district and region filters, then reloads houses for the rect
                // currently on screen.
                requestParams.remove("schoolId");
                requestParams.remove("districtId");
                requestParams.remove("regionId");
                loadHouses();
            }
        });
    }

    private void loadHouses() {
        if (getView() == null) {
            return;
        }
        closeHouseDetails();
        // Called for its side effect of putting rect and rIds into requestParams; the returned map
        // is the same object aliased on the next line.
        getRequestMap();
        HashMap requestParams = this.requestParams;
        // The my-location button is shown only while an area filter (suburb, district or region)
        // is in the request.
        if (requestParams.containsKey("suburbId") || requestParams.containsKey("districtId") || requestParams.containsKey("regionId")) {
            getView().findViewById(R.id.my_location).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.my_location).setVisibility(View.INVISIBLE);
        }
        getView().findViewById(R.id.loading_anim).setVisibility(View.VISIBLE);
        HouseApi.houseMap(0, requestParams, HouseMapBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int request_code, String message, Headers headers, Object result) {
                // The reply can arrive after the view is destroyed, so the spinner lookup is
                // guarded before any UI work.
                if (getView() == null || getView().findViewById(R.id.loading_anim) == null) {
                    return;
                }
                getView().findViewById(R.id.loading_anim).setVisibility(View.INVISIBLE);
                HouseMapBean[] houseMapBeans = (HouseMapBean[]) result;
                // An empty or missing result leaves the current markers on the map unchanged.
                if (houseMapBeans == null || houseMapBeans.length == 0) {
                    return;
                }
                setHouseMarker(houseMapBeans);
            }

            @Override
            public void HttpFail(int request_code) {
                if (getView() == null || getView().findViewById(R.id.loading_anim) == null) {
                    return;
                }
                getView().findViewById(R.id.loading_anim).setVisibility(View.INVISIBLE);
            }
        });
    }

    public void loadAddressDetails(Map<String, String> addressCodes) {
        loadAddressDetails(addressCodes, false);
    }

    /**
     * A null addressCodes keeps the existing filters and tip visibility and only repeats the
     * camera move for an empty area.
     */
    public void loadAddressDetails(Map<String, String> addressCodes, boolean isCapitalGrowth) {
        if (getView() == null) return;
        this.capitalGrowthEnabled = isCapitalGrowth;
        // Clearing the ids stops the next house request for a new area from sending rIds left over
        // from the old one.
        lastHouseIds = null;
        if (addressCodes != null) {
            // Replaces every filter, including any rect and rIds from earlier requests, with the
            // given codes.
            requestParams.clear();
            for (Map.Entry<String, String> entry : addressCodes.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
            // The tip is shown when either the request key or the caller's flag asks for capital
            // growth, the same test the tile provider uses.
            if (addressCodes.containsKey("capitalGrowth") || isCapitalGrowth) {
                getView().findViewById(R.id.capital_growth_tip).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.capital_growth_tip).setVisibility(View.GONE);
            }
            if (addressCodes.containsKey("avm")) {
                getView().findViewById(R.id.avm_tip).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.avm_tip).setVisibility(View.GONE);
            }
        }
        String suburbId = addressCodes != null ? addressCodes.get("suburbId") : null;
        String districtId = addressCodes != null ? addressCodes.get("districtId") : null;
        String regionId = addressCodes != null ? addressCodes.get("regionId") : null;
        getView().findViewById(R.id.loading_anim).setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(suburbId) && TextUtils.isEmpty(districtId) && TextUtils.isEmpty(regionId)) {
            // No area given: fall back to a fixed default camera position
            suburbBean = new SuburbIdToLatLngBean();
            // The coordinates and zoom are stored as strings, and moveToSuburb parses them with
            // Double.valueOf and Float.valueOf.
            LatLngBean coor = new LatLngBean();
            coor.setLat("-42.07371595030725");
            coor.setLng("172.90881905704734");
            coor.setZoom("4.753274");
            suburbBean.setCoor(coor);
            moveToSuburb();
        } else {
            // On success the reply becomes suburbBean and the camera moves. On failure only the
            // spinner is hidden, and the camera and markers stay as they were.
            PlaceApi.suburbIdToLatLng(0, regionId, districtId, suburbId, SuburbIdToLatLngBean.class,
                    new HttpListener() {
                        @Override
                        public void HttpSucceed(int request_code, String message, Headers headers, Object result) {
                            if (getView() == null) return;
                            suburbBean = (SuburbIdToLatLngBean) result;
                            moveToSuburb();
                        }

                        @Override
                        public void HttpFail(int request_code) {
                            if (getView() == null) return;
                            getView().findViewById(R.id.loading_anim).setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    /**
     * Called from both loadAddressDetails paths and from onMapLoaded; each guard returns early, so
     * the move happens once every input is ready.
     */
    private void moveToSuburb() {
        if (suburbBean == null) {
            return;
        }
        if (googleMap == null) {
            return;
        }
        if (!mapLoaded) {
            return;
        }
        if (getView() == null) {
            return;
        }
        if (googleMap != null && tileOverlay == null && getView() != null) {
            // Heat-map tiles: capital growth or AVM, depending on the request
            UrlTileProvider tileProvider = new UrlTileProvider(256, 256) {
                @Override
                public URL getTileUrl(int x, int y, int z) {
                    String sUrl = null;

                    if ((requestParams != null && requestParams.containsKey("capitalGrowth")) || capitalGrowthEnabled) {
                        sUrl = String.format("https://tile.maptiles.example/capital-growth/%d/%d/%d.png", z, x, y);
                    }

                    // Checked after capital growth, so when both keys are present the AVM tiles
                    // win.
                    if (requestParams != null && requestParams.containsKey("avm")) {
                        sUrl = String.format("https://tile.maptiles.example/avm/%d/%d/%d.png", z, x, y);
                    }

                    // Outside zoom levels 2 to 23, or with neither layer chosen, null is returned
                    // and the map draws no tile for that position.
                    if (sUrl != null && z >= 2 && z <= 23) {
                        try {
                            return new URL(sUrl);
                        } catch (MalformedURLException e) {
                            // getTileUrl cannot declare a checked exception, so the parse failure
                            // is rethrown unchecked.
                            throw new AssertionError(e);
                        }
                    }
                    return null;
                }
            };
            tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions()
                    .tileProvider(tileProvider));
        }

        // Hides the spinner shown by loadAddressDetails before moving the camera.
        getView().findViewById(R.id.loading_anim).setVisibility(View.INVISIBLE);
        // A point takes priority over bounds. Its zoom comes from coor first and the bean-level
        // zoom second, and when both are empty the camera stays where it is.
        if (suburbBean.getCoor() != null) {
            LatLng latLng = new LatLng(
                    Double.valueOf(suburbBean.getCoor().getLat()),
                    Double.valueOf(suburbBean.getCoor().getLng()));
            if (!TextUtils.isEmpty(suburbBean.getCoor().getZoom())) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Float.valueOf(suburbBean.getCoor().getZoom())));
            } else if (!TextUtils.isEmpty(suburbBean.getZoom())) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, Float.valueOf(suburbBean.getZoom())));
            }
        } else if (suburbBean.getBounds() != null && suburbBean.getBounds().size() >= 2) {
            LatLng into = new LatLng(
                    Double.valueOf(suburbBean.getBounds().get(0).getLat()),
                    Double.valueOf(suburbBean.getBounds().get(0).getLng()));
            LatLng out = new LatLng(
                    Double.valueOf(suburbBean.getBounds().get(1).getLat()),
                    Double.valueOf(suburbBean.getBounds().get(1).getLng()));
            // Padding is a third of the screen width, for example 360 px on a 1080 px wide screen.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(into, out),
                    ScreenUtil.getScreenWidth() / 3));
        }
    }

    /**
     * The camera move made by moveToSuburb also ends in an idle, and that is how a new area gets
     * its houses loaded.
     */
    @Override
    public void onCameraIdle() {
        if (!mapLoaded) return;
        if (refreshOnIdle) {
            loadHouses();
        } else {
            refreshOnIdle = true;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map and wires every listener; mapLoaded stays false until the separate loaded
        // callback fires.
        this.googleMap = googleMap;
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                moveToSuburb();
            }
        });

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                closeHouseDetails();
            }
        });

        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style));

        // House markers get a fixed inflated layout as their whole info window; any other marker
        // returns null and keeps the default window.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                if (marker == null) {
                    return null;
                }
                if (TextUtils.equals(marker.getTitle(), "house") || TextUtils.equals(marker.getTitle(), "houseList")) {
                    return LayoutInflater.from(getActivity()).inflate(R.layout.item_marker_click_layout, null);
                }
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        // Opens the details screen from the HouseMapBean that setHouseMarker put in the marker's
        // tag; markers without such a tag are ignored.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (marker == null) {
                    return;
                }
                if (TextUtils.equals(marker.getTitle(), "house") || TextUtils.equals(marker.getTitle(), "houseList")) {
                    Object tag = marker.getTag();
                    if (tag != null && tag instanceof HouseMapBean) {
                        HouseMapBean houseMapBean = (HouseMapBean) tag;
                        HouseDetails.start(getContext(), houseMapBean.getId(), houseMapBean.getType_id(), houseMapBean.getProperty_id(), null, null);
                    }
                }
            }
        });
    }

    /**
     * Returning true consumes the click, so the map's default handling is skipped and the info
     * window is shown explicitly. Other markers return false and keep the default behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker == null) {
            return false;
        }
        if (TextUtils.equals(marker.getTitle(), "house") || TextUtils.equals(marker.getTitle(), "houseList")) {
            String snippet = marker.getSnippet();
            if (getView() != null) {
                // closeHouseDetails clears selectedSnippet, so it must run before the new snippet
                // is stored.
                closeHouseDetails();
                selectedSnippet = snippet;
                houseMapFragment.loadHouseData(snippet, "1");
                refreshMarkerIcons();
            }

            marker.showInfoWindow();
            return true;
        }
        return false;
    }

    /**
     * Removes all old markers, then rebuilds them. The ids are joined from the raw array before
     * merging, so ids 11, 12 and 13 give "11,12,13" as the next rIds.
     */
    public void setHouseMarker(HouseMapBean[] houseMapBeans) {
        if (houseMapBeans == null || googleMap == null) {
            return;
        }
        ArrayList<Marker> markers = this.markers;
        for (Marker marker : markers) {
            if (marker != null) {
                marker.remove();
            }
        }
        markers.clear();
        StringBuilder houseIdsBuilder = this.houseIdsBuilder;
        houseIdsBuilder.setLength(0);
        for (HouseMapBean item : houseMapBeans) {
            item.setShowAvmPrice(true);
            if (houseIdsBuilder.length() == 0) {
                houseIdsBuilder.append(item.getId());
            } else {
                houseIdsBuilder.append(",");
                houseIdsBuilder.append(item.getId());
            }
        }
        setLastHouseIds(houseIdsBuilder.toString());
        float zoom = googleMap.getCameraPosition().zoom;
        // Markers are built from the merged list, one per merged item, with icons sized for the
        // current zoom.
        List<HouseMapBean> houseMapBeanArrayList = MapUtils.listMerge(houseMapBeans);
        for (int i = 0; i < houseMapBeanArrayList.size(); i++) {
            HouseMapBean item = houseMapBeanArrayList.get(i);
            MarkerOptions markerOptions = MapUtils.createMarkerOptions(item, zoom);
            if (markerOptions == null) {
                continue;
            }
            if (googleMap == null) {
                continue;
            }
            Marker marker = googleMap.addMarker(markerOptions);
            if (marker == null) {
                continue;
            }
            // The tag is later read back by the info-window click handler and by
            // refreshMarkerIcons.
            marker.setTag(item);
            markers.add(marker);
        }
    }

    /**
     * Redraws every marker icon for the current zoom and selection. When selectedSnippet is null,
     * only markers with a null snippet count as selected.
     */
    private void refreshMarkerIcons() {
        if (markers == null || markers.size() == 0) {
            return;
        }
        if (googleMap == null) {
            return;
        }
        if (getView() == null) return;
        float zoom = googleMap.getCameraPosition().zoom;
        ArrayList<Marker> markers = this.markers;
        for (Marker item : markers) {
            if (item == null) {
                continue;
            }
            HouseMapBean bean = (HouseMapBean) item.getTag();
            if (bean == null) {
                continue;
            }
            boolean isSelected = false;
            if (TextUtils.equals(selectedSnippet, item.getSnippet())) {
                isSelected = true;
            }
            BitmapDescriptor bitmapDescriptor = MapUtils.createIcon(bean, isSelected, zoom);
            if (bitmapDescriptor == null) {
                continue;
            }
            item.setIcon(bitmapDescriptor);
        }
    }

    public void setLastHouseIds(String lastHouseIds) {
        this.lastHouseIds = lastHouseIds;
    }

    /**
     * Called from loadHouses, map clicks and marker clicks. It clears the selection, hides the
     * child house view and redraws the icons as unselected.
     */
    public void closeHouseDetails() {
        if (getView() == null) {
            return;
        }
        selectedSnippet = null;
        houseMapFragment.hideHouseView();
        refreshMarkerIcons();
    }

    /**
     * Forwards to the tip view looked up in initViews.
     */
    public void setTips(int color, String content) {
        tipView.setTips(color, content);
    }
}
