/*
 * Lets one PropertyMap receive both Google Maps callbacks and MapHouseViewListener page events. A
 * map click runs clearSelection, map load runs moveToInitialPosition, and a page change hands the
 * shown HouseListBean to the static preselectHouseList.
 */
package com.obtalor.oneroof.ui_app.property;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.oneroof.view.MapHouseViewListener;

/**
 * Forwards map clicks, map load and page changes to the held PropertyMap.
 */
public final class PropertyMapListener implements MapHouseViewListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback {

    public final PropertyMap map;

    public PropertyMapListener(PropertyMap map) {
        this.map = map;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        this.map.clearSelection();
    }

    @Override
    public void onMapLoaded() {
        this.map.moveToInitialPosition();
    }

    @Override
    public void onPageChange(HouseListBean houseListBean) {
        PropertyMap.preselectHouseList(this.map, houseListBean);
    }
}
