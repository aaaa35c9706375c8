/*
 * Shows region labels and colors each one by the selected flag in its RegionBean: green text on
 * white when selected, gray text on the background color otherwise.
 */
package com.obtalor.oneroof.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.RegionBean;
import com.obtalor.uikit.R;

import java.util.List;

public class RegionAdapter extends BaseQuickAdapter<RegionBean, BaseViewHolder> {

    public RegionAdapter(List<RegionBean> data) {
        super(R.layout.item_region, data);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, RegionBean entity) {
        baseViewHolder.setText(R.id.tv_region_name, entity.getLabel());

        // Selection is kept in the data, so a caller changes it by updating the beans' flags and
        // notifying the adapter; nothing here limits how many regions are marked at once.
        if (entity.isSelect()) {
            baseViewHolder.setTextColor(R.id.tv_region_name, BaseApplication.getResColor(R.color.colorGreen));
            baseViewHolder.setBackgroundColor(R.id.tv_region_name, BaseApplication.getResColor(R.color.colorWhite));
        } else {
            baseViewHolder.setTextColor(R.id.tv_region_name, BaseApplication.getResColor(R.color.colorGraySuitable));
            baseViewHolder.setBackgroundColor(R.id.tv_region_name, BaseApplication.getResColor(R.color.colorBg));
        }
    }

}
