/*
 * Full-screen map centred on a latitude and longitude passed as string extras, with a marker whose
 * info window starts navigation to that point. start() adds each coordinate only when it is
 * non-empty and opens the screen with a vertical animation, which playCloseAnim mirrors on close.
 * initData reads the strings, initListener hands the map fragment to OnMapAndViewReadyListener,
 * and onMapReady then places the marker, moves the camera and wires the info window. onDestroy
 * clears the map and drops the cached info view.
 */
package com.obtalor.oneroof.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.CallUtils;
import com.obtalor.baseutils.utils.OnMapAndViewReadyListener;
import com.obtalor.uikit.R;

public class MapDetails extends BaseActivity implements OnMapAndViewReadyListener.OnGlobalLayoutAndMapReadyListener {

    /**
     * Set in onMapReady and cleared in onDestroy, so it is null before the map is ready and after
     * destruction.
     */
    private GoogleMap map;

    private String lat;
    private String lng;
    /**
     * Info window content cached by getInfoContentsView after the first inflation.
     */
    private View infoContentsView;

    public static void start(Context context, String lat, String lng) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MapDetails.class);
        if (!TextUtils.isEmpty(lat)) {
            intent.putExtra("lat", lat);
        }
        if (!TextUtils.isEmpty(lng)) {
            intent.putExtra("lng", lng);
        }
        context.startActivity(intent);
        // The vertical open animation runs only when the caller is a BaseActivity. Other contexts
        // just start the screen.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_map_details;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleResId = R.string.map_details_title;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorPrimary;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {

    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        // With either coordinate empty the screen finishes with an error toast. No return follows,
        // and onMapReady handles empty values by centring on the UserConfig region.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
        }
    }

    @Override
    protected final void initListener() {
        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // This activity is passed as the callback whose onMapReady receives the GoogleMap.
        new OnMapAndViewReadyListener(mapFragment, this);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Stops any camera animation and removes the marker before dropping the reference.
        if (map != null) {
            map.stopAnimation();
            map.clear();
            map = null;
        }
        infoContentsView = null;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        Marker marker = null;
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            // Double.valueOf throws NumberFormatException for non-numeric strings. The marker gets
            // no title, and the info window adapter and click handler below depend on that.
            marker = map.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(lat), Double.valueOf(lng)))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_current_location_marker)));
        }
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            // Zoom 13 is used both for the given point and for the region fallback.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(lat), Double.valueOf(lng)), 13));
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(UserConfig.getRegionLat(), UserConfig.getRegionLng()), 13));
        }

        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoContents(Marker marker) {
                // Untitled markers, such as the one added above, get the inflated navigation view.
                // Titled ones return null and get default contents, and getInfoWindow's null keeps
                // the default frame around either.
                if (marker.getTitle() == null) {
                    return getInfoContentsView();
                } else {
                    return null;
                }

            }

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }
        });
        if (marker != null) {
            // Opens the info window at once, so the navigation prompt shows without a tap on the
            // marker.
            marker.showInfoWindow();
        }
        if (marker != null) {
            map.setOnInfoWindowClickListener(marker1 -> {
                // Only taps on an untitled marker's window start navigation, using the coordinate
                // strings from the intent.
                if (marker1.getTitle() == null) {
                    CallUtils.navigation(MapDetails.this, lat, lng);
                }
            });
        }
    }

    // Lazily inflates the info window content shown above the marker
    private View getInfoContentsView() {

        // Every later call returns the same instance until onDestroy sets it back to null.
        if (infoContentsView == null) {
            infoContentsView = getLayoutInflater().inflate(R.layout.view_map_nav_layout, null);
        }
        return infoContentsView;
    }
}
