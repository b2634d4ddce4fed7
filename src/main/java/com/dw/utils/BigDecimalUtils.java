package com.dw.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic on doubles done in decimal, so 0.1 + 0.2 is 0.3 and 3 x 19.9 is 59.7.
 */
public class BigDecimalUtils {

    public static double add(double a, double b) {
        return decimal(a).add(decimal(b)).doubleValue();
    }

    public static double sub(double a, double b) {
        return decimal(a).subtract(decimal(b)).doubleValue();
    }

    public static double mul(double a, double b) {
        return decimal(a).multiply(decimal(b)).doubleValue();
    }

    /** The amount with two decimals, rounded half up: 12 gives "12.00", 0.125 gives "0.13". */
    public static String getDoubleString(double value) {
        return decimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal decimal(double value) {
        return new BigDecimal(Double.toString(value));
    }
}
