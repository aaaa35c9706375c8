/*
 * Binds a compact listing card: the first image at width 200 or a no-picture placeholder, the
 * teaser text, and the bedroom, bathroom and car-space line. Tapping the card opens HouseDetails
 * with the listing's id, type and property id, the bean itself and the tapped view.
 */
package com.obtalor.oneroof.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.uikit.R;

import java.util.List;

public class HousePlanAdapter extends BaseQuickAdapter<HouseListBean, BaseViewHolder> {

    public HousePlanAdapter(@Nullable List<HouseListBean> data) {
        super(R.layout.house_plan_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseListBean item) {

        // 图片
        ImageView imageView = helper.getView(R.id.iv_plan_image);
        // A null or empty image list falls back to the placeholder, so a recycled view never keeps
        // an old photo.
        if (item.getImages() != null && item.getImages().size() > 0) {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(item.getImages().get(0),200)).into(imageView);
        } else {
            Glide.with(mContext).load(R.mipmap.ic_picture_nodata).into(imageView);
        }

        // 描述
        helper.setText(R.id.tv_plan_title, item.getTeaser());

        // 户型图
        helper.setText(R.id.tv_plan_grid, HouseSpannable.getHouseListTitle(item.getBedrooms(),item.getBathrooms(),item.getCarspaces()));

        // A fresh listener on each bind captures this row's bean, so a recycled view opens the
        // listing it currently shows.
        helper.setOnClickListener(R.id.layoutPlanContent, new HousePlanItemViewClick(item));
    }

    private class HousePlanItemViewClick implements View.OnClickListener {
        private HouseListBean bean;
        public HousePlanItemViewClick(HouseListBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            openDetails(HousePlanAdapter.this, v, bean);
        }
    }

    /**
     * Shared by the click handler; a null bean makes the tap do nothing.
     */
    static void openDetails(HousePlanAdapter adapter, View v, HouseListBean housePlanBean) {
        if (housePlanBean == null) {
            return;
        }
        HouseDetails.start(adapter.mContext, housePlanBean.getId(), housePlanBean.getType_id(),housePlanBean.getProperty_id() ,housePlanBean,v);
    }
}
