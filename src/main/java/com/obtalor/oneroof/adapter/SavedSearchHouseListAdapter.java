/*
 * Binds a mixed list of SavedSearchHouseListBean items, where view type 1 is a date header showing
 * getTime() and view type 0 is a house row built from the nested HouseListBean. The house branch
 * sets its badges in order, and the later status block can hide badges that earlier steps showed,
 * so the order of steps matters. Houses already viewed, either by the bean flag or by the local
 * history database, are dimmed. Both attach callbacks give the header type to FullSpanUtil, and
 * tapping a house row opens HouseDetails for the bean at that position.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.SavedSearchHouseListBean;
import com.obtalor.baseutils.db.HouseHistoryDbUtils;
import com.obtalor.baseutils.recyclerview.FullSpanUtil;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.uikit.R;

import java.util.List;

/**
 * 已存搜索的房源列表（日期分组 + 房源）
 */

@Deprecated
public class SavedSearchHouseListAdapter extends BaseMultiItemQuickAdapter<SavedSearchHouseListBean, BaseViewHolder> {

    /**
     * Reused for each sold-date label and reset with setLength(0) before each chain of appends.
     */
    private StringBuilder soldDateBuilder = new StringBuilder();

    public SavedSearchHouseListAdapter(List<SavedSearchHouseListBean> data) {
        super(data);
        // 1 - 日期分组；0 - 房源
        addItemType(1, R.layout.item_saved_search_house_date);
        // These type ids must match the item type each bean reports, and convert checks the same
        // value 1 to tell the two types apart.
        addItemType(0, R.layout.item_house_listview);
    }

