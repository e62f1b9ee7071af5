// Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting.formatter), which
// cannot be had: writes a value as a percentage with one decimal.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    /**
     * 25f gives "25.0 %".
     */
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
