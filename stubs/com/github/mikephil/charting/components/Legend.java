// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), which cannot be
// had: where and how the chart draws the list of slice colours and labels.
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * The library's enums hold more values and default to BOTTOM, LEFT and HORIZONTAL, so its
     * legend sits at the bottom left unless set otherwise.
     */
    public enum LegendVerticalAlignment { TOP }

    public enum LegendHorizontalAlignment { RIGHT }

    public enum LegendOrientation { VERTICAL }

    private boolean drawInside = false;
    private float xEntrySpace = 6f;
    private float yEntrySpace = 0f;
    private float yOffset = 3f;

    // The legend is always drawn at the top right, one entry per line: the only placement the
    // enums offer, so the three setters below have nothing to change.
    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    /**
     * false: the chart leaves room for the legend beside the pie; true: the legend is drawn over it.
     */
    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }

    /**
     * Space in dp between the legend and the pie.
     */
    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    /**
     * Space in dp between two legend lines.
     */
    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    /**
     * Distance in dp of the legend from the top edge.
     */
    public void setYOffset(float offset) {
        yOffset = offset;
    }

    public float getYOffset() {
        return yOffset;
    }
}
