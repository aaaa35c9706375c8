/*
 * Filter panel for investment searches. A range seek bar picks a low and a high index into the buy
 * price options, and two wheel dialogs pick low and high capital growth values from a fixed list.
 * initListeners sets up the bar's range and must run before loadData, which needs maxIndex to
 * place saved prices. loadData fills the controls from a MainSearchBean, and notifySearchBean
 * writes the current choices back into one. Prices and growth travel as "low-high" or "+"-marked
 * strings, with ".0" stripped from growth on load so saved values match the option text.
 */
package com.obtalor.oneroof.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaygoo.widget.RangeSeekBar;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.dialog.DialogWheel;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.utils.PriceUtils;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.uikit.R;

import java.util.Arrays;

/**
 * 投资滤镜
 */
public class InvestmentFilterContent extends BaseFragment implements View.OnClickListener {
    /**
     * Reused for each label update and cleared with setLength(0) at the start of every
     * onRangeChanged call.
     */
    private StringBuilder rangeLabelBuilder = new StringBuilder();

    /**
     * Last index of priceOptions, set in initListeners and 0 until then.
     */
    private int maxIndex;
    private String[] priceOptions = BaseApplication.getResArrayString(R.array.filterPriceBuy);
    /**
     * Growth choices offered by both wheels. Saved growth values are matched against this text
     * exactly, so "5.0" must be reduced to "5" first.
     */
    private String[] growthOptions = {"0.5", "1", "2", "3", "4", "5", "7.5", "10", "12.5", "15", "20", "25"};

