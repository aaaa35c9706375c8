/*
 * Binds suburb demographic rows in two styles picked by each item's own type: types 1 and 4 share
 * the plain layout with a category label, and type 3 uses the turnover layout. Both styles parse
 * the suburb value into a whole percentage, shown as text and as a progress bar. The turnover
 * style also shows a row of up to five icons, whose count grows with the row's adapter position.
 */
package com.obtalor.oneroof.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obtalor.baseutils.bean.HouseDemographicsValueBean;
import com.obtalor.uikit.R;

import java.util.List;

public class HouseDemographicsAdapter extends BaseMultiItemQuickAdapter {

    public HouseDemographicsAdapter(@Nullable List data) {
        super(data);
        addItemType(1, R.layout.item_demographic);
        addItemType(3, R.layout.item_demographic_turnover);
        addItemType(4, R.layout.item_demographic);
    }

    /**
     * Reused for every bind and cleared first in convert, so text is never appended to an earlier
     * row's value.
     */
    private StringBuilder textBuilder = new StringBuilder();

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        HouseDemographicsValueBean bean = (HouseDemographicsValueBean) item;
        StringBuilder builder = textBuilder;
        builder.setLength(0);

        if (helper.getItemViewType() == 3) { // 进度图样式

            // The value stays 0 when the string is null or not a plain integer, such as "12.5",
            // because Integer.valueOf throws and the exception is only logged.
            int value = 0;
            try {
                value = Integer.valueOf(bean.getSuburb_value());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For a value of 42 the text becomes "42%" and the bar is set to 42.
            helper.setText(R.id.txt_suburb_value, builder.append(value).append("%"));
            helper.setProgress(R.id.progress, value);

            // All five icons are hidden first, so a recycled row shows only the icons switched on
            // below.
            helper.getView(R.id.img_progress_1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.img_progress_2).setVisibility(View.INVISIBLE);
            helper.getView(R.id.img_progress_3).setVisibility(View.INVISIBLE);
            helper.getView(R.id.img_progress_4).setVisibility(View.INVISIBLE);
            helper.getView(R.id.img_progress_5).setVisibility(View.INVISIBLE);

            // 按位置显示对应数量的进度图标
            int pos = helper.getAdapterPosition();
            // The number of icons shown equals the position, capped at five: position 0 shows
            // none, position 3 shows icons 1 to 3, and position 7 shows all five.
            switch (pos) {
                case 0:
                    break;
                case 1:
                    helper.getView(R.id.img_progress_1).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    helper.getView(R.id.img_progress_1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.img_progress_2).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    helper.getView(R.id.img_progress_1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.img_progress_2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.img_progress_3).setVisibility(View.VISIBLE);
                    break;
                case 4:
                    helper.getView(R.id.img_progress_1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.img_progress_2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.img_progress_3).setVisibility(View.VISIBLE);
                    helper.getView(R.id.img_progress_4).setVisibility(View.VISIBLE);
                    break;
                default: // 其余位置全部显示
                    helper.getView(R.id.img_progress_1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.img_progress_2).setVisibility(View.VISIBLE);
                    helper.getView(R.id.img_progress_3).setVisibility(View.VISIBLE);
                    helper.getView(R.id.img_progress_4).setVisibility(View.VISIBLE);
                    helper.getView(R.id.img_progress_5).setVisibility(View.VISIBLE);
                    break;
            }

        } else {                          // 普通样式
            // Only this style sets the category text; the turnover style does not touch
            // txt_category.
            helper.setText(R.id.txt_category, bean.getCategory());

            int value = 0;
            try {
                value = Integer.valueOf(bean.getSuburb_value());
            } catch (Exception e) {
                e.printStackTrace();
            }

            helper.setText(R.id.txt_suburb_value, builder.append(value).append("%"));
            helper.setProgress(R.id.progress, value);
        }
    }
}
