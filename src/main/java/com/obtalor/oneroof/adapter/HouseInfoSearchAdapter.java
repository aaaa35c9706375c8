/*
 * Binds search results of three kinds chosen by item type: 1 is a section title, while 2 (suburb)
 * and 3 (property) share one record layout. convert dispatches on the holder's view type and casts
 * item.getData() to the bean for that type, so each item's type and data must agree or the cast
 * fails. Labels then have their mark tags swapped before being rendered as HTML.
 */
package com.obtalor.oneroof.adapter;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.HouseInfoSearchBean;
import com.obtalor.baseutils.bean.HouseInfoSearchPropertyBean;
import com.obtalor.baseutils.bean.HouseInfoSearchSuburbBean;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.uikit.R;

import java.util.List;

public class HouseInfoSearchAdapter extends BaseMultiItemQuickAdapter<HouseInfoSearchBean, BaseViewHolder> {

    public HouseInfoSearchAdapter(@Nullable List<HouseInfoSearchBean> data) {
        super(data);

        // 1: title, 2: suburb, 3: property
        addItemType(1, R.layout.item_house_info_search_title);
        addItemType(2, R.layout.item_house_info_search_record);
        addItemType(3, R.layout.item_house_info_search_record);
    }

    @Override
    protected final void convert(BaseViewHolder helper, HouseInfoSearchBean item) {

        int itemType = helper.getItemViewType();
        // Types other than 1, 2 or 3 bind nothing.
        switch (itemType) {
            case 1:
                helper.setText(R.id.tv_title, item.getTitle());
                break;
            case 2:
                convertSuburb(helper, (HouseInfoSearchSuburbBean) item.getData());
                break;
            case 3:
                convertProperty(helper, (HouseInfoSearchPropertyBean) item.getData());
                break;
        }
    }

    public void convertProperty(BaseViewHolder helper, HouseInfoSearchPropertyBean data) {
        // A null or empty label returns early, leaving tv_label with whatever the reused view last
        // showed.
        if (data == null || TextUtils.isEmpty(data.getLabel())) {
            return;
        }

        // Each <mark> becomes UserConfig.FONT_GREEN and each </mark> a closing font tag, so the
        // marked span is wrapped before Html.fromHtml parses it.
        String result = data.getLabel()
                .replaceAll("<mark>", UserConfig.FONT_GREEN)
                .replaceAll("</mark>", "</font>");
        helper.setText(R.id.tv_label, Html.fromHtml(result));
    }

    public void convertSuburb(BaseViewHolder helper, HouseInfoSearchSuburbBean data) {
        if (data == null || TextUtils.isEmpty(data.getLabel())) {
            return;
        }

        String result = data.getLabel()
                .replaceAll("<mark>", UserConfig.FONT_GREEN)
                .replaceAll("</mark>", "</font>");
        helper.setText(R.id.tv_label, Html.fromHtml(result));
    }

}
