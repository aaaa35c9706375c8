/*
 * Converts between three forms of a price: raw numbers, display labels with "$" and K or M, and
 * the range strings the filters store. Labels become stored ranges through removeUnit and toPrice
 * or toLandSize, and stored ranges become labels again through toShowPrice and toShowSinglePrice.
 * All of that arithmetic uses BigDecimal, so no binary rounding enters. The loan methods are
 * separate: they do repayment maths in double on strings that parse leniently to 0.
 */
package com.obtalor.baseutils.utils;

import android.text.TextUtils;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Prices as the filters store them ("100000-500000", "800000+") and as labels show them
 * ("$100K", "$1.25M", "$500").
 */
public class PriceUtils {

    /**
     * Optional minus, digits, and an optional fraction with at least one digit; no exponent, plus
     * sign or thousands commas, so "1,500" and "1e5" are not numeric.
     */
    private static final Pattern NUMBER = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");

    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && NUMBER.matcher(str.trim()).matches();
    }

    /**
     * "$" and the amount: below 10,000 as it is ("$1500"), below a million in thousands ("$850K"),
     * else in millions with up to two decimals ("$1.25M"). Text that is not a number is returned
     * as it is; null gives "".
     */
    public static String toShowSinglePrice(String price) {
        return toShowSinglePrice(price, 2);
    }

    public static String toShowSinglePrice(String price, int decimals) {
        if (price == null) {
            return "";
        }
        String value = price.trim();
        if (!isNumeric(value)) {
            return price;
        }
        // Cannot throw, because isNumeric has already accepted the text as a plain decimal.
        BigDecimal amount = new BigDecimal(value);
        BigDecimal abs = amount.abs();
        // Compares the absolute value so negatives pick the same unit as positives, e.g. "-25000"
        // gives "$-25K".
        if (abs.compareTo(BigDecimal.valueOf(10000)) < 0) {
            return "$" + plain(amount, decimals);
        }
        if (abs.compareTo(BigDecimal.valueOf(1000000)) < 0) {
            // Dividing by a power of ten always terminates, so divide without a rounding mode
            // cannot throw; "12345" gives 12.345, which plain rounds to "$12.35K".
            return "$" + plain(amount.divide(BigDecimal.valueOf(1000)), decimals) + "K";
        }
        return "$" + plain(amount.divide(BigDecimal.valueOf(1000000)), decimals) + "M";
    }

    private static String plain(BigDecimal value, int decimals) {
        // Rounds half up to the given decimals and then drops trailing zeros, so 850.00 becomes
        // "850" and 1.20 becomes "1.2"; a negative decimals counts as 0.
        BigDecimal v = value.setScale(Math.max(0, decimals), RoundingMode.HALF_UP).stripTrailingZeros();
        // stripTrailingZeros can leave a negative scale, e.g. 1250000.00 becomes 1.25E+6;
        // resetting the scale to 0 keeps the value as a whole number.
        if (v.scale() < 0) {
            v = v.setScale(0);
        }
        return v.toPlainString();
    }

    /**
     * The number in a label or a formatted price: "$1.25M" gives "1250000", "$850K" gives
     * "850000", "$1,500" gives "1500". Returns "" when no number is found.
     */
    public static String removeUnit(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        String text = price.trim().toUpperCase();
        BigDecimal multiplier = BigDecimal.ONE;
        if (text.endsWith("K")) {
            multiplier = BigDecimal.valueOf(1000);
        } else if (text.endsWith("M")) {
            multiplier = BigDecimal.valueOf(1000000);
        }
        // Keeps only digits and dots, so "$", commas and the unit letter fall away; "1.2.3" then
        // fails the numeric check and gives "".
        String digits = text.replaceAll("[^0-9.]", "");
        if (digits.isEmpty() || !isNumeric(digits)) {
            return "";
        }
        // "$1.25M" gives 1.25 times 1000000, which plain prints as "1250000".
        return plain(new BigDecimal(digits).multiply(multiplier), 2);
    }

    /**
     * True when the label equals the last entry of either the buy or the rent price list; any
     * failure reading the arrays counts as not the top.
     */
    private static boolean isTopLabel(String label) {
        try {
            String[] buy = BaseApplication.getResArrayString(R.array.filterPriceBuy);
            String[] rent = BaseApplication.getResArrayString(R.array.filterPriceRent);
            return (buy.length > 0 && TextUtils.equals(label, buy[buy.length - 1]))
                    || (rent.length > 0 && TextUtils.equals(label, rent[rent.length - 1]));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The stored price of a range of two labels: "low-high", or "low+" when the upper label is the
     * top of the price list. The whole list ("$0" to the top) gives null, meaning any price.
     */
    public static String toPrice(String minLabel, String maxLabel) {
        // Both labels are reduced to plain numbers first; an unreadable lower label counts as 0.
        String low = removeUnit(minLabel);
        String high = removeUnit(maxLabel);
        if (TextUtils.isEmpty(low)) {
            low = "0";
        }
        // A top or unreadable upper label means no upper bound: "$100K" up to the top gives
        // "100000+", while "$0" up to the top gives null.
        if (isTopLabel(maxLabel) || TextUtils.isEmpty(high)) {
            return "0".equals(low) ? null : low + "+";
        }
        return low + "-" + high;
    }

    /**
     * The stored land size of a range of two labels, "low-high" in square metres; "low+" when the
     * upper label has a "+"; null when both ends are empty or zero.
     */
    public static String toLandSize(String minLabel, String maxLabel) {
        // The area unit is removed before removeUnit, because "sqm" upper-cases to a text ending
        // in "M" and would otherwise be multiplied by a million.
        String low = removeUnit(minLabel == null ? null : minLabel.replaceAll("(?i)m2|m²|sqm", ""));
        String high = removeUnit(maxLabel == null ? null : maxLabel.replaceAll("(?i)m2|m²|sqm", ""));
        if (TextUtils.isEmpty(low)) {
            low = "0";
        }
        // Checked on the raw label, because removeUnit drops the "+".
        if (maxLabel != null && maxLabel.contains("+")) {
            return "0".equals(low) ? null : low + "+";
        }
        // An empty or zero upper end is open-ended too, so "100" to "0" gives "100+".
        if (TextUtils.isEmpty(high) || "0".equals(high)) {
            return "0".equals(low) ? null : low + "+";
        }
        return low + "-" + high;
    }

    /**
     * A stored price shown as labels: "100000-500000" gives "$100K-$500K", "800000+" gives
     * "$800K+"; empty gives "".
     */
    public static String toShowPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        // The "+" is cut off before formatting, because toShowSinglePrice returns non-numeric text
        // unchanged.
        if (price.endsWith("+")) {
            return toShowSinglePrice(price.substring(0, price.length() - 1)) + "+";
        }
        // Any shape other than exactly two parts is formatted as a single value.
        String[] parts = price.split("-");
        if (parts.length == 2) {
            return toShowSinglePrice(parts[0]) + "-" + toShowSinglePrice(parts[1]);
        }
        return toShowSinglePrice(price);
    }

    /**
     * One end of a price range as a label, e.g. "500000" gives "$500K".
     */
    public static String formatPrice(String price) {
        return toShowSinglePrice(price == null ? null : price.trim());
    }

    /**
     * Thousands separators, keeping any decimals: "1234567.5" gives "1,234,567.5". Text that is
     * not a number is returned as it is; null gives "".
     */
    public static String addComma(String number) {
        if (number == null) {
            return "";
        }
        String value = number.trim();
        if (!isNumeric(value)) {
            return number;
        }
        BigDecimal decimal = new BigDecimal(value);
        DecimalFormat format = new DecimalFormat("#,##0");
        // The scale after stripping trailing zeros shows whether there is a non-zero fraction;
        // "1500.00" strips to a negative scale, so it prints as "1,500" with no decimals.
        int scale = Math.max(0, decimal.stripTrailingZeros().scale());
        if (scale > 0 && value.contains(".")) {
            // Minimum and maximum both equal the number of digits typed after the dot, so
            // "1500.50" keeps its trailing zero as "1,500.50" and nothing is rounded.
            format.setMinimumFractionDigits(value.length() - value.indexOf('.') - 1);
            format.setMaximumFractionDigits(value.length() - value.indexOf('.') - 1);
        }
        return format.format(decimal);
    }

    /**
     * Repayments per year for a frequency code: "4" weekly, "3" fortnightly, "2" monthly.
     */
    private static int periodsPerYear(String frequency) {
        if ("4".equals(frequency)) {
            return 52;
        }
        if ("3".equals(frequency)) {
            return 26;
        }
        // Any other code, null included, counts as monthly.
        return 12;
    }

    private static double parse(String value) {
        try {
            // A null or non-number value throws inside the try and comes back as 0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * One repayment of a loan. rate is the yearly percentage ("7.31"), frequency a code as in
     * periodsPerYear, years the term ("0.5", "30"), amount the loan. type "2" is interest only;
     * any other type repays principal and interest.
     */
    public static double loanGenerator(String rate, String frequency, String type, String years, String amount) {
        double principal = parse(amount);
        int perYear = periodsPerYear(frequency);
        // Turns the yearly percentage into a rate per repayment: "6" monthly gives 0.06 / 12 =
        // 0.005.
        double r = parse(rate) / 100d / perYear;
        // Repayment count rounded to whole periods: 30 years monthly gives 360, and "0.5" years
        // weekly gives 26.
        double n = Math.round(parse(years) * perYear);
        // A zero or unreadable amount or term gives 0 before anything divides by n.
        if (principal <= 0 || n <= 0) {
            return 0;
        }
        if ("2".equals(type)) {
            // Interest only: each repayment is the period's interest, e.g. 300000 at 0.005 gives
            // 1500.
            return principal * r;
        }
        if (r == 0) {
            // With no interest the annuity formula would be zero over zero, so the principal is
            // split evenly instead.
            return principal / n;
        }
        double factor = Math.pow(1 + r, n);
        // Annuity payment P·r·(1+r)^n / ((1+r)^n − 1): 300000 with r 0.005 and n 360 gives a
        // factor of about 6.0226 and about 1798.65 per repayment.
        return principal * r * factor / (factor - 1);
    }

    /**
     * Totals over the whole term of a principal-and-interest loan: type "1" all repayments, "2"
     * the interest alone.
     */
    public static double loanAllPrice(String rate, String frequency, String type, String years, String amount) {
        double principal = parse(amount);
        double n = Math.round(parse(years) * periodsPerYear(frequency));
        // Always asks for the principal-and-interest repayment whatever type says; here type only
        // picks which total is returned, so "2" means total interest, unlike the interest-only "2"
        // of loanGenerator.
        double total = loanGenerator(rate, frequency, "1", years, amount) * n;
        if ("2".equals(type)) {
            // Total minus principal is the interest, about 1798.65 × 360 − 300000 ≈ 347514 in the
            // example above; the floor keeps float rounding from giving a small negative when the
            // rate is 0.
            return Math.max(0, total - principal);
        }
        return total;
    }
}
