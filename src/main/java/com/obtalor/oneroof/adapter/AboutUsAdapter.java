/*
 * Shows each AboutUsBean in a list as an item_about_us row whose label view gets the bean's label.
 */
package com.obtalor.oneroof.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.AboutUsBean;
import com.obtalor.oneroof.R;

import java.util.List;

public class AboutUsAdapter extends BaseQuickAdapter {

    public AboutUsAdapter(@Nullable List data) {
        super(R.layout.item_about_us, data);
    }

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        // The list is raw, so each item is cast, and an item of any other type throws
        // ClassCastException.
        AboutUsBean bean = (AboutUsBean) item;
        helper.setText(R.id.label, bean.getLabel());
    }

}
