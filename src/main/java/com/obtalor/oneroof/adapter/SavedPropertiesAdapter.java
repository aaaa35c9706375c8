/*
 * Binds each saved-property row of a RecyclerView list from a HouseListBean and wires two click
 * paths: tapping the row opens the house details screen, and tapping the heart icon toggles the
 * favourite on the server through HouseApi. Views are set in order inside convert, and later steps
 * can override earlier ones; the showCollect check decides the final heart visibility after the
 * sold-listing branch. Both listeners keep the adapter position from bind time and read the bean
 * back from getData() on click, so the data list must still line up with the rows on screen.
 * setEdit switches the whole list into multi-select mode by rebinding every row.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.uikit.R;

import java.util.List;

import okhttp3.Headers;

/**
 * 已存房源列表
 */

public class SavedPropertiesAdapter extends BaseQuickAdapter<HouseListBean, BaseViewHolder> {

    /**
     * These builders are shared across binds, and each use resets them with setLength(0) first so
     * text from a previous row is not carried over.
     */
    private StringBuilder addressBuilder = new StringBuilder();
    private StringBuilder soldDateBuilder = new StringBuilder();
    /**
     * Only the three-argument constructor sets this; the two-argument constructor passes false.
     */
    private boolean showCollect = false;
    /**
     * Created on the first favourite tap and reused for every later request from this adapter.
     */
    private DialogLoading loadingDialog;

    public SavedPropertiesAdapter(int layoutResId, @Nullable List<HouseListBean> data) {
        this(layoutResId, data, false);
    }

    @Override
    protected final void convert(BaseViewHolder helper, HouseListBean item) {
        // The first image, if there is one, is loaded through ImageUrlUtils with width parameter
        // 640; otherwise the no-data placeholder drawable is shown.
        ImageView imageView = helper.getView(R.id.house_item_img);
        if (item.getImages() != null && item.getImages().size() > 0) {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(item.getImages().get(0), 640)).into(imageView);
        } else {
            com.google.firebase.AppHelpers.loadImage(R.mipmap.ic_picture_nodata, Glide.with(mContext), imageView);
        }
        if (item.is_favourite()) {
            helper.setImageResource(R.id.house_item_collect_img, R.mipmap.icon_house_item_collect_yes);
        } else {
            helper.setImageResource(R.id.house_item_collect_img, R.mipmap.icon_house_item_collect_no);
        }
        // In this adapter library, setVisible switches between VISIBLE and INVISIBLE and keeps the
        // view's space, while setGone switches between VISIBLE and GONE and removes the view from
        // the layout.
        if (TextUtils.isEmpty(item.getMy_note())) {
            helper.setVisible(R.id.house_item_note_icon_img, false);
        } else {
            helper.setVisible(R.id.house_item_note_icon_img, true);
        }
        // 是否是新房源
        if (item.isNew_house() || item.getProject_of_house() != null) {
            helper.setGone(R.id.house_item_for_sale_img, true);
        } else {
            helper.setGone(R.id.house_item_for_sale_img, false);
        }
        // 是否是新上市
        if (item.isNew_listing()) {
            helper.setGone(R.id.house_item_new_listing_img, true);
        } else {
            helper.setGone(R.id.house_item_new_listing_img, false);
        }
        // 是否是开放日
        if (item.getOpen_homes() != null) {
            helper.setGone(R.id.house_item_open_home_label, true);
        } else {
            helper.setGone(R.id.house_item_open_home_label, false);
        }
        // 开放日时间・文案
        helper.setText(R.id.house_item_open_home_label, item.getOpenHomeLabel());
        // 是否有视频
        if (!TextUtils.isEmpty(item.getVideo())) {
            helper.setVisible(R.id.house_item_vid_img, true);
        } else {
            helper.setVisible(R.id.house_item_vid_img, false);
        }
        // 是否是已售HOUSE（type_id = "-99" 表示已售房源）
        if (!TextUtils.isEmpty(item.getType_id()) && item.getType_id().equals("-99")) {
            // For type_id "-99" the for-sale, open-home, heart and new-listing views are hidden,
            // but the heart's final state is set by the showCollect check further down.
            helper.setVisible(R.id.house_item_for_sale_img, false);
            helper.setVisible(R.id.house_item_open_home_label, false);
            helper.setVisible(R.id.house_item_collect_img, false);
            helper.setGone(R.id.house_item_new_listing_img, false);
            // 显示已售房源 售出时间
            if (item.getSold_info() != null && !TextUtils.isEmpty(item.getSold_info().getSold_date())) {
                // Builds "<sold-date label> <date>", with DateUtils reformatting the stored sold
                // date to the "dd MMM yyyy" pattern.
                soldDateBuilder.setLength(0);
                helper.setText(R.id.house_item_sold_date, soldDateBuilder.append(BaseApplication.getResString(R.string.house_list_item_sold_date)).append(" ").append(DateUtils.getRuleTime(item.getSold_info().getSold_date(), "dd MMM yyyy")));
                helper.setVisible(R.id.house_item_sold_date, true);
            } else {
                helper.setVisible(R.id.house_item_sold_date, false);
            }
        } else {
            // 如果是未售HOUSE，才显示收藏
            helper.setVisible(R.id.house_item_collect_img, true);
            helper.setVisible(R.id.house_item_sold_date, false);
        }
        // 收藏按钮是否显示
        if (showCollect) {
            // This runs after the sold branch, so showCollect alone decides the heart: true shows
            // it on every row and false hides it on every row.
            helper.setVisible(R.id.house_item_collect_img, true);
        } else {
            helper.setVisible(R.id.house_item_collect_img, false);
        }
        // 整个ITEM点击事件
        helper.getConvertView().setOnClickListener(new HouseClickListener(imageView, helper.getLayoutPosition()));
        // 收藏点击事件
        helper.setOnClickListener(R.id.house_item_collect_img, new CollectClickListener(helper, helper.getLayoutPosition()));

