/*
 * Binds recently sold properties: street, category, room counts, an optional claimant line and
 * sold details. It also shows a distance from the user's position when coordinates were given to
 * the constructor.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.RecentSoldBean;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.MapUtils;
import com.obtalor.uikit.R;

import java.util.List;

public class RecentSoldAdapter extends BaseQuickAdapter {

    private String userLat;
    private String userLng;

    public RecentSoldAdapter(@Nullable List<RecentSoldBean> data, String userLat, String userLng) {
        super(R.layout.item_recent_sold, data);
        this.userLat = userLat;
        this.userLng = userLng;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        RecentSoldBean item = (RecentSoldBean) o;

        helper.setText(R.id.tv_sold_street, item.getStreet());

        // Distance appears only when both user coordinates are non-empty, as the MapUtils.distance
        // result followed by the distance_km string. Otherwise the field is blanked so a recycled
        // row shows no stale distance.
        if (!TextUtils.isEmpty(userLat) && !TextUtils.isEmpty(userLng)) {
            helper.setText(R.id.tv_sold_address, MapUtils.distance(userLat, userLng, item.getLat(), item.getLng()) + BaseApplication.getResString(R.string.distance_km));
        } else {
            helper.setText(R.id.tv_sold_address, "");
        }

        helper.setText(R.id.tv_sold_category, item.getCategory());
        helper.setText(R.id.tv_house_list_info, HouseSpannable.getHouseListTitle(item.getBedrooms(), item.getBathrooms(), item.getCarspaces()));

        // Calling setGone with false hides the claimant line when the value is null or empty.
        if (TextUtils.isEmpty(item.getClaim_by())) {
            helper.setGone(R.id.tv_sold_claim_by, false);
        } else {
            helper.setGone(R.id.tv_sold_claim_by, true);
            helper.setText(R.id.tv_sold_claim_by, item.getClaim_by());
        }

        // Both sold views are hidden when there is no sold info. With sold info, the label and a
        // date in DateUtils.CDay format are filled in below.
        helper.setVisible(R.id.tv_sold_date, item.getSold_info() != null);
        helper.setVisible(R.id.tv_sold_label_dot, null != item.getSold_info());

        if (null != item.getSold_info()) {
            helper.setText(R.id.tv_sold_label_dot, item.getSold_info().getSoldLabel());
            helper.setText(R.id.tv_sold_date, BaseApplication.getResString(R.string.house_list_item_sold_date) + " " + DateUtils.getRuleTime(item.getSold_info().getSold_date(), DateUtils.CDay));
        }
    }
}
