/*
 * Draws a row of news category tabs. The tab at the position passed to the constructor gets a
 * white label on a green oval, and every other tab gets a gray label on an outline oval.
 */
package com.obtalor.oneroof.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.NewCategoryBean;
import com.obtalor.uikit.R;

import java.util.List;

public class NewTabsAdapter extends BaseQuickAdapter {

    /**
     * Set only in the constructor; nothing in this class changes it afterwards.
     */
    private int selectedPosition;

    public NewTabsAdapter(@Nullable List<NewCategoryBean> data, int selectPosition) {
        super(R.layout.item_news_tabs, data);
        selectedPosition = selectPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        NewCategoryBean newCategoryBean = (NewCategoryBean) item;
        helper.setText(R.id.tv_tab_name, newCategoryBean.getName());
        // Compares adapter positions, so with selectPosition 2 the third tab is highlighted.
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setTextColor(R.id.tv_tab_name, BaseApplication.getResColor(R.color.colorWhite));
            helper.setBackgroundRes(R.id.tv_tab_name, R.drawable.oval_green_4);
        } else {
            helper.setTextColor(R.id.tv_tab_name, BaseApplication.getResColor(R.color.colorGraySuitable));
            helper.setBackgroundRes(R.id.tv_tab_name, R.drawable.oval_tr_line_4);
        }
    }
}
