/*
 * Adds a house list and a centred label to the bottom of a Mapbox map fragment, keeping the label
 * above the list. onViewCreated adds both views to the root FrameLayout. The load and hide methods
 * forward to MapHouseView and then call updateBottomMargin, which sets an estimated label margin
 * at once and posts syncBottomMargin to apply the measured list height later. houseIds keeps the
 * ids from the last loadHouseData until hideHouseView clears it.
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

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.SupportMapFragment;
import com.obtalor.baseutils.bean.MapColorShopBean;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.view.MapHouseView;
import com.obtalor.uikit.R;

public class HouseMapBoxFragment extends SupportMapFragment {
    private MapHouseView houseView;
    private TextView bottomLabel;
    private int houseViewHeight = 0;
    private String houseIds;
    public final static String TAG = "fragmentMap";

    /**
     * Creates the Mapbox singleton with the token from resources only if none exists yet, since
     * map views need it first. The options, null included, go into the arguments under
     * "MapOptions".
     */
    public static HouseMapBoxFragment newInstance(@Nullable MapboxMapOptions options) {
        if (!Mapbox.hasInstance()) {
            Mapbox.getInstance(MyApplication.getInstance(),
                    MyApplication.getInstance().getString(R.string.mapbox_access_token));
        }
        HouseMapBoxFragment fragment = new HouseMapBoxFragment();
        Bundle args = new Bundle();
        args.putParcelable("MapOptions", options);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The house view is added before the label, so the label is drawn on top of it in the
        // FrameLayout. updateBottomMargin also reads houseView, so houseView must exist first.
        // A recreated view needs its own house view and label, so drop references to the old ones.
        houseView = null;
        bottomLabel = null;
        addBottomRecyclerView();
        // The label is created once per view.
        if (bottomLabel == null && getView() != null) {
            // Inflated with a null parent, so the layout's own root params are ignored and the
            // FrameLayout params below decide its size and bottom-centre placement.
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
     * Adds at most one house view per view: full width, at the bottom with a 10 dp margin, and
     * registered as an observer of the fragment's lifecycle.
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
            getLifecycle().addObserver(houseView);
        }
    }

    public String getHouseIds() {
        return houseIds;
    }

    public void hideHouseView() {
        if (getView() == null) {
            return;
        }
        houseIds = null;
        houseView.setVisibility(View.GONE);
        updateBottomMargin();
    }

    /**
     * houseView is created only in onViewCreated, so this and the other load methods need the view
     * to exist first.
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

    public void setShopData(MapColorShopBean postData) {
        houseView.setShopData(postData);
        updateBottomMargin();
    }

    /**
     * With a visible list the margin is set at once to 120 dp before any measurement, or to the
     * last measured height plus 15 dp, and syncBottomMargin is posted to redo it with a fresh
     * measurement. For example, a 300 px list with getPxByDp(15) returning 45 gives 345 px. A
     * hidden list gives 10 dp.
     */
    private void updateBottomMargin() {
        if (getView() == null) {
            return;
        }
        if (bottomLabel != null && bottomLabel.getLayoutParams() != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomLabel.getLayoutParams();
            if (houseView.getVisibility() == View.VISIBLE) {
                houseView.post(() -> syncBottomMargin(HouseMapBoxFragment.this));
                params.bottomMargin = houseViewHeight == 0 ? ScreenUtil.getPxByDp(120) : houseViewHeight + ScreenUtil.getPxByDp(15);
            } else {
                params.bottomMargin = ScreenUtil.getPxByDp(10);
            }
        }
    }

    /**
     * Assumes the label exists, which holds because it is posted only from the label branch. It
     * caches the height for later estimates and calls requestLayout so the changed params take
     * effect.
     */
    public static void syncBottomMargin(HouseMapBoxFragment fragment) {
        fragment.houseViewHeight = fragment.houseView.getMeasuredHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragment.bottomLabel.getLayoutParams();
        if (fragment.houseView.getVisibility() == View.VISIBLE) {
            params.bottomMargin = fragment.houseViewHeight + ScreenUtil.getPxByDp(15);
        } else {
            params.bottomMargin = ScreenUtil.getPxByDp(10);
        }
        fragment.bottomLabel.requestLayout();
    }
}
