/*
 * Binds demographic values into chart legend rows. Each row shows the value as a whole percentage
 * on an oval whose drawable is picked by the category, plus the category name.
 */
package com.obtalor.oneroof.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.HouseDemographicsValueBean;
import com.obtalor.uikit.R;

import java.util.List;

public class HouseDemographicsChartAdapter extends BaseQuickAdapter {

    public HouseDemographicsChartAdapter(@Nullable List data) {
        super(R.layout.item_demographic_chart, data);
    }

    private StringBuilder textBuilder = new StringBuilder();

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        HouseDemographicsValueBean bean = (HouseDemographicsValueBean) item;
        StringBuilder builder = textBuilder;
        builder.setLength(0);

        // A null or non-integer value leaves 0, so the label reads "0%".
        int value = 0;
        try {
            value = Integer.valueOf(bean.getSuburb_value());
        } catch (Exception e) {
            e.printStackTrace();
        }

        helper.setText(R.id.txt_suburb_value, builder.append(value).append("%"));

        // Categories are matched exactly and case-sensitively against four names, and any other
        // name, including a differently cased one, gets the fallback drawable. The category must
        // not be null, since equals is called on it.
        if (bean.getCategory().equals("European")) {
            helper.setBackgroundRes(R.id.txt_suburb_value, R.drawable.oval_demographics_european);
        } else if (bean.getCategory().equals("Maori")) {
            helper.setBackgroundRes(R.id.txt_suburb_value, R.drawable.oval_demographics_maori);
        } else if (bean.getCategory().equals("Pacific")) {
            helper.setBackgroundRes(R.id.txt_suburb_value, R.drawable.oval_demographics_pacific);
        } else if (bean.getCategory().equals("Asian")) {
            helper.setBackgroundRes(R.id.txt_suburb_value, R.drawable.oval_demographics_asian);
        } else {
            helper.setBackgroundRes(R.id.txt_suburb_value, R.drawable.oval_demographics_other);
        }

        helper.setText(R.id.txt_category, bean.getCategory());
    }
}