        // Status "2" replaces the price with the just-sold string; any other status, including
        // null, shows getPrice_bold().
        if (TextUtils.equals(item.getStatus(), "2")) {
            helper.setText(R.id.house_item_price_txt, BaseApplication.getResString(R.string.house_list_just_sold));
        } else {
            helper.setText(R.id.house_item_price_txt, item.getPrice_bold());
        }
        // Example: street "1 Example St", suburb "Alpha" and district "Beta" give "1 Example
        // St\nAlpha, Beta" on two lines.
        addressBuilder.setLength(0);
        helper.setText(R.id.house_item_address_txt, addressBuilder.append(item.getStreet()).append("\n").append(item.getSuburb()).append(", ").append(item.getDistrict()));
        helper.setText(R.id.house_item_details_txt, HouseSpannable.getHouseListTitle(item.getBedrooms(), item.getBathrooms(), item.getCarspaces()));

        // The select marker is shown only in edit mode, and its checked or unchecked icon follows
        // item.isSelect().
        if (isEdit()) {
            helper.setGone(R.id.house_item_select_img, true);
        } else {
            helper.setGone(R.id.house_item_select_img, false);
        }
        if (item.isSelect()) {
            helper.setImageResource(R.id.house_item_select_img, R.mipmap.icon_select_more_yes);
        } else {
            helper.setImageResource(R.id.house_item_select_img, R.mipmap.icon_select_more_no);
        }
    }

    public boolean isEdit() {
        return edit;
    }

    /**
     * notifyDataSetChanged rebinds every row, so each convert call reads the new flag and shows or
     * hides the select marker.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    private boolean edit = false;

    public SavedPropertiesAdapter(int layoutResId, @Nullable List<HouseListBean> data, boolean showCollect) {
        super(layoutResId, data);
        this.showCollect = showCollect;
    }

    /**
     * 收藏点击事件
     */
    private class CollectClickListener implements View.OnClickListener {

        private int position;

        /**
         * Only the position is kept; the click reads the bean again from getData() at that index.
         */
        public CollectClickListener(BaseViewHolder helper, int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 如果没有登录，先跳去登录
            if (!UserConfig.isLogin(mContext, LoginActivity.class)) {
                return;
            }
            // This is reached only when UserConfig.isLogin returns true; a null entry at the
            // stored index then ends the click before any dialog appears.
            if (getData().get(position) == null) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new DialogLoading(mContext);
            }
            // The dialog stays up until one of the HttpListener callbacks dismisses it.
            loadingDialog.showLoading();
            // The current favourite flag picks the call: an existing favourite is cancelled with
            // collectHouseCancel, otherwise collectHouse adds it. Both calls pass flag 0 and the
            // house id.
            if (getData().get(position).is_favourite()) {
                HouseApi.collectHouseCancel(0, getData().get(position).getId(), new HttpListener() {
                    @Override
                    public void HttpSucceed(int flag, String responseBody, Headers headers, Object object) {
                        // On success the local flag is flipped, and notifyItemChanged rebinds just
                        // this row so convert redraws the heart icon from the new flag.
                        getData().get(position).setIs_favourite(false);
                        loadingDialog.dismiss();
                        notifyItemChanged(position);
                        ToastUtil.show(R.string.house_details_collect_no, 1);
                    }

                    @Override
                    public void HttpFail(int flag) {
                        // On failure only the dialog is closed, and the bean and icon keep their
                        // previous state.
                        loadingDialog.dismiss();
                    }
                });
            } else {
                HouseApi.collectHouse(0, getData().get(position).getId(), new HttpListener() {
                    @Override
                    public void HttpSucceed(int flag, String responseBody, Headers headers, Object object) {
                        getData().get(position).setIs_favourite(true);
                        loadingDialog.dismiss();
                        notifyItemChanged(position);
                        ToastUtil.show(R.string.house_details_collect_yes, 1);
                    }

                    @Override
                    public void HttpFail(int flag) {
                        loadingDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * 当前ITEM 根据类型区分如何进详情
     */
    private class HouseClickListener implements View.OnClickListener {

        private int position;
        private View view;

        /**
         * The view is the row's image view, which is passed to HouseDetails.start together with
         * the bean.
         */
        public HouseClickListener(View view, int position) {
            this.view = view;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The stored layout position is used directly as the index into getData().
            HouseListBean bean = getData().get(position);
            startHouseDetails(bean);
        }

        /**
         * 跳转进详情界面
         *
         * @param bean 列表中点击的房源
         */
        private void startHouseDetails(HouseListBean bean) {
            // A null bean at that index is ignored, and nothing is opened.
            if (bean == null) {
                return;
            }
            // house details
            HouseDetails.start(mContext, bean.getId(), bean.getType_id(), bean.getProperty_id(), bean, view);
        }
    }

}
