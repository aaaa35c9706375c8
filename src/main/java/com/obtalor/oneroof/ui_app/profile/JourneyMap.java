/*
 * Plots the houses of a journey on a Google map, numbers them in order and draws driving routes
 * between neighbouring houses. initData takes the JourneyCalendarDataBean list from the "list"
 * extra and closes the screen when it is null or empty. initListener asks the map fragment for the
 * map; onMapReady stores it and attaches the info-window adapter and JourneyMapMarkerListener
 * instances. refreshMap rebuilds all markers from journeyList, tags each marker with its bean and
 * order number, fits the camera, then requests one route per consecutive pair, each drawn by
 * drawRoutePolyline. selectMarker and resetMarkerIcon redraw one marker's numbered icon from that
 * tag.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.GooglePlacesApi;
import com.obtalor.baseutils.bean.GooglePlacesRouteBean;
import com.obtalor.baseutils.bean.JourneyCalendarDataBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.MapUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.view.GoogleMapInfoWindowViewUtils;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import org.json.JSONObject;

/**
 * Journey 地图
 */
public class JourneyMap extends BaseActivity implements OnMapReadyCallback {
    /**
     * Request code for routeSearch, and the index of the route taken from the routes array.
     */
    public static final int DEFAULT_VALUE = 0;

