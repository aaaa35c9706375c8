/*
 * Binds saved open homes into draggable rows: cover, address, day and time range, plus a location
 * button reported as a child click. One edit flag shared by all rows toggles the select icon and
 * the drag handle, and setEdit rebinds every row so they change together. Selection is read from
 * each bean, so a changed selection shows only after that row is rebound.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.SavedOpenHomeBean;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.uikit.R;

import java.util.List;

/**
 * 已存开放日列表（可拖动排序，编辑模式下可多选）
 */
public class SavedOpenHomeAdapter extends BaseItemDraggableAdapter<SavedOpenHomeBean, BaseViewHolder> {

    /**
     * Starts off, so rows first appear without select icons or drag handles.
     */
    private boolean edit = false;

    public SavedOpenHomeAdapter(int layoutResId, @Nullable List<SavedOpenHomeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected final void convert(BaseViewHolder helper, SavedOpenHomeBean item) {
        HouseListBean house = item.getHouse();
        ImageView imageView = helper.getView(R.id.house_item_img);
        // A missing house or an empty image list shows the no-data picture; otherwise only the
        // first image is loaded.
        if (house != null && house.getImages() != null && house.getImages().size() > 0) {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(house.getImages().get(0), 640)).into(imageView);
        } else {
            com.google.firebase.AppHelpers.loadImage(R.mipmap.ic_picture_nodata, Glide.with(mContext), imageView);
        }
        // A null house shows an empty address instead of failing.
        helper.setText(R.id.house_item_address_txt, house == null ? "" : house.getAddress());
        // Day, then the time range; with an empty end only the start time is shown.
        helper.setText(R.id.item_open_home_data, DateUtils.getRuleTime(item.getStart(), "EEE dd MMM"));
        String start = DateUtils.getRuleTime(item.getStart(), "hh:mmaa");
        String end = DateUtils.getRuleTime(item.getEnd(), "hh:mmaa");
        helper.setText(R.id.item_house_layout_time, TextUtils.isEmpty(end) ? start : start + " - " + end);
        // Taps on the location icon reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.image_location);
        // The select icon and the drag handle exist only in edit mode.
        helper.setGone(R.id.house_item_select_img, edit);
        helper.setGone(R.id.btn_drag, edit);
        // Set even while hidden, so the icon is already right when edit mode shows it.
        helper.setImageResource(R.id.house_item_select_img, item.isSelect() ? R.mipmap.icon_select_more_yes : R.mipmap.icon_select_more_no);
    }

    public boolean isEdit() {
        return edit;
    }

    /**
     * Rebinds every row so the select icons and drag handles appear or disappear together.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }
}
