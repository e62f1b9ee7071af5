/*
 * Counts stored SMS records by status on a pool thread and shows the three totals as a percentage
 * pie chart. onCreate configures the chart's look once. onResume calls init, which calls getData
 * when isInit is false and the static context is set. getData reads the serialized list, recounts
 * the fields, then builds the data set on the UI thread. When all three counts are zero, the chart
 * is hidden and the not-found layout is shown instead.
 */
package ir.norvarel.music.app;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bpadashi.app.multisms.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.utils.Serialize;

import java.util.ArrayList;
import java.util.List;

public class ChartActivity extends AppCompatActivity {

    /**
     * Static reference set in onCreate. getData and init use it to reach the activity from the
     * worker thread and to check isFinishing.
     */
    public static ChartActivity context;

    private PieChart mChart;
    private LinearLayout not_found_layout;
    /**
     * Written on the pool thread and read afterwards by the UI runnable that builds the chart.
     */
    int sending = 0;
    int sent = 0;
    int notSent = 0;

    public boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = ChartActivity.this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Dialog);
        setContentView(R.layout.fragment_diagram);
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);

        not_found_layout = findViewById(R.id.not_found_layout);

        mChart = findViewById(R.id.chart1);
        // Shows each slice as its share of the total. For example, counts 1, 2 and 1 are drawn as
        // 25, 50 and 25.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterText(getString(R.string.msg_last_list2));
        // Loads the font from the app's assets, where the file "irfontlight.ttf" must exist, or
        // the call fails.
        mChart.setCenterTextTypeface(Typeface.createFromAsset(this.getAssets(), "irfontlight.ttf"));
        mChart.setDrawHoleEnabled(true);

        mChart.setCenterTextColor(ContextCompat.getColor(context, R.color.color_day_night_revers));
        mChart.setHoleColor(ContextCompat.getColor(context, R.color.accent));
        mChart.setTransparentCircleColor(ContextCompat.getColor(context, R.color.color_day_night_revers));
        mChart.setEntryLabelColor(ContextCompat.getColor(context, R.color.color_day_night_revers));

        mChart.setTransparentCircleAlpha(110);

        // Both radii are percentages of the chart radius, so a 3 percent translucent ring shows
        // between the hole at 58 and the circle at 61.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        mChart.setEntryLabelColor(ContextCompat.getColor(context, R.color.color_day_night_revers));
        mChart.setEntryLabelTypeface(Typeface.createFromAsset(this.getAssets(), "irfontlight.ttf"));
        mChart.setEntryLabelTextSize(12f);

        context = ChartActivity.this;
    }

    public void getData() {
        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {

                try {
                    // Reads the list saved under the name "sms". A missing list is treated as
                    // empty, which ends with the not-found view.
                    List<Country> aListNos = (List<Country>) Serialize.getInstance().readFromFile(context, "sms");
                    if (aListNos == null) aListNos = new ArrayList<>();
                    // Resets the totals before counting, so calling getData again recounts instead
                    // of adding to earlier totals.
                    sending = 0;
                    sent = 0;
                    notSent = 0;
                    for (Country country : aListNos) {
                        if (country.status == 1) {
                            sending++;
                        } else if (country.status == 2) {
                            sent++;
                        } else {
                            // Counts a record that is neither status 1 nor status 2 as not sent
                            // only when its result is not -1. For example, statuses 1, 2, 2, 0
                            // with result 3 and 0 with result -1 give 1 sending, 2 sent and 1 not
                            // sent.
                            if (country.result != -1)
                                notSent++;
                        }
                    }
                    // Skips the chart update when the activity is gone or finishing. The counts
                    // are still computed.
                    if (context != null && !context.isFinishing()) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

                                entries.add(new PieEntry(
                                        sending,
                                        getString(R.string.msg_go_to_sended2)));

                                entries.add(new PieEntry(
                                        sent,
                                        getString(R.string.msg_sended2)));

                                entries.add(new PieEntry(
                                        notSent,
                                        getString(R.string.msg_not_send2)));


                                PieDataSet dataSet = new PieDataSet(entries, getString(R.string.diagram));
                                dataSet.setValueTextColor(ContextCompat.getColor(context, R.color.color_day_night_revers));
                                dataSet.setSliceSpace(3f);
                                dataSet.setSelectionShift(5f);

                                // add a lot of colors

                                ArrayList<Integer> colors = new ArrayList<Integer>();

                                // Joins three library palettes plus holo blue into one color list.
                                // The three slices take colors from its start, in order.
                                for (int c : ColorTemplate.JOYFUL_COLORS)
                                    colors.add(c);

                                for (int c : ColorTemplate.COLORFUL_COLORS)
                                    colors.add(c);

                                for (int c : ColorTemplate.LIBERTY_COLORS)
                                    colors.add(c);

                                colors.add(ColorTemplate.getHoloBlue());

                                dataSet.setColors(colors);

                                PieData data = new PieData(dataSet);
                                // Appends a percent sign to the slice values, which
                                // setUsePercentValues has already turned into percentages.
                                data.setValueFormatter(new PercentFormatter());
                                data.setValueTextSize(11f);
                                data.setValueTextColor(ContextCompat.getColor(context, R.color.color_day_night_revers));
                                data.setValueTypeface(Typeface.createFromAsset(getAssets(), "irfontlight.ttf"));
                                mChart.setData(data);

                                // undo all highlights
                                mChart.highlightValues(null);

                                mChart.invalidate();
                                // Hides the chart when every count is zero, since a pie made only
                                // of empty slices has nothing to draw.
                                if (sending == 0 && sent == 0 && notSent == 0) {
                                    mChart.setVisibility(View.GONE);
                                    not_found_layout.setVisibility(View.VISIBLE);
                                } else {
                                    mChart.setVisibility(View.VISIBLE);
                                    not_found_layout.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Returns early when isInit is set or when the static context has not been assigned. Otherwise
     * it starts a fresh count.
     */
    public void init() {
        if (isInit) {
            return;
        }
        if (context == null) {
            return;
        }
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs init on every resume, so the chart is recounted from the stored file each time the
        // screen returns.
        init();
    }
}
