/*
 * Activity that hosts a Mapbox SupportMapFragment in a FrameLayout built in code, with a single
 * pin the user moves by tapping. initView makes sure Mapbox is initialised, sets the starting
 * camera from the extras and adds the fragment. Once the map is ready, it places the initial pin
 * and a click handler that replaces the pin. position holds the latest pin and is shared by that
 * handler and the confirm button set up in initData.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

/**
 * Map position of the rental: a tap on the map sets the pin, confirm returns it as "lat"/"lng".
 * The map starts on the "lat"/"lng" extras, or on the whole country without them.
 */
public class AppendReleaseMap extends BaseActivity {

    /**
     * Bundle key that keeps the container's generated id across recreation.
     */
    private static final String KEY_CONTAINER_ID = "container_id";

    private FrameLayout container;
    private LatLng position;
    private Marker marker;

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        container = new FrameLayout(this);
        // A restored id is reused so the container matches the id the FragmentManager recorded for
        // the map fragment. Otherwise generateViewId supplies a new one.
        container.setId(savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTAINER_ID)
                ? savedInstanceState.getInt(KEY_CONTAINER_ID) : View.generateViewId());
        setContentView(container);
        super.onInit(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved together with the base state, so onInit can reuse the same id after recreation.
        outState.putInt(KEY_CONTAINER_ID, container.getId());
    }

    @Override
    protected final int getLayoutId() {
        return 0;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        return new ToolBarConfig();
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // Mapbox.getInstance must run before any map view is created. hasInstance prevents a
        // second setup.
        if (!Mapbox.hasInstance()) {
            Mapbox.getInstance(getApplicationContext(), getString(R.string.mapbox_access_token));
        }
        Intent intent = getIntent();
        // Both extras are needed. With only one of them, the map opens on the default camera and
        // no pin is drawn.
        boolean hasPosition = intent.hasExtra("lat") && intent.hasExtra("lng");
        if (hasPosition) {
            // The 0 defaults never apply, because both keys exist at this point.
            position = new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0));
        }
        MapboxMapOptions options = MapboxMapOptions.createFromAttributes(this);
        // Zoom is 15 for a known position and 5.2 for the default wide view.
        options.camera(new CameraPosition.Builder()
                .target(hasPosition ? position : new LatLng(-42.07371595030725, 172.90881905704734))
                .zoom(hasPosition ? 15 : 5.2).build());
        SupportMapFragment fragment = SupportMapFragment.newInstance(options);
        // commitAllowingStateLoss does not throw if the state was already saved, but the
        // transaction can then be lost.
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
        // This runs once the map is ready. position is read at that time and still holds the value
        // from the extras.
        fragment.getMapAsync(map -> {
            map.setStyle(Style.MAPBOX_STREETS);
            if (position != null) {
                // An initial pin is drawn only when the extras gave a position.
                marker = map.addMarker(new MarkerOptions().position(position));
            }
            // Each tap updates position and swaps the marker, so at most one pin is ever on the
            // map. Returning true consumes the click.
            map.addOnMapClickListener(point -> {
                position = point;
                if (marker != null) {
                    map.removeMarker(marker);
                }
                marker = map.addMarker(new MarkerOptions().position(point));
                return true;
            });
        });
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        TextView rightText = findViewById(R.id.toolbar_common_tv_right);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(BaseApplication.getResString(R.string.confirm));
        rightText.setOnClickListener(v -> {
            // With neither extras nor a tap, position is null, so no result is set and the caller
            // gets RESULT_CANCELED. With extras but no tap, the extras' position is returned.
            if (position != null) {
                setResult(RESULT_OK, new Intent().putExtra("lat", position.getLatitude()).putExtra("lng", position.getLongitude()));
            }
            closeActivity();
        });
    }
}
