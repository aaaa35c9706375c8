/*
 * Binds each of the user's listings into a property card, with fallbacks so missing fields still
 * fill every text.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.ReleaseListBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import java.util.List;

/**
 * The user's own listings: cover, price, address, category and rooms.
 */
public class ReleaseListAdapter extends BaseQuickAdapter<ReleaseListBean, BaseViewHolder> {

    public ReleaseListAdapter(List<ReleaseListBean> data) {
        super(R.layout.item_claimed_property_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReleaseListBean bean) {
        // Bold and light parts join with a space, e.g. "$500" and "per week" give "$500 per week";
        // either part alone is used as is.
        String price = bean.getPrice_bold();
        if (!TextUtils.isEmpty(bean.getPrice_light())) {
            price = TextUtils.isEmpty(price) ? bean.getPrice_light() : price + " " + bean.getPrice_light();
        }
        // With no price at all, the teaser takes the title slot.
        holder.setText(R.id.house_info_map_title, TextUtils.isEmpty(price) ? bean.getTeaser() : price);
        // An empty publish address falls back to the street.
        holder.setText(R.id.house_info_map_address, TextUtils.isEmpty(bean.getPublish_address()) ? bean.getStreet() : bean.getPublish_address());
        holder.setText(R.id.house_info_map_type, bean.getCategory());
        holder.setText(R.id.house_info_map_area, HouseSpannable.getHouseListTitle(bean.getBedrooms(), bean.getBathrooms(), bean.getCarspaces()));
        ImageView cover = holder.getView(R.id.house_info_map_iv);
        List<String> images = bean.getImages();
        if (images != null && !images.isEmpty()) {
            // Only the first image is loaded; a null or empty list shows the failed-load picture.
            GlideLoadUtils.getInstance().load(mContext, ImageUrlUtils.ImageUrlFormat(images.get(0), 320), cover);
        } else {
            cover.setImageResource(R.mipmap.ic_picture_loadfailed);
        }
    }
}
