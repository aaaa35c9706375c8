/*
 * Lays out a flowing set of tag labels, one for each non-null SchoolTagBean. setData clears the
 * existing labels first, so each call replaces the whole set, and a null or empty list leaves the
 * view empty.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.bean.SchoolTagBean;
import com.obtalor.baseutils.flowLayout.FlowLayout;
import com.obtalor.baseutils.utils.ScreenUtil;

import java.util.List;

public class SchoolTagView extends FlowLayout {
    /**
     * Built once on first use and then shared by every label added afterwards, so all labels carry
     * the same 4dp side margins and 2dp top and bottom margins.
     */
    private ViewGroup.MarginLayoutParams layoutParams;

    public SchoolTagView(Context context) {
        this(context, null);
    }

    public SchoolTagView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SchoolTagView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public void setData(List<SchoolTagBean> data) {
        removeAllViews();
        if (data == null || data.isEmpty())
            return;
        int itemVerticalMargin = ScreenUtil.getPxByDp(2);//垂直方向
        int itemHorizontalPadding = ScreenUtil.getPxByDp(5);//水平方向
        for (SchoolTagBean item : data) {
            if (item == null)
                continue;
            TextView textView = new TextView(getContext());
            textView.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
            // The dimension is in pixels and is converted to sp because setTextSize(float) treats
            // its argument as sp.
            textView.setTextSize(ScreenUtil.pxToSp(BaseApplication.getResDimension(R.dimen.textsize_m)));
            textView.setBackgroundResource(R.drawable.oval_score);
            // Padding is 5dp on the sides and 2dp at the top and bottom, inside the background
            // shape.
            textView.setPadding(itemHorizontalPadding, itemVerticalMargin, itemHorizontalPadding, itemVerticalMargin);
            textView.setText(item.getTag());
            if (layoutParams == null) {
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int verticalMargin = ScreenUtil.getPxByDp(2);
                int horizontalMargin = ScreenUtil.getPxByDp(4);
                layoutParams.bottomMargin = verticalMargin;
                layoutParams.topMargin = verticalMargin;
                layoutParams.leftMargin = horizontalMargin;
                layoutParams.rightMargin = horizontalMargin;
            }
            // All labels share one params object, so changing it for one label changes it for all
            // of them.
            textView.setLayoutParams(layoutParams);
            addView(textView);
        }
    }

}
