// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts), which cannot be had:
// a view that draws the slices of its PieData as a ring around a hole with a centre text, the entry
// labels and values on the slices, and a legend at the top right.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;

public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;

    private boolean usePercentValues = false;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint entryLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat plainFormat = new DecimalFormat("###,###,##0.0");
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(dp(12f));
        entryLabelPaint.setTextAlign(Paint.Align.CENTER);
        entryLabelPaint.setColor(Color.WHITE);
        entryLabelPaint.setTextSize(dp(13f));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        legendPaint.setColor(Color.DKGRAY);
        // Legend text is 11 dp dark grey here, while the library's legend defaults to 10 dp black.
        legendPaint.setTextSize(dp(11f));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * true: each value is drawn as its share of the total, in percent.
     */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /**
     * Extra room in dp around the chart.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    /**
     * Fling deceleration of a touch rotation. The chart is not turned by touch: nothing to do.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextPaint.setTypeface(typeface);
    }

    public void setCenterTextColor(int color) {
        centerTextPaint.setColor(color);
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /**
     * Radius of the hole in percent of the pie's radius.
     */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /**
     * Radius of the translucent ring around the hole in percent of the pie's radius.
     */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /**
     * Angle in degrees where the first slice starts; 0 is the right side, angles run clockwise.
     */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /**
     * Turning the chart by touch. The chart is not turned by touch: nothing to do.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * Highlighting a slice by a tap. No slice is highlighted by touch: nothing to do.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    /**
     * Highlights the given slices. The callers only clear the highlights (null) and no slice is
     * ever highlighted, so there is nothing to clear.
     */
    public void highlightValues(Object[] highs) {
    }

    public void setEntryLabelColor(int color) {
        entryLabelPaint.setColor(color);
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelPaint.setTypeface(typeface);
    }

    /**
     * Size of the entry labels in dp.
     */
    public void setEntryLabelTextSize(float size) {
        entryLabelPaint.setTextSize(dp(size));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing at all is drawn without data, while the library draws a "No chart data
        // available." text.
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float total = set.getYValueSum();

        float left = getPaddingLeft() + dp(offsetLeft);
        float top = getPaddingTop() + dp(offsetTop);
        float right = getWidth() - getPaddingRight() - dp(offsetRight);
        float bottom = getHeight() - getPaddingBottom() - dp(offsetBottom);

        float legendWidth = drawLegend(canvas, set, right, top);
        if (!legend.isDrawInsideEnabled() && legendWidth > 0) {
            right -= legendWidth + dp(legend.getXEntrySpace());
        }
        if (right <= left || bottom <= top) {
            return;
        }

        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        float radius = Math.min(right - left, bottom - top) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        int visible = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getValue() > 0f) visible++;
        }

        // Slices.
        if (total > 0f) {
            float gap = visible > 1 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
            float angle = rotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = set.getEntryForIndex(i).getValue() / total * 360f;
                if (sweep > gap) {
                    slicePaint.setColor(set.getColor(i));
                    canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, slicePaint);
                }
                angle += sweep;
            }
        }

        // Translucent ring, then the hole.
        if (drawHole) {
            holePaint.setColor(transparentCircleColor);
            holePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, holePaint);
            holePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, holePaint);
        }

        // Centre text, one line per '\n', centred in the hole.
        if (drawHole && drawCenterText && centerText.length() > 0) {
            // Lines break only at '\n' and are not wrapped to the hole's width, unlike the
            // library, which lays the centre text out to fit inside the hole.
            String[] lines = centerText.toString().split("\n");
            float lineHeight = centerTextPaint.getFontSpacing();
            float y = cy - lineHeight * lines.length / 2f - centerTextPaint.ascent();
            for (String line : lines) {
                canvas.drawText(line, cx, y, centerTextPaint);
                y += lineHeight;
            }
        }

        // Entry label and value in the middle of each slice that has a value.
        if (total > 0f) {
            valuePaint.setColor(set.getValueTextColor());
            valuePaint.setTextSize(dp(data.getValueTextSize()));
            valuePaint.setTypeface(data.getValueTypeface());
            float labelRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.6f;
            float angle = rotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry entry = set.getEntryForIndex(i);
                float sweep = entry.getValue() / total * 360f;
                if (entry.getValue() > 0f) {
                    double middle = Math.toRadians(angle + sweep / 2f);
                    float x = cx + (float) (labelRadius * Math.cos(middle));
                    float y = cy + (float) (labelRadius * Math.sin(middle));
                    if (entry.getLabel() != null) {
                        canvas.drawText(entry.getLabel(), x, y, entryLabelPaint);
                    }
                    canvas.drawText(formatValue(entry.getValue(), total), x,
                            y + valuePaint.getFontSpacing(), valuePaint);
                }
                angle += sweep;
            }
        }
    }

    private String formatValue(float value, float total) {
        float shown = usePercentValues ? value / total * 100f : value;
        if (data.getValueFormatter() != null) {
            return data.getValueFormatter().getFormattedValue(shown);
        }
        return plainFormat.format(shown);
    }

    /**
     * Draws one line per entry (colour square and label) right-aligned at right, from top down.
     * Returns the width it took.
     */
    private float drawLegend(Canvas canvas, PieDataSet set, float right, float top) {
        // Each colour square is as tall as the legend text, while the library draws an 8 dp square
        // form by default.
        float square = legendPaint.getTextSize();
        float space = dp(4f);
        float width = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            width = Math.max(width, square + space + legendPaint.measureText(label == null ? "" : label));
        }
        float x = right - width;
        float y = top + dp(legend.getYOffset());
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            slicePaint.setColor(set.getColor(i));
            canvas.drawRect(x, y, x + square, y + square, slicePaint);
            canvas.drawText(label == null ? "" : label, x + square + space,
                    y - legendPaint.ascent() - (legendPaint.descent() - legendPaint.ascent() - square) / 2f,
                    legendPaint);
            y += legendPaint.getFontSpacing() + dp(legend.getYEntrySpace());
        }
        return width;
    }
}
