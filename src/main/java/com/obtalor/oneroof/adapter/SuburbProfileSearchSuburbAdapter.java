/*
 * Shows suburb search results as one highlighted label per row. <mark> tags in the label become a
 * green font tag, which is rendered through Html.fromHtml.
 */
package com.obtalor.oneroof.adapter;

import android.text.Html;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.SearchSuburbBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.uikit.R;

import java.util.List;

public class SuburbProfileSearchSuburbAdapter extends BaseQuickAdapter<SearchSuburbBean, BaseViewHolder> {

    public SuburbProfileSearchSuburbAdapter(@Nullable List<SearchSuburbBean> data) {
        super(R.layout.item_suburb_profile_search_suburb, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchSuburbBean item) {
        if (item == null) {
            return;
        }
        // For example, "a<mark>b</mark>" becomes "a", then UserConfig.FONT_GREEN, then "b</font>".
        // A null label would throw here.
        helper.setText(R.id.item_suburb_profile_search_suburb_label, Html.fromHtml(item.getLabel().replaceAll("<mark>", UserConfig.FONT_GREEN).replaceAll("</mark>", "</font>")));
    }
}
