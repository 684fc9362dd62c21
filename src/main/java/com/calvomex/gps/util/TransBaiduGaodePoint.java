package com.calvomex.gps.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TransBaiduGaodePoint {

    /** two decimals, rounded half up */
    public static String formatDouble(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
