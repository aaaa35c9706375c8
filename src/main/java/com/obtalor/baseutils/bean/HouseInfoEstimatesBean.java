/*
 * Holds valuation figures for a property and turns them into display values. The fields avm, low,
 * high and rv are stored exactly as set, but getAvm, getLow, getHigh and getRateable_value pass
 * the stored text through PriceUtils.removeUnit and then toShowSinglePrice with 2 on every read,
 * while getRv returns rv untouched. The confidence score chooses a dashboard icon and fills an
 * HTML sentence. The suburb sale difference becomes a coloured above-or-below-RV sentence, which
 * Html.fromHtml parses into styled text.
 */
package com.obtalor.baseutils.bean;

import _COROUTINE.StringConcatUtils;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.utils.PriceUtils;

import java.io.Serializable;

public class HouseInfoEstimatesBean implements Serializable {

    private String avm;
    private String low;
    private String high;
    private String rv;
    private String avm_rv_rate;
    private String confidence;
    private String confidence_score;
    /**
     * Gson reads the value from any of these four keys and writes it back under
     * suburb_sale_rvdiff.
     */
    @SerializedName(value = "suburb_sale_rvdiff", alternate = {"suburbSaleRvdiff", "suburb_sale_r_v_diff",
            "suburbSaleRVDiff"})
    private String suburb_sale_r_v_diff;

    private int avm_comment_option;

    public int getAvm_comment_option() {
        return avm_comment_option;
    }

    public void setAvm_comment_option(int avm_comment_option) {
        this.avm_comment_option = avm_comment_option;
    }

    /**
     * Formatting happens on each read, so the text returned here need not equal the text passed to
     * setAvm; the same holds for getLow and getHigh.
     */
    public String getAvm() {
        return PriceUtils.toShowSinglePrice(PriceUtils.removeUnit(avm), 2);
    }

    public void setAvm(String avm) {
        this.avm = avm;
    }

    public String getLow() {
        return PriceUtils.toShowSinglePrice(PriceUtils.removeUnit(low), 2);
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getHigh() {
        return PriceUtils.toShowSinglePrice(PriceUtils.removeUnit(high), 2);
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getAvm_rv_rate() {
        return avm_rv_rate;
    }

    public void setAvm_rv_rate(String avm_rv_rate) {
        this.avm_rv_rate = avm_rv_rate;
    }

    public String getConfidence() {
        return confidence;
    }

    public void setConfidence(String confidence) {
        this.confidence = confidence;
    }

    public String getConfidence_score() {
        // Maps null and "" to "", so getDashboardContent can call toLowerCase and
        // getDashboardIconRes can compare without a null check.
        if (TextUtils.isEmpty(confidence_score)) {
            return "";
        }
        return confidence_score;
    }

    public void setConfidence_score(String confidence_score) {
        this.confidence_score = confidence_score;
    }

    public String getSuburb_sale_r_v_diff() {
        return suburb_sale_r_v_diff;
    }

    public void setSuburb_sale_r_v_diff(String suburb_sale_r_v_diff) {
        this.suburb_sale_r_v_diff = suburb_sale_r_v_diff;
    }

    /**
     * setRateable_value and setRv write the same rv field; this getter returns it formatted, while
     * getRv returns it raw.
     */
    public String getRateable_value() {
        return PriceUtils.toShowSinglePrice(PriceUtils.removeUnit(rv), 2);
    }

    public void setRateable_value(String rv) {
        this.rv = rv;
    }

    public String getRv() {
        return rv;
    }

    public void setRv(String rv) {
        this.rv = rv;
    }

    public CharSequence getDashboardContent() {
        // Example: score "High" gives "...rated as high. Learn more...", and with no score the
        // sentence reads "rated as ." because the getter returns "".
        return Html.fromHtml("The accuracy of our estimate is rated as " + getConfidence_score().toLowerCase()
                + ". Learn more on how we calculate our estimates <u><font color=\"#485695\">here.</font></u>");
    }

    public int getDashboardIconRes() {
        // The match is exact and case-sensitive: "High" and "Low" choose their own icons, while
        // "high", "" or any other text falls to the medium icon.
        if (TextUtils.equals(getConfidence_score(), "High")) {
            return R.mipmap.icon_house_estimates_dashboard_high;
        } else if (TextUtils.equals(getConfidence_score(), "Low")) {
            return R.mipmap.icon_house_estimates_dashboard_low;
        } else {
            return R.mipmap.icon_house_estimates_dashboard_medium;
        }
    }

    public CharSequence getSuburbTips() {
        // Returns "" when the difference is null or empty, so no HTML is built.
        if (TextUtils.isEmpty(getSuburb_sale_r_v_diff())) {
            return "";
        }
        // Example: "-4.5" contains "-", so the colour is "#FF0000", percent "4.5" and hint
        // "below", giving "...averaged 4.5% below RV" in red; "3" gives "3% above RV" in
        // "#17A11A".
        boolean minus = getSuburb_sale_r_v_diff().contains("-");
        // isMinus repeats the same contains("-") test on a value already known non-empty, so the
        // colour and the wording always agree.
        String colorHex = isMinus() ? "#FF0000" : "#17A11A";
        // Removes every "-" character in the text, not only a leading one.
        String percent = getSuburb_sale_r_v_diff().replace("-", "");
        String hint = minus ? "below" : "above";
        String html = StringConcatUtils.concatBuilder("Sales in this suburb over the last 12 months have averaged <font color=\"", colorHex, "\">", percent, "% ").append(hint).append(" RV</font>").toString();
        return Html.fromHtml(html);
    }

    public boolean isMinus() {
        // False for null or empty text; otherwise true if a "-" appears anywhere in the value.
        return !TextUtils.isEmpty(getSuburb_sale_r_v_diff()) && getSuburb_sale_r_v_diff().contains("-");
    }
}
