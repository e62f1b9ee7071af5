// Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting.utils), which cannot be
// had: ready colour lists for chart slices.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /**
     * These colours differ from the library's lists of the same names, and only the count of five
     * per list matches.
     */
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(255, 112, 67), Color.rgb(102, 187, 106), Color.rgb(255, 202, 40),
            Color.rgb(66, 165, 245), Color.rgb(236, 64, 122)
    };

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(171, 71, 188), Color.rgb(38, 166, 154), Color.rgb(255, 167, 38),
            Color.rgb(92, 107, 192), Color.rgb(239, 83, 80)
    };

    public static final int[] LIBERTY_COLORS = {
            Color.rgb(176, 215, 230), Color.rgb(144, 190, 200), Color.rgb(120, 160, 190),
            Color.rgb(200, 225, 215), Color.rgb(95, 140, 170)
    };

    /**
     * Android's holo light blue.
     */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
