// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), which cannot
// be had: the chart's description, which the callers only switch off.
package com.github.mikephil.charting.components;

/**
 * The library draws a default "Description Label" unless the description is disabled.
 */
public class Description {

    /**
     * No description text is ever set, so the chart draws none either way.
     */
    public void setEnabled(boolean enabled) {
    }
}
