/*
 * Binds residence-length turnover values into the same chart layout used for the category chart.
 * Each value is shown as a percentage on an oval whose drawable is chosen by the category's
 * duration band.
 */
package com.obtalor.oneroof.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.HouseDemographicsValueBean;
import com.obtalor.uikit.R;

import java.util.List;

public class HouseDemographicsTurnoverAdapter extends BaseQuickAdapter {

    public HouseDemographicsTurnoverAdapter(@Nullable List data) {
        super(R.layout.item_demographic_chart, data);
    }

    private StringBuilder textBuilder = new StringBuilder();

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        HouseDemographicsValueBean bean = (HouseDemographicsValueBean) item;
        StringBuilder builder = textBuilder;
        // The shared builder is cleared so each row starts from empty text.
        builder.setLength(0);

        // As in the other demographic adapters, a null or unparsable value falls back to 0.
        int value = 0;
        try {
            value = Integer.valueOf(bean.getSuburb_value());
        } catch (Exception e) {
            e.printStackTrace();
        }

        helper.setText(R.id.txt_suburb_value, builder.append(value).append("%"));

        // Six band names are matched exactly, each to its own numbered oval, and any other text,
        // for example "1-4 years" in lower case, falls through to the seventh drawable. A null
        // category throws here because equals is called on it.
        if (bean.getCategory().equals("Less Than 1 Year")) {
            helper.setBackgroundRes(R.id.txt_suburb_value, R.drawable.oval_demographics_turnover_1);
        } else if (bean.getCategory().equals("1-4 Years")) {
            helper.setBackgroundRes(R.id.txt_suburb_value, R.drawable.oval_demographics_turnover_2);
        } else if (bean.getCategory().equals("5-9 Years")) {
            helper.setBackgroundRes(R.id.txt_suburb_value, R.drawable.oval_demographics_turnover_3);
        } else if (bean.getCategory().equals("10-14 Years")) {
            helper.setBackgroundRes(R.id.txt_suburb_value, R.drawable.oval_demographics_turnover_4);
        } else if (bean.getCategory().equals("15-29 Years")) {
            helper.setBackgroundRes(R.id.txt_suburb_value, R.drawable.oval_demographics_turnover_5);
        } else if (bean.getCategory().equals("30 Plus")) {
            helper.setBackgroundRes(R.id.txt_suburb_value, R.drawable.oval_demographics_turnover_6);
        } else {
            helper.setBackgroundRes(R.id.txt_suburb_value, R.drawable.oval_demographics_turnover_7);
        }

        helper.setText(R.id.txt_category, bean.getCategory());
    }
}