    @Override
    protected final void convert(BaseViewHolder helper, SavedSearchHouseListBean item) {
        // Only type 1 gets the date text; every other type is handled as a house row.
        if (helper.getItemViewType() == 1) {
            helper.setText(R.id.item_saved_search_date_txt, item.getTime());
        } else {
            HouseListBean houseListBean = item.getHouse();
            // A row whose bean has no house returns here, before any view or click listener is
            // set.
            if (houseListBean == null) {
                return;
            }
            ImageView imageView = helper.getView(R.id.house_item_img);

            // As in the saved-properties list, the first image is loaded with width parameter 640;
            // if there is none, the no-data placeholder is shown.
            if (houseListBean.getImages() != null && houseListBean.getImages().size() > 0) {
                Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(houseListBean.getImages().get(0), 640)).into(imageView);
            } else {
                com.google.firebase.AppHelpers.loadImage(R.mipmap.ic_picture_nodata, Glide.with(mContext), imageView);
            }

            if (houseListBean.is_favourite()) {
                helper.setImageResource(R.id.house_item_collect_img, R.mipmap.icon_house_item_collect_yes);
            } else {
                helper.setImageResource(R.id.house_item_collect_img, R.mipmap.icon_house_item_collect_no);
            }
            if (TextUtils.isEmpty(houseListBean.getMy_note())) {
                helper.setVisible(R.id.house_item_note_icon_img, false);
            } else {
                helper.setVisible(R.id.house_item_note_icon_img, true);
            }
            // 是否是新房源
            if (houseListBean.isNew_house() || houseListBean.getProject_of_house() != null) {
                helper.setGone(R.id.house_item_for_sale_img, true);
            } else {
                helper.setGone(R.id.house_item_for_sale_img, false);
            }
            // 是否是新上市
            if (houseListBean.isNew_listing()) {
                helper.setGone(R.id.house_item_new_listing_img, true);
            } else {
                helper.setGone(R.id.house_item_new_listing_img, false);
            }
            // 是否是开放日
            if (houseListBean.getOpen_homes() != null) {
                helper.setGone(R.id.house_item_open_home_label, true);
            } else {
                helper.setGone(R.id.house_item_open_home_label, false);
            }
            // 开放日时间・文案
            helper.setText(R.id.house_item_open_home_label, houseListBean.getOpenHomeLabel());
            // 是否有视频
            if (!TextUtils.isEmpty(houseListBean.getVideo())) {
                helper.setGone(R.id.house_item_vid_img, true);
            } else {
                helper.setGone(R.id.house_item_vid_img, false);
            }
            // 是否是已售HOUSE（type_id = "-99" 表示已售房源）
            if (!TextUtils.isEmpty(houseListBean.getType_id()) && houseListBean.getType_id().equals("-99")) {
                // Sold type "-99" hides the for-sale, open-home, heart and new-listing views, and
                // shows the sold date only when the sold info has one.
                helper.setGone(R.id.house_item_for_sale_img, false);
                helper.setGone(R.id.house_item_open_home_label, false);
                helper.setGone(R.id.house_item_collect_img, false);
                helper.setGone(R.id.house_item_new_listing_img, false);
                // 显示已售房源 售出时间
                if (houseListBean.getSold_info() != null && !TextUtils.isEmpty(houseListBean.getSold_info().getSold_date())) {
                    soldDateBuilder.setLength(0);
                    // The text is "<sold-date label> <date>", with the date reformatted to "dd MMM
                    // yyyy".
                    helper.setText(R.id.house_item_sold_date, soldDateBuilder.append(BaseApplication.getResString(R.string.house_list_item_sold_date)).append(" ").append(DateUtils.getRuleTime(houseListBean.getSold_info().getSold_date(), "dd MMM yyyy")));
                    helper.setGone(R.id.house_item_sold_date, true);
                } else {
                    helper.setGone(R.id.house_item_sold_date, false);
                }
            } else {
                // 如果是未售HOUSE，才显示收藏
                helper.setGone(R.id.house_item_collect_img, true);
                helper.setGone(R.id.house_item_sold_date, false);
            }

            //已售 / 下线 START
            if (!TextUtils.isEmpty(houseListBean.getStatus()) && (houseListBean.getStatus().equals("2"))) {
                //显示房源已售状态
                helper.setGone(R.id.house_item_status_label, true);
                //隐藏开放日 // 是否是新上市
                helper.setGone(R.id.house_item_for_sale_img, false);
                // These hides run after the badge steps above, so a sold status overrides whatever
                // those steps showed; status "3" below does the same with the offline string.
                helper.setGone(R.id.house_item_open_home_label, false);
                helper.setGone(R.id.house_item_new_listing_img, false);
                // 文案 :sold
                helper.setText(R.id.house_item_status_label, BaseApplication.getResString(R.string.sold));
            } else if (!TextUtils.isEmpty(houseListBean.getStatus()) && (houseListBean.getStatus().equals("3"))) {
                //显示房源下线状态
                helper.setGone(R.id.house_item_status_label, true);
                //隐藏开放日 // 是否是新上市
                helper.setGone(R.id.house_item_for_sale_img, false);
                helper.setGone(R.id.house_item_open_home_label, false);
                helper.setGone(R.id.house_item_new_listing_img, false);
                // 文案：已下线 Offline
                helper.setText(R.id.house_item_status_label, BaseApplication.getResString(R.string.offline));
            } else {
                // Any status other than "2" or "3", including null or empty, hides the status
                // label.
                helper.setGone(R.id.house_item_status_label, false);
            }
            //已售 / 下线 END

            // 已浏览过的房源，文字变浅
            if (houseListBean.is_viewed() || HouseHistoryDbUtils.isExistHouseId(houseListBean.getId())) {
                // Dimming sets alpha 0.4 on the price, address and details. The else branch
                // restores 1 because a recycled holder keeps the last alpha it was given.
                helper.setAlpha(R.id.house_item_price_txt, 0.4f);
                helper.setAlpha(R.id.house_item_address_txt, 0.4f);
                helper.setAlpha(R.id.house_item_details_txt, 0.4f);//设置透明度
            } else {
                helper.setAlpha(R.id.house_item_price_txt, 1);
                helper.setAlpha(R.id.house_item_address_txt, 1);
                helper.setAlpha(R.id.house_item_details_txt, 1);//设置透明度
            }

            // Status "2" also replaces the price text with the just-sold string.
            if (TextUtils.equals(houseListBean.getStatus(), "2")) {
                helper.setText(R.id.house_item_price_txt, BaseApplication.getResString(R.string.house_list_just_sold));
            } else {
                helper.setText(R.id.house_item_price_txt, houseListBean.getPrice_bold());
            }
            // Unlike the saved-properties list, the address comes ready-made from getAddress(),
            // and the details line also passes the category.
            helper.setText(R.id.house_item_address_txt, houseListBean.getAddress());
            helper.setText(R.id.house_item_details_txt, HouseSpannable.getHouseListTitle_White(houseListBean.getBedrooms(), houseListBean.getBathrooms(), houseListBean.getCarspaces(), houseListBean.getCategory()));
            // 整个ITEM点击事件
            helper.getConvertView().setOnClickListener(new HouseClickListener(imageView, helper.getLayoutPosition()));

        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Gives FullSpanUtil the date-header view type 1; onViewAttachedToWindow below does the
        // same for each holder.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 1);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.onViewAttachedToWindow(holder, this, 1);
    }

    /**
     * 当前ITEM 根据类型区分如何进详情
     */
    private class HouseClickListener implements View.OnClickListener {

        private int position;
        private View view;

        public HouseClickListener(View view, int position) {
            this.view = view;
            // The header count is subtracted from the layout position so the stored index points
            // into getData(), which does not include header views.
            this.position = position - getHeaderLayoutCount();
        }

        @Override
        public void onClick(View v) {
            // The nested house is read at click time; a missing house gives null, which
            // startHouseDetails ignores.
            HouseListBean houseListBean = getData().get(position).getHouse();
            startHouseDetails(houseListBean);
        }

        /**
         * 跳转进详情界面
         *
         * @param bean 列表中点击的房源
         */
        private void startHouseDetails(HouseListBean bean) {
            // Passes the id, type id, property id, the bean and the row's image view to
            // HouseDetails.start.
            if (bean == null) {
                return;
            }
            // house details
            HouseDetails.start(mContext, bean.getId(), bean.getType_id(), bean.getProperty_id(), bean, view);
        }
    }

}
