/*
 * Binds property cards in a map list: each card shows a price or price range, an address, a room
 * and area summary and a type badge. convert first sizes the card by its position, then fills text
 * only for non-null items. The screen width is read once when the adapter is created, and one
 * StringBuilder field is reused to compose the price range.
 */
package com.obtalor.oneroof.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.HouseInfoSimpleDetailsBean;
import com.obtalor.baseutils.spannable.HouseSpannable;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.uikit.R;

import java.util.List;

public class HouseInfoMapAdapter extends BaseQuickAdapter<HouseInfoSimpleDetailsBean, BaseViewHolder> {

    private StringBuilder priceBuilder = new StringBuilder();

    public HouseInfoMapAdapter(@Nullable List<HouseInfoSimpleDetailsBean> data) {
        super(R.layout.item_house_info_map, data);
    }

    private int screenWidth = ScreenUtil.getScreenWidth();

    @Override
    protected final void convert(BaseViewHolder helper, HouseInfoSimpleDetailsBean item) {
        RelativeLayout rl = helper.getView(R.id.rl);

        int screenWidth = this.screenWidth;
        // The first card shows only the left spacer and the last only the right one, and both are
        // screen width minus getPxByDp(60). Middle cards have no spacers and lose getPxByDp(120),
        // e.g. on a 1080 px screen where those calls return 180 and 360, widths are 900 and 720. A
        // single-item list takes the first branch.
        if (helper.getLayoutPosition() == 0) {
            //第一个
            helper.setGone(R.id.v_space_left, true);
            helper.setGone(R.id.v_space_right, false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth - ScreenUtil.getPxByDp(60), ScreenUtil.getPxByDp(100));
            rl.setLayoutParams(layoutParams);
        } else if (helper.getLayoutPosition() >= getData().size() - 1) {
            helper.setGone(R.id.v_space_left, false);
            helper.setGone(R.id.v_space_right, true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth - ScreenUtil.getPxByDp(60), ScreenUtil.getPxByDp(100));
            rl.setLayoutParams(layoutParams);
        } else {
            helper.setGone(R.id.v_space_left, false);
            helper.setGone(R.id.v_space_right, false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth - ScreenUtil.getPxByDp(120), ScreenUtil.getPxByDp(100));
            rl.setLayoutParams(layoutParams);
        }

        // Sizing runs before this check, so a null item still gets its spacing and width but keeps
        // whatever text its recycled view held.
        if (item == null) {
            return;
        }

        StringBuilder priceBuilder = this.priceBuilder;
        priceBuilder.setLength(0);
        // Only "avm" items with both bounds get a range such as "800k - 900k". In every other case
        // the builder stays empty and the plain price is shown.
        if (TextUtils.equals(item.getType(), "avm") && !TextUtils.isEmpty(item.getAvmLow()) && !TextUtils.isEmpty(item.getAvmHigh())) {
            priceBuilder.append(item.getAvmLow());
            priceBuilder.append(" - ");
            priceBuilder.append(item.getAvmHigh());
        }
        if (TextUtils.isEmpty(priceBuilder)) {
            helper.setText(R.id.tv_avm, item.getPrice());
        } else {
            helper.setText(R.id.tv_avm, priceBuilder);
        }
        helper.setText(R.id.tv_address, item.getAddress());
        helper.setText(R.id.tv_house_info, HouseSpannable.getHouseInfoContents(item.getBedrooms(), item.getBathrooms(), item.getCarSpaces(),
                item.getLandArea(), item.getFloorArea()));

        TextView tvType = helper.getView(R.id.tv_type);
        // Any type other than "sold" or "rv", including null, gets the "avm" badge.
        if (TextUtils.equals(item.getType(), "sold")) {
            tvType.setBackgroundResource(R.drawable.oval_house_info_map_sold);
            tvType.setText(BaseApplication.getResString(R.string.house_info_map_type_sold));
        } else if (TextUtils.equals(item.getType(), "rv")) {
            tvType.setBackgroundResource(R.drawable.oval_house_info_map_rv);
            tvType.setText(BaseApplication.getResString(R.string.house_info_map_type_rv));
        } else {
            tvType.setBackgroundResource(R.drawable.oval_house_info_map_avm);
            tvType.setText(BaseApplication.getResString(R.string.house_info_map_type_avm));
        }

    }

}