    private RangeSeekBar priceRangeBar;
    private TextView lowGrowthView, highGrowthView;
    private MainSearchBean searchBean;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_search_filter_inv_content;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        priceRangeBar = getView().findViewById(R.id.rangeSeekPriceFitterInvBuy);
        lowGrowthView = getView().findViewById(R.id.tvLowGrowth);
        highGrowthView = getView().findViewById(R.id.tvHighGrowth);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

    }

    /**
     * Bar positions are the indices 0..maxIndex in steps of 1, starting at the full range, so an
     * untouched bar shows the "any" label.
     */
    @Override
    protected final void initListeners() {
        maxIndex = priceOptions.length - 1;
        priceRangeBar.setRange(0, maxIndex);
        priceRangeBar.setRules(0, maxIndex, 1, 1);
        priceRangeBar.setValue(0, maxIndex);
        priceRangeBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                rangeLabelBuilder.setLength(0);
                int lowIndex = Math.round(((RangeSeekBar) view).getCurrentRange()[0]);
                int highIndex = Math.round(((RangeSeekBar) view).getCurrentRange()[1]);

                // Four label forms. The full range shows the "any" text in grey. A low thumb at 0
                // shows the min text with the upper option, and a high thumb at maxIndex shows the
                // max text with the lower option. Otherwise the label reads "low to high". For
                // example, with 10 options, indices 2 and 9 take the third branch and show
                // priceOptions[2].
                if (lowIndex == 0 && highIndex == maxIndex) {
                    rangeLabelBuilder.append(BaseApplication.getResString(R.string.filters_priceRange_any));
                    setTextColorRes(R.id.tvInvPriceTotalFitter, R.color.colorGraySuitable);
                } else if (lowIndex == 0) {
                    rangeLabelBuilder.append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_min)).append(priceOptions[highIndex]);
                    setTextColorRes(R.id.tvInvPriceTotalFitter, R.color.colorGreen);
                } else if (highIndex == maxIndex) {
                    rangeLabelBuilder.append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_max)).append(priceOptions[lowIndex]);
                    setTextColorRes(R.id.tvInvPriceTotalFitter, R.color.colorGreen);
                } else {
                    rangeLabelBuilder.append(priceOptions[lowIndex]).append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_to)).append(" ").append(priceOptions[highIndex]);
                    setTextColorRes(R.id.tvInvPriceTotalFitter, R.color.colorGreen);
                }
                setText(R.id.tvInvPriceTotalFitter, rangeLabelBuilder);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        getView().findViewById(R.id.llLowGrowth).setOnClickListener(this);
        getView().findViewById(R.id.llHighGrowth).setOnClickListener(this);
        View investmentTool = getView().findViewById(R.id.investmentTool);
        investmentTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(getActivity(), UrlsConfig.URL_WAP("property-valuations"), null);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llLowGrowth:
                // The wheel opens on the current text and writes the picked value back into the
                // same TextView, which notifySearchBean later parses.
                DialogWheel lowGrowthDialog = new DialogWheel(getActivity(), lowGrowthView.getText().toString(), growthOptions, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String str) {
                        lowGrowthView.setText(str);
                    }
                });
                lowGrowthDialog.show();
                break;
            case R.id.llHighGrowth:
                DialogWheel highGrowthDialog = new DialogWheel(getActivity(), highGrowthView.getText().toString(), growthOptions, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String str) {
                        highGrowthView.setText(str);
                    }
                });
                highGrowthDialog.show();
                break;
        }
    }

    /**
     * Null data leaves the controls unchanged. A price with "+" moves only the lower thumb to the
     * matching option; otherwise both ends of "low-high" are looked up. Both loops stop before
     * maxIndex, so a value equal to the last option, or one with no match, keeps that end's
     * default.
     */
    public void loadData(MainSearchBean data) {
        if (data == null) {
            return;
        }
        this.searchBean = data;
        if (!TextUtils.isEmpty(searchBean.getPrice())) {
            int low = 0, high = maxIndex;
            if (searchBean.getPrice().contains("+")) {
                String maxPrice = PriceUtils.toShowSinglePrice(searchBean.getPrice().replace("+", ""));
                for (int i = 0; i < maxIndex; i++) {
                    if (TextUtils.equals(maxPrice, priceOptions[i])) {
                        low = i;
                        break;
                    }
                }
            } else {
                // Each end is converted with PriceUtils.toShowSinglePrice so it can be compared
                // with the option text.
                String lowPrice = PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[0]);
                String highPrice = PriceUtils.toShowSinglePrice(searchBean.getPrice().split("-")[1]);
                for (int i = 0; i < maxIndex; i++) {
                    if (TextUtils.equals(lowPrice, priceOptions[i])) {
                        low = i;
                    }
                    if (TextUtils.equals(highPrice, priceOptions[i])) {
                        high = i;
                    }
                }
            }
            priceRangeBar.setValue(low, high);
        }

        if (!TextUtils.isEmpty(searchBean.getCapitalGrowth())) {
            // A value containing "+" sets only the low growth view. Removing ".0" turns saved text
            // such as "10.0+" into "10" so it matches the option list. Values not in the list
            // leave the view text unchanged.
            if (searchBean.getCapitalGrowth().contains("+")) {
                String growth = searchBean.getCapitalGrowth().replace("+", "").replace(".0", "");
                if (Arrays.asList(growthOptions).contains(growth)) {
                    lowGrowthView.setText(growth);
                }
            } else {
                String lowValue = searchBean.getCapitalGrowth().split("-")[0];
                String highValue = searchBean.getCapitalGrowth().split("-")[1];
                lowValue = lowValue.replace(".0","");
                highValue = highValue.replace(".0","");
                if (Arrays.asList(growthOptions).contains(lowValue)) {
                    lowGrowthView.setText(lowValue);
                }
                if (Arrays.asList(growthOptions).contains(highValue)) {
                    highGrowthView.setText(highValue);
                }
            }
        }
    }

    /**
     * Returns early without a view because the controls are read here. The price comes from
     * PriceUtils.toPrice applied to the option text at the two thumb indices.
     */
    public void notifySearchBean(MainSearchBean mainSearchBean) {
        if (mainSearchBean == null || getView() == null) {
            return;
        }
        int lowPrice = Math.round(priceRangeBar.getCurrentRange()[0]);
        int highPrice = Math.round(priceRangeBar.getCurrentRange()[1]);
        String price = PriceUtils.toPrice(priceOptions[lowPrice], priceOptions[highPrice]);
        mainSearchBean.setPrice(price);

        // Text that is not a number, such as an empty view, makes Float.valueOf throw and counts
        // as 0, meaning no bound on that side.
        String lowValue = lowGrowthView.getText().toString();
        String highValue = highGrowthView.getText().toString();
        float lowGrowth = 0, highGrowth = 0;
        try {
            lowGrowth = Float.valueOf(lowValue);
        } catch (Exception e) {
        }
        try {
            highGrowth = Float.valueOf(highValue);
        } catch (Exception e) {
        }
        // Both values at 0 clears the filter. Low 0 gives "0-high", high 0 gives "+low", and
        // reversed picks are swapped: low 5 and high 2 give "2.0-5.0". Appending a float keeps the
        // ".0" that loadData later strips.
        if (lowGrowth == 0 && highGrowth == 0) {
            mainSearchBean.setCapitalGrowth(null);
        } else {
            StringBuilder capitalGrowth = new StringBuilder();
            if (lowGrowth == 0) {
                capitalGrowth.append("0").append("-").append(highGrowth);
            } else if (highGrowth == 0) {
                capitalGrowth.append("+").append(lowGrowth);
            } else if (lowGrowth > highGrowth) {
                capitalGrowth.append(highGrowth).append("-").append(lowGrowth);
            } else {
                capitalGrowth.append(lowGrowth).append("-").append(highGrowth);
            }
            mainSearchBean.setCapitalGrowth(capitalGrowth.toString());
        }
    }
}
