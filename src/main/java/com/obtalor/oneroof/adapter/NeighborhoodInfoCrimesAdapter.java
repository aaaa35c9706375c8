/*
 * Lists neighbourhood crime records, one row per HouseCrimesDataBean in a single layout, showing
 * the date string, the category as title and the activity as content, each passed to setText
 * without formatting.
 */
package com.obtalor.oneroof.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.HouseCrimesDataBean;
import com.obtalor.uikit.R;

import java.util.List;

/**
 * 犯罪列表项目
 */
public class NeighborhoodInfoCrimesAdapter extends BaseQuickAdapter<HouseCrimesDataBean, BaseViewHolder> {

    public NeighborhoodInfoCrimesAdapter(@Nullable List<HouseCrimesDataBean> data) {
        super(R.layout.a_item_neighborhood_info_crimes, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseCrimesDataBean item) {
        // 加载数据
        helper.setText(R.id.tv_item_neighborhood_crimes_time, item.getDate_string());
        // The category fills the title view and the activity the content view, as plain text.
        helper.setText(R.id.tv_item_neighborhood_crimes_title, item.getCategory());
        helper.setText(R.id.tv_item_neighborhood_crimes_content, item.getActivity());
    }
}
