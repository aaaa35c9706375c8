/*
 * Street View screen for a coordinate passed as the "lat" and "lng" string extras. initView closes
 * the screen with an error toast if either is missing. Otherwise it requests the panorama from the
 * layout's fragment asynchronously, and onStreetViewPanoramaReady moves it to that point. In
 * parallel, initData asks GooglePlacesApi whether imagery exists at the location. On a
 * ZERO_RESULTS status it shows a dialog that can only be closed through its OK button. The
 * toolbar's left button finishes with the close animations.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.GooglePlacesApi;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

import java.util.HashMap;

import okhttp3.Headers;

import org.json.JSONObject;

public class StreetView extends BaseActivity implements OnStreetViewPanoramaReadyCallback, View.OnClickListener {
    /**
     * Request code passed to the Street View lookup.
     */
    public static final int DEFAULT_CODE = 0;

    /**
     * Kept as strings from the Intent. They feed both the request's "location" parameter and,
     * parsed to double, the panorama position.
     */
    private String latitude;
    private String longitude;

    @Override
    protected final void playCloseAnim() {
        closeActivityAnim();
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_street_view;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        latitude = getIntent().getStringExtra("lat");
        longitude = getIntent().getStringExtra("lng");
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            playCloseAnim();
            return;
        }
        // The fragment is looked up by id, so the layout must hold a
        // SupportStreetViewPanoramaFragment under street_view.
        SupportStreetViewPanoramaFragment streetViewPanoramaFragment =
                ((SupportStreetViewPanoramaFragment) getSupportFragmentManager().findFragmentById(R.id.street_view));
        streetViewPanoramaFragment.getStreetViewPanoramaAsync(this);
        findViewById(R.id.toolbar_common_btn_left).setOnClickListener(this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Query parameters for the lookup: field of view 90, heading 235, pitch 10 and size
        // 720x1080, plus the location.
        HashMap<String, String> map = com.google.firebase.AppHelpers.mapOf("fov", "90", "heading", "235");
        map.put("pitch", "10");
        map.put("size", "720x1080");
        // Example: lat "-36.85" and lng "174.76" give location "-36.85,174.76".
        map.put("location", latitude + "," + longitude);
        GooglePlacesApi.decideStreetView(DEFAULT_CODE, map, new HttpListener() {

            @Override
            public void HttpSucceed(int loginCode, String response, Headers headers, Object tag) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Only ZERO_RESULTS brings up the dialog. Other statuses, unparsable responses
                    // and failed requests leave the panorama as it is.
                    if (TextUtils.equals(status, "ZERO_RESULTS")) {
                        // setCancelable(false) stops back presses and outside taps from closing
                        // it. Only OK does, handled by StreetViewDialogClickListener.
                        new AlertDialog.Builder(StreetView.this)
                                .setTitle(BaseApplication.getResString(R.string.warn))
                                .setMessage(BaseApplication.getResString(R.string.house_details_street_view_no))
                                .setCancelable(false)
                                .setPositiveButton(BaseApplication.getResString(R.string.ok), new StreetViewDialogClickListener(StreetView.this))
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void HttpFail(int loginCode) {

            }
        });
    }

    @Override
    protected final void initListener() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_common_btn_left) {
            finish();
            playCloseAnim();
        }
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        // Both strings must parse as decimal numbers; for example "-36.85" becomes -36.85.
        panorama.setPosition(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)));
    }
}