    /*===================================================VIEW=======================================================*/
    /**
     * for select or reset
     *
     * @param isSelect true:open InfoWindow need update bg
     * @param marker   select object
     */
    private static void updateMarkerIcon(boolean isSelect, @NonNull Marker marker) {
        // order number label
        TextView textView = new TextView(BaseApplication.getInstance());

        // Builds the same label as refreshMap: centred white text with 6 px top padding, sized to
        // its content, which is then rendered to a bitmap.
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, 6, 0, 0);
        textView.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tag must be the JourneyCalendarDataBean set in refreshMap; its stored order number
        // keeps the label the same after redrawing.
        textView.setText(((JourneyCalendarDataBean) marker.getTag()).getTrafficOrderNumber());
        // Selected markers get the "yes" background, falling back to the yellow oval resource when
        // no bitmap descriptor is produced.
        if (isSelect) {
            textView.setBackgroundResource(R.mipmap.icon_location_num_yes);
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(MapUtils.getViewBitmap(textView));
            if (descriptor != null) {
                marker.setIcon(descriptor);
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_house_oval_yellow));
            }
        } else {
            // This uses the same background and fallback as the icon refreshMap first gives each
            // marker, so a reset restores the original look.
            textView.setBackgroundResource(R.mipmap.icon_location_num_no);
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(MapUtils.getViewBitmap(textView));
            if (descriptor != null) {
                marker.setIcon(descriptor);
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_house_oval));
            }
        }
    }

    /**
     * for reset marker
     *
     * @param marker select object
     */
    public static void resetMarkerIcon(@NonNull JourneyMap journeyMap, @NonNull Marker marker) {
        // Only the icon changes; the info window is not touched here.
        updateMarkerIcon(false, marker);
    }

    /**
     * for select marker
     *
     * @param marker 选中的对象
     */
    public static void selectMarker(@NonNull JourneyMap journeyMap, @NonNull Marker marker) {
        // The icon is swapped first, then the info window opens with contents from the adapter set
        // in onMapReady.
        updateMarkerIcon(true, marker);
        marker.showInfoWindow();
    }

    /**
     * google map
     */
    private GoogleMap googleMap;

    /*===================================================DATA=======================================================*/
    // std: 设置 map mark
    private ArrayList markers = new ArrayList();
    // std: 地图需要的mark数据
    private List<JourneyCalendarDataBean> journeyList = new ArrayList<>();

    /*===================================================INIT=======================================================*/

    // 布局文件ID
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_profile_journey_map;
    }

    // tools bar configuration
    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.main_journey_map_title;
        toolBarConfig.navigateId = R.mipmap.icon_close_gray;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    // 初始化View和相关的变量
    @Override
    protected final void initView(@Nullable Bundle savedInstanceState) {

    } // end initView

    // 初始化 业务数据 相关
    @Override
    protected final void initData(@Nullable Bundle savedInstanceState) {
        // get data
        List<JourneyCalendarDataBean> list = (List<JourneyCalendarDataBean>) getIntent().getSerializableExtra("list");
        // Assigned before the check, so journeyList may be null; refreshMap returns early in that
        // case.
        journeyList = list;
        if (list == null || list.isEmpty()) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
        }
    } // end initData

    // 初始化监听器
    @Override
    protected final void initListener() {
        FragmentManager fm = getSupportFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.activity_profile_journey_map_view);
        // onMapReady is called once the map is available; until then googleMap stays null.
        mapFragment.getMapAsync(this);
    } // end initListener

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Returning null from getInfoWindow keeps the default frame, which is filled with the view
        // from getInfoContents.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Nullable
            @Override
            public View getInfoWindow(@NonNull Marker marker) {
                return null;
            }

            @Nullable
            @Override
            public View getInfoContents(@NonNull Marker marker) {
                return GoogleMapInfoWindowViewUtils.test(JourneyMap.this, marker);
            }

        });
        // Four separate JourneyMapMarkerListener instances, each bound to this activity, handle
        // marker clicks, map load, info-window close and info-window click.
        googleMap.setOnMarkerClickListener(new JourneyMapMarkerListener(this));
        googleMap.setOnMapLoadedCallback(new JourneyMapMarkerListener(this));
        googleMap.setOnInfoWindowCloseListener(new JourneyMapMarkerListener(this));
        googleMap.setOnInfoWindowClickListener(new JourneyMapMarkerListener(this));
    }

    // refresh UI
    public static void refreshMap(@NonNull JourneyMap journeyMap) {
        // An empty list produces neither markers nor route requests.
        if (journeyMap.journeyList == null || journeyMap.journeyList.isEmpty()) {
            return;
        }
        // UI refresh
        if (!(journeyMap.googleMap == null || journeyMap.journeyList == null || journeyMap.journeyList.isEmpty())) {
            // This block runs only once a map exists; without one, markers and camera are skipped
            // but the route requests below still go out, and their callback checks the map again.
            // Clearing removes old markers and polylines, and markers is emptied to match, so
            // repeated refreshes do not duplicate anything.
            journeyMap.googleMap.clear();
            journeyMap.markers.clear();

            // points for camera bounds
            ArrayList<LatLng> latLngs = new ArrayList<>();
            // std: numbering starts at 1
            int houseCount = 1;
            for (JourneyCalendarDataBean bean : journeyMap.journeyList) {
                // Items with no house, or with itemType 1, are skipped and take no number. For
                // example, with [house A, an item of type 1, house B], A is labelled 1 and B is
                // labelled 2.
                if (bean.getHouse() == null || bean.getItemType() == 1) {
                    continue;
                }
                // Houses without coordinates get no marker. The route loop below only checks house
                // and itemType, so such houses can still become route endpoints.
                if (TextUtils.isEmpty(bean.getHouse().getLat()) || TextUtils.isEmpty(bean.getHouse().getLng())) continue;
                MarkerOptions position = new MarkerOptions();
                position.title("house");
                position.snippet(String.valueOf(bean.getHouse().getId()));
                // Coordinates arrive as strings and are parsed to doubles; the same point also
                // feeds the camera bounds.
                LatLng latLng = new LatLng(Double.valueOf(bean.getHouse().getLat()), Double.valueOf(bean.getHouse().getLng()));
                latLngs.add(latLng);
                position.position(latLng);
                // order number label
                TextView textView = new TextView(BaseApplication.getInstance());

                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setPadding(0, 6, 0, 0);
                textView.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setText(String.valueOf(houseCount));
                // Logs the bean's position in the whole list, which is not the label: with nothing
                // skipped, the first house has index 0 and label 1.
                LogUtils.logChat("list_house.indexOf(bean):" + journeyMap.journeyList.indexOf(bean));
                textView.setBackgroundResource(R.mipmap.icon_location_num_no);
                // The label view is rendered to a bitmap; if no descriptor results, the plain oval
                // icon is used instead.
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(MapUtils.getViewBitmap(textView));
                if (descriptor != null) {
                    position.icon(descriptor);
                } else {
                    position.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_house_oval));
                }
                Marker marker = journeyMap.googleMap.addMarker(position);
                // The number is written back into the bean so that updateMarkerIcon can redraw the
                // same label from the tag.
                bean.setTrafficOrderNumber(String.valueOf(houseCount));
                marker.setTag(bean);
                journeyMap.markers.add(marker);
                // Only plotted houses advance the counter.
                houseCount += 1;
            }
            // Takes the corner points of the collected positions; the camera then animates to
            // these bounds with 100 px padding over 500 ms.
            LatLng mixLatlng = MapUtils.getMixLatlng(latLngs);
            LatLng maxLatlng = MapUtils.getMaxLatlng(latLngs);
            // Exceptions from building the bounds or moving the camera are caught and printed, so
            // the markers stay even if the camera does not move.
            try {
                if (mixLatlng != null && maxLatlng != null) {
                    journeyMap.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(mixLatlng, maxLatlng), 100), 500, null);
                }
                latLngs.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // for routes
        StringBuilder origin = new StringBuilder();
        StringBuilder destination = new StringBuilder();
        // Route pairing works like this: for houses A, B and C, the loop requests A to B, moves B
        // into origin, then requests B to C. So n houses send n - 1 requests.
        for (JourneyCalendarDataBean bean : journeyMap.journeyList) {
            if (bean.getHouse() == null || bean.getItemType() == 1) {
                continue;
            }
            if (origin.length() == 0) {
                origin.append(bean.getHouse().getLat()).append(",").append(bean.getHouse().getLng());
            } else if (destination.length() == 0) {
                destination.append(bean.getHouse().getLat()).append(",").append(bean.getHouse().getLng());
            }
            if (!(origin.length() == 0 || destination.length() == 0)) {
                // Each request runs on its own, so segments may be drawn in any order. On success,
                // the string received as the url argument is passed to drawRoutePolyline, which
                // parses it as JSON.
                GooglePlacesApi.routeSearch(DEFAULT_VALUE, origin.toString(), destination.toString(), "driving", new HttpListener() {
                    @Override
                    public void HttpSucceed(int what, @NonNull String url, Headers headers, Object result) {
                        // The map can still be null when refreshMap ran before onMapReady; in that
                        // case nothing is drawn.
                        if (getGoogleMap(journeyMap) == null) {
                            return;
                        }
                        // add line
                        drawRoutePolyline(journeyMap, url);
                    }

                    // Failures are ignored, so that segment simply has no line.
                    @Override
                    public void HttpFail(int what) {
                    }
                });
                // The destination becomes the next origin, which chains the segments together.
                origin.setLength(0);
                origin.append(destination);
                destination.setLength(0);
            }
        }
    }

    static GoogleMap getGoogleMap(@NonNull JourneyMap journeyMap) {
        return journeyMap.googleMap;
    }

    static void drawRoutePolyline(@NonNull JourneyMap journeyMap, @NonNull String string) {
        try {
            JSONObject routesObject = new JSONObject(string);
            if (routesObject.getString("status").equals("OK")) {
                GooglePlacesRouteBean[] routeBeans = (GooglePlacesRouteBean[]) HouGardenHttpUtils.getBean(routesObject.getString("routes"),
                        GooglePlacesRouteBean[].class);
                // Only the first route is used; an empty or null array draws nothing.
                if (null != routeBeans && routeBeans.length != 0 && null != routeBeans[DEFAULT_VALUE]) {
                    GooglePlacesRouteBean routeBean = routeBeans[DEFAULT_VALUE];
                    if (null != routeBean.getOverview_polyline()) {
                        List<LatLng> list = new ArrayList<>();
                        List<LatLng> list1 = MapUtils.decodePoly(routeBean.getOverview_polyline().getPoints());
                        // A null decode leaves the list empty, so no polyline is added.
                        if (null != list1) {
                            list = list1;
                        }
                        if (!list.isEmpty()) {
                            PolylineOptions options = new PolylineOptions();
                            options.color(BaseApplication.getResColor(R.color.colorRed));
                            options.width(ScreenUtil.getPxByDp(3));
                            for (LatLng latLng : list) {
                                if (latLng == null) continue;
                                options.add(latLng);
                            }
                            journeyMap.googleMap.addPolyline(options);
                        }
                    }
                }
            } else {
                // The raw status string from the response becomes the toast text.
                ToastUtil.show(routesObject.getString("status"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
} // end class JourneyMap
