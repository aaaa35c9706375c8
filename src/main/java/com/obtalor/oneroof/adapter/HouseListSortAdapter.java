/*
 * Binds one sort option row: its key as text, plus a check icon tinted for commercial or
 * residential mode. A selected option gets the accent colour and a visible check.
 */
package com.obtalor.oneroof.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.HouseListSortBean;
import com.obtalor.uikit.R;

import java.util.List;

/**
 * sort adapter (datatype=HouseListSortBean)
 */
public class HouseListSortAdapter extends BaseQuickAdapter<HouseListSortBean, BaseViewHolder> {
    /**
     * Fixed at construction; there is no setter, so the tint cannot change for the life of the
     * adapter.
     */
    private boolean commercial;

    public HouseListSortAdapter(boolean commercial, @Nullable List<HouseListSortBean> data) {
        super(R.layout.house_list_sort_item, data);
        this.commercial = commercial;
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseListSortBean item) {
        final TextView textView = helper.getView(R.id.layoutTop_text);
        textView.setText(item.getKey());
        // Clears any compound drawable on all four sides that a recycled text view may still hold.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        //icon
        int iconRes=commercial?R.mipmap.icon_select_more_yes_commercial:R.mipmap.icon_select_more_yes;
        helper.setImageResource(R.id.layoutTop_iv,iconRes);

        //设置颜色
        int colorRes = commercial? R.color.colorCommercial:R.color.colorGreen;
        // Both branches set colour and check visibility, so a recycled row never keeps the
        // previous option's selected look.
        if (item.isSelect()) {
            helper.setTextColor(R.id.layoutTop_text, BaseApplication.getResColor(colorRes));
            //显示对号
            helper.setVisible(R.id.layoutTop_iv,true);
        } else {
            helper.setTextColor(R.id.layoutTop_text, BaseApplication.getResColor(R.color.colorGrayMore));
            //隐藏对号
            helper.setVisible(R.id.layoutTop_iv,false);
        }
    }
}
