package com.obtalor.oneroof.fragment;

import com.jaygoo.widget.RangeSeekBar;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.uikit.R;

/**
 * Rebuilds the price label from rounded thumb indexes on every change.
 */
class FiltersBuy$1 implements RangeSeekBar.OnRangeChangedListener {
    final FiltersBuy fragment;

    FiltersBuy$1(FiltersBuy filtersBuy) {
        this.fragment = filtersBuy;
    }

    @Override
    public void onRangeChanged(RangeSeekBar rangeSeekBar, float min, float max, boolean isFromUser) {
        this.fragment.priceLabel.setLength(0);
        int startIndex = Math.round(rangeSeekBar.getCurrentRange()[0]);
        int endIndex = Math.round(rangeSeekBar.getCurrentRange()[1]);
        // Both thumbs at the ends shows the "any" text in gray.
        if (startIndex == 0 && endIndex == this.fragment.priceMaxIndex) {
            this.fragment.priceLabel.append(BaseApplication.getResString(R.string.filters_priceRange_any));
            this.fragment.setTextColorRes(R.id.filters_buy_priceScope_choose, R.color.colorGraySuitable);
        } else if (startIndex == 0) {
            this.fragment.priceLabel.append(BaseApplication.getResString(R.string.filters_priceRange_min)).append(" ").append(this.fragment.priceOptions[endIndex]);
            this.fragment.setTextColorRes(R.id.filters_buy_priceScope_choose, R.color.colorGreen);
        } else if (endIndex == this.fragment.priceMaxIndex) {
            this.fragment.priceLabel.append(BaseApplication.getResString(R.string.filters_priceRange_max)).append(" ").append(this.fragment.priceOptions[startIndex]);
            this.fragment.setTextColorRes(R.id.filters_buy_priceScope_choose, R.color.colorGreen);
        } else {
            // Both inner gives "A to B" from the two labels.
            this.fragment.priceLabel.append(this.fragment.priceOptions[startIndex]).append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_to)).append(" ").append(this.fragment.priceOptions[endIndex]);
            this.fragment.setTextColorRes(R.id.filters_buy_priceScope_choose, R.color.colorGreen);
        }
        this.fragment.setText(R.id.filters_buy_priceScope_choose, this.fragment.priceLabel);
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isLeft) {
    }
}
