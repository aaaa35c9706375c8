/*
 * Binds one school per list row: a thumbnail, either the distance from the user's coordinates or
 * the school's address, gender, a deciles line, zone status, a state/year line and tags. The
 * constructors store the user's coordinates and a hideLocation flag, which is false by default,
 * and convert reads them on every row. A single StringBuilder field is cleared and refilled to
 * compose the location, deciles and state lines.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.SchoolBean;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.MapUtils;
import com.obtalor.baseutils.view.SchoolTagView;
import com.obtalor.uikit.R;

import java.util.List;

public class HouseInfoDetailsSchoolAdapter extends BaseQuickAdapter<SchoolBean, BaseViewHolder> {

    private String userLat;
    private String userLng;
    private boolean hideLocation = false;

    public HouseInfoDetailsSchoolAdapter(@Nullable List<SchoolBean> data, String userLat, String userLng) {
        this(data, userLat, userLng, false);
    }

    public HouseInfoDetailsSchoolAdapter(@Nullable List<SchoolBean> data, String userLat, String userLng, boolean hideLocation) {
        super(R.layout.item_house_info_details_school, data);
        this.userLat = userLat;
        this.userLng = userLng;
        this.hideLocation = hideLocation;
    }

    /**
     * Reused for every line and every row, so each use starts with setLength(0) to drop earlier
     * text.
     */
    private StringBuilder textBuilder = new StringBuilder();

    @Override
    protected final void convert(BaseViewHolder helper, SchoolBean item) {

        ImageView ivUrl = helper.getView(R.id.iv_school_image);
        // With no icon the bundled default image is shown; otherwise Glide loads the URL that
        // ImageUrlUtils.ImageUrlFormat builds from the icon and 320.
        if (TextUtils.isEmpty(item.getIcon())) {
            ivUrl.setImageResource(R.mipmap.pic_default_school);
        } else {
            Glide.with(mContext).load(ImageUrlUtils.ImageUrlFormat(item.getIcon(), 320)).into(ivUrl);
        }

        String userLat = this.userLat;
        String userLng = this.userLng;
        boolean latEmpty = TextUtils.isEmpty(userLat);
        StringBuilder textBuilder = this.textBuilder;
        // If either user coordinate is missing no distance can be computed, so the address is
        // shown instead; otherwise the MapUtils.distance result gets a suffix, e.g. a result of
        // 2.5 gives "2.5 km away".
        if (latEmpty || TextUtils.isEmpty(userLng)) {
            helper.setText(R.id.tv_location, item.getAddress());
        } else {
            textBuilder.setLength(0);
            textBuilder.append(MapUtils.distance(userLat, userLng, item.getLat(), item.getLng()));
            textBuilder.append(" km away");
            helper.setText(R.id.tv_location, textBuilder);
        }
        if (TextUtils.isEmpty(item.getGender())) {
            helper.setGone(R.id.tv_gender, false);
        } else {
            helper.setGone(R.id.tv_gender, true);
            helper.setText(R.id.tv_gender, item.getGender());
        }

        // Built as label, colon and score with no space, e.g. a score of 8 gives the label
        // followed by ":8".
        textBuilder.setLength(0);
        textBuilder.append(BaseApplication.getResString(R.string.house_details_school_deciles));
        textBuilder.append(":");
        textBuilder.append(item.getScore());
        helper.setText(R.id.tv_school_deciles, textBuilder.toString());
        helper.setText(R.id.tv_school_name, item.getName());

        if (item.isZoned()) {
            helper.setText(R.id.tv_school_zone, BaseApplication.getResString(R.string.house_details_school_in_zone));
        } else {
            helper.setText(R.id.tv_school_zone, BaseApplication.getResString(R.string.house_details_school_non_zone));
        }

        // The zone and location text are still set above, and this flag only toggles their
        // visibility. Both branches set visibility because views are recycled between rows.
        if (hideLocation) {
            helper.setVisible(R.id.tv_school_zone, false);
            helper.setVisible(R.id.tv_location, false);
        } else {
            helper.setVisible(R.id.tv_school_zone, true);
            helper.setVisible(R.id.tv_location, true);
        }
        // Joins state and year with ", " only when both are present, so a lone year gets no
        // leading comma and two empty values give an empty line.
        textBuilder.setLength(0);
        if (!TextUtils.isEmpty(item.getState())) {
            textBuilder.append(item.getState());
        }
        if (!TextUtils.isEmpty(item.getYear())) {
            if (textBuilder.length() != 0) {
                textBuilder.append(", ");
            }
            textBuilder.append(item.getYear());
        }
        helper.setText(R.id.tv_school_state, textBuilder);

        SchoolTagView tagView = helper.getView(R.id.stv);
        tagView.setData(item.getTags());
    }

}
