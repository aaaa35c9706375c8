/*
 * Decimal helpers for display amounts. The rounding goes through BigDecimal built from
 * Double.toString, so values round as their shortest decimal text, not their exact binary value.
 */
package com.obtalor.baseutils.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic and rounding for display.
 */
public class ArithUtil {

    /**
     * Rounds half up to two places and drops trailing zeros, e.g. 1234.5 gives "1234.5" and
     * 1234.0 gives "1234".
     */
    public static String keep2Decimal(double value) {
        // 1234.5 first becomes "1234.50"; stripping the trailing zero gives 1234.5.
        BigDecimal decimal = new BigDecimal(keepXDecimal(value, 2)).stripTrailingZeros();
        // Stripping can leave a negative scale, e.g. 1200.00 becomes 1.2E+3. setScale(0) turns it
        // back into plain "1200".
        return decimal.scale() < 0 ? decimal.setScale(0).toPlainString() : decimal.toPlainString();
    }

    /**
     * Rounds half up to the given places, e.g. 4.25 with 1 gives "4.3"; trailing zeros are kept,
     * so 4.0 with 1 gives "4.0".
     */
    public static String keepXDecimal(double value, int scale) {
        // NaN and the infinities have no decimal form, so they print as "0".
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        // Double.toString(1.005) is "1.005", which rounds to "1.01" at 2 places. new
        // BigDecimal(1.005) would start from the slightly smaller binary value and give "1.00".
        BigDecimal decimal = new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP);
        return decimal.toPlainString();
    }

    /**
     * Truncates toward zero.
     */
    public static long convertsToLong(double value) {
        // A value outside long's range saturates to Long.MAX_VALUE or Long.MIN_VALUE, and NaN
        // gives 0.
        return (long) value;
    }

    /**
     * v1 / v2 rounded half up to the given places; 0 when v2 is 0.
     */
    public static double div(double v1, double v2, int scale) {
        if (v2 == 0) {
            return 0;
        }
        // 10 / 3 at scale 2 gives 3.33; the quotient is rounded in BigDecimal, then converted back
        // to double.
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
