/*
 * Binds nearby-place results: name, vicinity, open or closed text, a photo and a star rating. Rows
 * of type "bus_station" hide the open state and rating and use a bus station default image. Photos
 * are requested from the Google Places photo endpoint through UrlsConfig, with query parameters
 * gathered in the shared photoParams map, which is cleared before each use.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.GoogleNearbyListBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.uikit.R;

import java.util.HashMap;
import java.util.List;

/**
 * Neighborhood Info Businesses Adapter
 */
public class NeighborhoodInfoBusinessesAdapter extends BaseQuickAdapter<GoogleNearbyListBean, BaseViewHolder> {

    public NeighborhoodInfoBusinessesAdapter(List<GoogleNearbyListBean> data) {
        super(R.layout.a_item_neighborhood_info_businesses, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoogleNearbyListBean item) {
        // 名称
        helper.setText(R.id.tv_item_neighborhood_info_businesses_name, item.getName());
        // 地址
        helper.setText(R.id.tv_item_neighborhood_info_businesses_address, item.getVicinity());
        // 营业状态
        if (item.getOpening_hours() != null && item.getOpening_hours().isOpen_now()) {
            // The open text needs opening_hours to exist and report open now; a missing
            // opening_hours shows the closed text.
            helper.setText(R.id.tv_item_neighborhood_info_businesses_state, BaseApplication.getResString(R.string.neighborhood_info_businesses_open));
        } else {
            helper.setText(R.id.tv_item_neighborhood_info_businesses_state, BaseApplication.getResString(R.string.neighborhood_info_businesses_close));
        }

        // setVisible(false) makes the views INVISIBLE, so the row keeps its height for bus
        // stations.
        if (TextUtils.equals(item.getType(), "bus_station")) {
            helper.setVisible(R.id.tv_item_neighborhood_info_businesses_state, false);
            helper.setVisible(R.id.rating, false);
        } else {
            helper.setVisible(R.id.tv_item_neighborhood_info_businesses_state, true);
            helper.setVisible(R.id.rating, true);
        }
        // 图片展示
        ImageView imageView = helper.getView(R.id.item_neighborhood_businesses_avatar);
        // With no photos the default picture depends on the type: the bus station icon for bus
        // stations, the no-data picture otherwise.
        if (item.getPhotos() == null || item.getPhotos().size() == 0) {
            com.google.firebase.AppHelpers.loadImage(TextUtils.equals(item.getType(), "bus_station") ? R.mipmap.icon_default_bus_station : R.mipmap.ic_picture_nodata,
                    Glide.with(mContext), imageView);
        } else {
            // One map is reused for every bind; clearing it drops the previous row's reference
            // before this row's first photo reference and the 480 by 320 size limits go in.
            photoParams.clear();
            photoParams.put("photoreference", item.getPhotos().get(0).getPhoto_reference());
            photoParams.put("maxwidth", "480");
            photoParams.put("maxheight", "320");
            // Bus stations also show the bus icon as the placeholder while the photo loads.
            if (TextUtils.equals(item.getType(), "bus_station")) {
                GlideLoadUtils.getInstance().load(mContext, UrlsConfig.URL_GET_Google_Photo("place/photo", photoParams), imageView, new RequestOptions()
                        .placeholder(R.mipmap.icon_default_bus_station));
            } else {
                GlideLoadUtils.getInstance().load(mContext, UrlsConfig.URL_GET_Google_Photo("place/photo", photoParams), imageView);
            }

        }
        // 等级展示
        try {
            // A rating of "4.5" shows 4.5 of 5 stars; a null or non-numeric rating makes
            // parseFloat throw, and the catch shows the full 5 stars.
            helper.setRating(R.id.rating, Float.parseFloat(item.getRating()), 5);
        } catch (Exception e) {
            e.printStackTrace();
            helper.setRating(R.id.rating, (float) 5, 5);
        }

    }

    /**
     * Raw HashMap shared by all binds and only filled inside convert.
     */
    private HashMap photoParams = new HashMap();
}
