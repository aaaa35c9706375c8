/*
 * Shows the house-viewing history as cards, each built from the HouseListBean inside a
 * SeeHistoryBean. convert sets the cover image, the status badges, the price, the address, the
 * room summary and the multi-select box, which shows only in edit mode. A row whose type id is
 * "-99" hides the listing badges and the favourite icon and shows a formatted sold date. A tap on
 * the card opens HouseDetails and passes the cover image view along. A tap on the favourite icon
 * checks login, then opens DialogFolderList. The dialog's callback updates the bean and redraws
 * that row. The click listeners capture the row's layout position when the row is bound.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.SeeHistoryBean;
import com.obtalor.baseutils.listener.OnFolderListener;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.oneroof.dialog.DialogFolderList;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.uikit.R;

import java.util.List;

public class SeeHistoryAdapter extends BaseQuickAdapter<SeeHistoryBean, BaseViewHolder> {

    public SeeHistoryAdapter(int layoutResId, List<SeeHistoryBean> data) {
        super(layoutResId, data);
    }

    /**
     * Shared by all rows; each one is cleared before use so text from the previous row is not
     * kept.
     */
    private StringBuilder addressBuilder = new StringBuilder();
    private StringBuilder soldDateBuilder = new StringBuilder();

    @Override
    protected void convert(BaseViewHolder helper, SeeHistoryBean contentsBean) {
        // A null record or a null house returns before any view is touched, so a recycled view
        // keeps its old content.
        if (contentsBean == null) {
            return;
        }
        HouseListBean houseListBean = contentsBean.getHouse();
        if (houseListBean == null) {
            return;
        }
        ImageView imageBackground = helper.getView(R.id.image_background);
        if (houseListBean.getImages() != null && houseListBean.getImages().size() > 0) {
            // The first image is requested at width 640. Without images a placeholder is loaded
            // through Glide too, which stops the old request on that view.
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(houseListBean.getImages().get(0), 640)).into(imageBackground);
        } else {
            Glide.with(mContext).load(R.mipmap.ic_picture_nodata).into(imageBackground);
        }

        //Favorite
        if (houseListBean.is_favourite()) {
            helper.setImageResource(R.id.image_collect, R.mipmap.icon_house_item_collect_yes);
        } else {
            helper.setImageResource(R.id.image_collect, R.mipmap.icon_house_item_collect_no);
        }

        //Note
        if (TextUtils.isEmpty(houseListBean.getMy_note())) {
            helper.setGone(R.id.text_house_pay, false);
        } else {
            helper.setGone(R.id.text_house_pay, true);
        }

        if (houseListBean.isNew_house() || houseListBean.getProject_of_house() != null) {
            helper.setGone(R.id.text_house_project, true);
        } else {
            helper.setGone(R.id.text_house_project, false);
        }
        if (houseListBean.isNew_listing()) {
            helper.setGone(R.id.text_house_listing, true);
        } else {
            helper.setGone(R.id.text_house_listing, false);
        }

        if (houseListBean.getOpen_homes() != null) {
            helper.setGone(R.id.text_house_open, true);
        } else {
            helper.setGone(R.id.text_house_open, false);
        }

        helper.setText(R.id.text_house_open, houseListBean.getOpenHomeLabel());

        if (!TextUtils.isEmpty(houseListBean.getVideo())) {
            helper.setGone(R.id.text_house_video, true);
        } else {
            helper.setGone(R.id.text_house_video, false);
        }

        // This block has to run after the badge toggles above, because it overrides the project,
        // open and listing badges for "-99" rows.
        if (!TextUtils.isEmpty(houseListBean.getType_id()) && houseListBean.getType_id().equals("-99")) {
            helper.setGone(R.id.text_house_project, false);
            helper.setGone(R.id.text_house_open, false);
            helper.setGone(R.id.text_house_listing, false);
            helper.setGone(R.id.image_collect, false);
            if (houseListBean.getSold_info() != null && !TextUtils.isEmpty(houseListBean.getSold_info().getSold_date())) {
                soldDateBuilder.setLength(0);
                // The text reads as the sold-date label, a space, then the date in "dd MMM yyyy"
                // form from DateUtils.getRuleTime.
                helper.setText(R.id.text_sold_date,
                        soldDateBuilder.append(BaseApplication.getResString(R.string.house_list_item_sold_date)).append(" ").append(DateUtils.getRuleTime(houseListBean.getSold_info().getSold_date(), "dd MMM yyyy")));
                helper.setGone(R.id.text_sold_date, true);
            } else {
                helper.setGone(R.id.text_sold_date, false);
            }
        } else {
            // The favourite icon is restored for every other type because the recycled view may
            // come from a "-99" row. The sold date is hidden for the same reason.
            helper.setGone(R.id.image_collect, true);
            helper.setGone(R.id.text_sold_date, false);
        }

        // New listeners are set on each bind so that the captured position matches the row this
        // view now shows.
        helper.getConvertView().setOnClickListener(new HouseClickListener(imageBackground, helper.getLayoutPosition()));
        helper.setOnClickListener(R.id.image_collect, new CollectClickListener(helper, helper.getLayoutPosition()));
        // Status "2" replaces the price with the "just sold" text.
        if (TextUtils.equals(houseListBean.getStatus(), "2")) {
            helper.setText(R.id.text_price, BaseApplication.getResString(R.string.house_list_just_sold));
        } else {
            helper.setText(R.id.text_price, houseListBean.getPrice_bold());
        }
        addressBuilder.setLength(0);
        // Laid out as "street", a line break, then "suburb, district".
        helper.setText(R.id.text_address_up, addressBuilder.append(houseListBean.getStreet()).append("\n").append(houseListBean.getSuburb()).append(", ").append(houseListBean.getDistrict()));
        helper.setText(R.id.list_item_see_history_title, HouseSpannable.getHouseListTitle_White(
                houseListBean.getBedrooms(),
                houseListBean.getBathrooms(),
                houseListBean.getCarspaces(),
                houseListBean.getCategory())
        );
        // Visibility follows the adapter-wide edit flag; the select icon follows this record's own
        // isSelect.
        if (isEdit()) {
            helper.setGone(R.id.image_select_more, true);
        } else {
            helper.setGone(R.id.image_select_more, false);
        }
        if (contentsBean.isSelect()) {
            helper.setImageResource(R.id.image_select_more, R.mipmap.icon_select_more_yes);
        } else {
            helper.setImageResource(R.id.image_select_more, R.mipmap.icon_select_more_no);
        }
    }

    /**
     * The helper argument is not kept; only the position is stored.
     */
    private class CollectClickListener implements View.OnClickListener {

        private int mPosition;

        public CollectClickListener(BaseViewHolder helper, int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View view) {
            // UserConfig.isLogin gets the login activity class; when it returns false the click
            // ends here.
            if (!UserConfig.isLogin(mContext, LoginActivity.class)) {
                return;
            }
            if (getData().get(mPosition) == null || getData().get(mPosition).getHouse() == null) {
                return;
            }
            DialogFolderList.newInstance(getData().get(mPosition).getHouse().getId()).setListener(new OnFolderListener() {
                @Override
                public void onCollectStatus(boolean status, boolean collect, String folder) {
                    // Checked again in the callback because the data may have changed while the
                    // dialog was open.
                    if (getData().get(mPosition) == null || getData().get(mPosition).getHouse() == null) {
                        return;
                    }
                    getData().get(mPosition).getHouse().setIs_favourite(status);
                    // The stored position indexes getData(); the header count is added to reach
                    // the adapter position for notifyItemChanged.
                    SeeHistoryAdapter.this.notifyItemChanged(mPosition + getHeaderLayoutCount());
                }
            }).show(((BaseActivity) mContext).getSupportFragmentManager(), "dialogCollect");
        }
    }

    /**
     * Holds the cover ImageView so that HouseDetails.start gets it as the shared view.
     */
    private class HouseClickListener implements View.OnClickListener {
        private View view;
        private int mPosition;

        public HouseClickListener(View view, int position) {
            this.view = view;
            this.mPosition = position;
        }

        @Override
        public void onClick(View view) {
            // getData() is indexed directly with the layout position captured at bind time.
            openHouseDetails(this.view, getData().get(mPosition).getHouse());
        }
    }

    private void openHouseDetails(View shareView, HouseListBean houseListBean) {
        if (houseListBean == null) {
            return;
        }
        // Passes the id, the type id, the property id and the whole bean, so details can use the
        // data already loaded.
        HouseDetails.start(mContext, houseListBean.getId(), houseListBean.getType_id(), houseListBean.getProperty_id(), houseListBean, shareView);
    }

    /**
     * Edit
     */
    private boolean edit = false;

    public boolean isEdit() {
        return edit;
    }

    /**
     * Redraws every row, because each bound row's select icon depends on this flag.
     */
    public void setEdit(boolean isEdit) {
        edit = isEdit;
        notifyDataSetChanged();
    }
}
