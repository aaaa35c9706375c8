/*
 * A vertical list of up to three HousePlanItemView cards built from a list of houses; tapping a
 * card opens that house's details screen.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.oneroof.ui_app.house.HouseDetails;

import java.util.List;

public class HousePlanView extends LinearLayout {

    public final static int DEFAULT_INDEX = 0;

    public HousePlanView(Context context) {
        this(context, null);
    }

    public HousePlanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HousePlanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setData(List<HouseListBean> data) {
        // Old cards are removed first, so each call replaces the list; a null or empty list leaves
        // the view empty.
        removeAllViews();
        if (data == null || data.isEmpty()) {
            return;
        }
        for (HouseListBean houseListBean : data) {
            if (houseListBean == null) {
                continue;
            }
            //最大数量
            if (getChildCount() >= 3) {
                break;
            }
            HousePlanItemView housePlanItemView = new HousePlanItemView(getContext());
            boolean setData = housePlanItemView.setData(houseListBean);
            if (setData) {
                addView(housePlanItemView);
                housePlanItemView.setOnClickListener(new HousePlanItemViewClick(houseListBean));
            }
        }
    }


    /**
     * Holds the bean of one card and passes its id, type id and property id, the bean itself and
     * the tapped view to HouseDetails.start.
     */
    private class HousePlanItemViewClick implements OnClickListener {

        private HouseListBean bean = null;

        public HousePlanItemViewClick(HouseListBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            int index = DEFAULT_INDEX;
            if (bean == null) {
                return;
            }
            HouseDetails.start(getContext(), bean.getId(), bean.getType_id(), bean.getProperty_id(), bean, v);
        }
    }

}
