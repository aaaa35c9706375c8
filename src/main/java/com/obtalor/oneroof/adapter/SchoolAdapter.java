/*
 * Binds a list of schools into item_school rows, one row per SchoolBean, with a user position
 * fixed when the adapter is built. If both coordinates are non-empty, each row shows a distance
 * computed by MapUtils; otherwise it shows the school address instead. The score, level and gender
 * labels are hidden when their values are empty. The logo is loaded with Glide using the app's
 * circle options. Two StringBuilders are shared across all rows and are cleared before each use.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.SchoolBean;
import com.obtalor.baseutils.utils.MapUtils;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.uikit.R;

import java.util.List;

public class SchoolAdapter extends BaseQuickAdapter<SchoolBean, BaseViewHolder> {

    /**
     * Stored as strings and passed unchanged to MapUtils.distance; an empty value on either one
     * switches every row to showing its address.
     */
    private String userLat, userLng;

    public SchoolAdapter(String userLat, String userLng, List<SchoolBean> data) {
        super(R.layout.item_school, data);
        this.userLat = userLat;
        this.userLng = userLng;
    }

    /**
     * Reused for every bound row to build the score text, so it must be reset before appending.
     */
    private StringBuilder scoreBuilder = new StringBuilder();
    private StringBuilder distanceBuilder = new StringBuilder();


    /**
     * Every optional label is set in both branches because rows are recycled. Without the hide
     * branch, a school with no score would keep the label of the row the view last showed.
     */
    @Override
    protected void convert(BaseViewHolder helper, SchoolBean item) {
        //Location
        if (!TextUtils.isEmpty(userLat) && !TextUtils.isEmpty(userLng)) {
            // Clearing the builder first stops the previous row's text from staying in front; the
            // row reads, for example, "<distance> km away".
            distanceBuilder.setLength(0);
            helper.setText(R.id.text_distance, distanceBuilder.append(MapUtils.distance(userLat, userLng, item.getLat(), item.getLng())).append(" km away"));
        } else {
            helper.setText(R.id.text_distance, item.getAddress());
        }

        //Title
        helper.setText(R.id.text_title, item.getName());

        //Score
        if (TextUtils.isEmpty(item.getScore())) {
            helper.setGone(R.id.text_score, false);
        } else {
            scoreBuilder.setLength(0);
            // For a score of "8" the text becomes the deciles label followed by ":8/10".
            helper.setText(R.id.text_score, scoreBuilder.append(BaseApplication.getResString(R.string.house_details_school_deciles)).append(":").append(item.getScore()).append("/10"));
            helper.setGone(R.id.text_score, true);
        }

        //Level
        if (TextUtils.isEmpty(item.getLevel())) {
            helper.setGone(R.id.text_level, false);
        } else {
            helper.setText(R.id.text_level, item.getLevel());
            helper.setGone(R.id.text_level, true);
        }

        //Gender
        if (TextUtils.isEmpty(item.getGender())) {
            helper.setGone(R.id.text_gender_type, false);
        } else {
            helper.setText(R.id.text_gender_type, item.getGender());
            helper.setGone(R.id.text_gender_type, true);
        }

        //Logo
        ImageView imageLogo = helper.getView(R.id.image_logo);
        // A school with no icon gets the bundled default picture, so a recycled row never keeps
        // another school's logo.
        if (TextUtils.isEmpty(item.getIcon())) {
            imageLogo.setImageResource(R.mipmap.pic_default_school);
        } else {
            Glide.with(mContext).load(item.getIcon()).apply(MyApplication.getInstance().getDefaultCircleOptions()).into(imageLogo);
        }
    }
}
