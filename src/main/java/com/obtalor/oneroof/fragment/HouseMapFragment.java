/*
 * Adds a house list and a centred label to the bottom of a Google Maps support map fragment,
 * keeping the label above the list. onViewCreated adds the list and then the label to the root
 * FrameLayout. The load and hide methods forward to MapHouseView and call updateBottomMargin,
 * which sets an estimated margin at once and posts syncBottomMargin to apply the measured list
 * height. houseIds keeps the last loaded ids until hideHouseView clears it.
 */
package com.obtalor.oneroof.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.view.MapHouseView;
import com.obtalor.uikit.R;

public class HouseMapFragment extends SupportMapFragment {
    private MapHouseView houseView;
    private TextView bottomLabel;
    private int houseViewHeight = 0;
    private String houseIds;
    public final static String TAG = "fragmentMap";

    /**
     * The options, null included, are stored in the arguments under the "MapOptions" key.
     */
    public static HouseMapFragment newInstance(@Nullable GoogleMapOptions options) {
        HouseMapFragment fragment = new HouseMapFragment();
        Bundle args = new Bundle();
        args.putParcelable("MapOptions", options);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addBottomRecyclerView();
        // The label is added after the list, so it draws above it in the FrameLayout, and only
        // when no label has been created yet.
        if (bottomLabel == null && getView() != null) {
            bottomLabel = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_house_map_bottom_label, null);
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            bottomLabel.setLayoutParams(params);
            ((FrameLayout) getView()).addView(bottomLabel);
            updateBottomMargin();
        }
    }

    /**
     * Adds the list only if none exists yet: full width, bottom gravity, 10 dp bottom margin.
     */
    public void addBottomRecyclerView() {
        if (getView() != null && houseView == null) {
            houseView = new MapHouseView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = ScreenUtil.getPxByDp(10);
            houseView.setLayoutParams(params);
            ((FrameLayout) getView()).addView(houseView);
        }
    }

    public String getHouseIds() {
        return houseIds;
    }

    /**
     * Clearing houseIds makes getHouseIds return null, and hiding with GONE drops the label margin
     * to 10 dp.
     */
    public void hideHouseView() {
        if (getView() == null) {
            return;
        }
        houseIds = null;
        houseView.setVisibility(View.GONE);
        updateBottomMargin();
    }

    /**
     * houseView is created in onViewCreated, so callers must wait until the view exists.
     */
    public void loadPropertyData(String propertyId, String sortType) {
        houseView.loadPropertyData(propertyId, sortType);
        updateBottomMargin();
    }

    public void loadHouseData(String houses, String concernsId) {
        houseIds = houses;
        houseView.loadHouseData(houses, concernsId);
        updateBottomMargin();
    }

    /**
     * A visible list gets 120 dp before its height is known, else the cached height plus 15 dp;
     * for example, 200 px plus a getPxByDp(15) of 30 gives 230 px. The posted sync then uses a
     * fresh measurement. A hidden list gets 10 dp.
     */
    private void updateBottomMargin() {
        if (getView() == null) {
            return;
        }
        if (bottomLabel != null && bottomLabel.getLayoutParams() != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomLabel.getLayoutParams();
            if (houseView.getVisibility() == View.VISIBLE) {
                houseView.post(() -> syncBottomMargin(HouseMapFragment.this));
                params.bottomMargin = houseViewHeight == 0 ? ScreenUtil.getPxByDp(120) : houseViewHeight + ScreenUtil.getPxByDp(15);
            } else {
                params.bottomMargin = ScreenUtil.getPxByDp(10);
            }
        }
    }

    /**
     * Caches the list's measured height for later estimates and rewrites the label's params in
     * place. It reads bottomLabel without a null check, which holds since it is posted only after
     * the label exists.
     */
    public static void syncBottomMargin(HouseMapFragment fragment) {
        fragment.houseViewHeight = fragment.houseView.getMeasuredHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragment.bottomLabel.getLayoutParams();
        if (fragment.houseView.getVisibility() == View.VISIBLE) {
            params.bottomMargin = fragment.houseViewHeight + ScreenUtil.getPxByDp(15);
        } else {
            params.bottomMargin = ScreenUtil.getPxByDp(10);
        }
    }
}
