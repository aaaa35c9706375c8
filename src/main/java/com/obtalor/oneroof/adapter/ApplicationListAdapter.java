/*
 * Shows applications as cards, each with an optional linked house summary, a creation date, a
 * draft or sent status icon, a multi-line description and a select icon. A shared edit flag,
 * changed through setEdit, decides whether the select icons show, and flipping it redraws all
 * rows. Share taps go out through the adapter's item child click listener, while taps on the house
 * block open the house details screen directly.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.ApplicationListBean;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.uikit.R;

import java.util.List;

public class ApplicationListAdapter extends BaseQuickAdapter<ApplicationListBean, BaseViewHolder> {

    /**
     * When true, rows show their select icon; convert reads it on every bind.
     */
    private boolean edit = false;

    private StringBuilder descriptionBuilder = new StringBuilder();

    public ApplicationListAdapter(List<ApplicationListBean> data) {
        super(R.layout.item_application_list, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, ApplicationListBean bean) {
        // Without a house the whole house block is hidden and its fields are left untouched.
        if (bean.getHouse() != null) {
            holder.setVisible(R.id.application_list_ll_house, true);
            holder.setText(R.id.application_list_tv_address, bean.getHouse().getTeaser());
            holder.setText(R.id.application_list_tv_title, HouseSpannable.getHouseListTitle(bean.getHouse().getBedrooms(), bean.getHouse().getBathrooms(), bean.getHouse().getCarspaces()));
            ImageView iv = holder.getView(R.id.application_list_iv);
            // The first image loads at size 200; a null or empty image list falls back to the
            // no-data picture.
            if (bean.getHouse().getImages() != null && !bean.getHouse().getImages().isEmpty()) {
                Glide.with(mContext)
                        .load(ImageUrlUtils.ImageUrlFormat(bean.getHouse().getImages().get(0), 200))
                        .into(iv);
            } else {
                Glide.with(mContext)
                        .load(R.mipmap.ic_picture_nodata)
                        .into(iv);
            }
        } else {
            holder.setVisible(R.id.application_list_ll_house, false);
        }
        holder.setText(R.id.application_list_tv_time, DateUtils.getRuleTime(bean.getCreate_at(), "dd MMM yyyy EEE"));

        // Only a status id of exactly "1" shows the sent icon; null, empty or any other value
        // shows draft.
        if (TextUtils.isEmpty(bean.getStatus_id()) || !bean.getStatus_id().equals("1")) {
            holder.setImageResource(R.id.application_list_iv_status, R.mipmap.icon_application_status_draft);
        } else {
            holder.setImageResource(R.id.application_list_iv_status, R.mipmap.icon_application_status_sent);
        }

        descriptionBuilder.setLength(0);
        // Lines are joined with newlines and no trailing separator, so a list of "A" and "B" gives
        // "A", a newline, then "B"; a null list leaves the text empty.
        if (bean.getDescription() != null) {
            for (String s : bean.getDescription()) {
                if (descriptionBuilder.length() != 0) {
                    descriptionBuilder.append("\n");
                }
                descriptionBuilder.append(s);
            }
        }


        holder.setText(R.id.application_list_tv_description, descriptionBuilder.toString());

        holder.addOnClickListener(R.id.application_list_tv_share);
        // A new listener is attached on each bind so that it always holds this row's house, which
        // may be null.
        holder.setOnClickListener(R.id.application_list_ll_house, new houseClickListener(bean.getHouse()));

        if (isEdit()) {
            // setGone with true keeps the view visible and with false removes it from layout, so
            // the select icon appears only in edit mode.
            holder.setGone(R.id.application_list_iv_select, true);
        } else {
            holder.setGone(R.id.application_list_iv_select, false);
        }

        if (bean.isSelect()) {
            holder.setImageResource(R.id.application_list_iv_select, R.mipmap.icon_select_more_yes);
        } else {
            holder.setImageResource(R.id.application_list_iv_select, R.mipmap.icon_select_more_no);
        }
    }

    public boolean isEdit() {
        return edit;
    }

    /**
     * Every row must rebind to show or hide its select icon, which is why the whole list is
     * refreshed.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }


    private class houseClickListener implements View.OnClickListener {

        private HouseListBean house;

        public houseClickListener(HouseListBean house) {
            this.house = house;
        }

        @Override
        public void onClick(View view) {
            if (house == null) return;
            // A missing type id is replaced with "5" on the bean itself before the details screen
            // starts, so the change stays in the list's data.
            if (TextUtils.isEmpty(house.getType_id())) {
                house.setType_id("5");
            }
            HouseDetails.start(mContext, house.getId(), house.getType_id(), house.getProperty_id(), house, null);
        }
    }
}
