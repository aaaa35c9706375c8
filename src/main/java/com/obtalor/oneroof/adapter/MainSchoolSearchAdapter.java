/*
 * Shows school search suggestions, one row per SchoolSearchBean in a single layout. The label's
 * <mark> and </mark> tags are swapped for UserConfig.FONT_GREEN and a closing font tag, and
 * Html.fromHtml renders the result so matched text is coloured; getLabel must be non-null.
 */
package com.obtalor.oneroof.adapter;

import android.text.Html;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.SchoolSearchBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.uikit.R;

import java.util.List;

/**
 * 学校搜索
 */
public class MainSchoolSearchAdapter extends BaseQuickAdapter<SchoolSearchBean, BaseViewHolder> {

    public MainSchoolSearchAdapter(@Nullable List<SchoolSearchBean> data) {
        super(R.layout.a_item_house_info_school_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolSearchBean item) {
        helper.setText(R.id.tv_news_search_item_title,
                Html.fromHtml(item.getLabel()
                        .replaceAll("<mark>", UserConfig.FONT_GREEN)
                        .replaceAll("</mark>", "</font>")));
    }
}
