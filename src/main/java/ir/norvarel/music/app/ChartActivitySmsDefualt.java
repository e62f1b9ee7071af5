/*
 * Shows, in a full-screen dialog-styled window, a pie chart comparing two counters read from
 * shared preferences: messages still sending and messages already sent. onCreate styles the chart,
 * its centre hole and its legend. onResume calls init, which calls getData. getData reads the
 * "sending0" and "sent0" counts, then on the UI thread builds the slices, colours and percent
 * labels. When both counts are zero, a not-found layout replaces the chart. The static context
 * field holds the current instance, and getData and the colour lookups read through it, so
 * onCreate must have set it first.
 */
package ir.norvarel.music.app;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import ir.norvarel.music.app.utils.SharedPref;

import java.util.ArrayList;

public class ChartActivitySmsDefualt extends AppCompatActivity {

    private PieChart mChart;
    private LinearLayout not_found_layout;
    /**
     * Static, so the counts are shared by every instance; getData writes them before posting the
     * Runnable that reads them.
     */
    static int sending;
    static int sent;


    /**
     * Points at the latest created instance; init only loads data while it is non-null.
     */
    public static ChartActivitySmsDefualt context;


    /**
     * Guards init; when true, init returns without loading.
     */
    public boolean isInit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Dialog);
        setContentView(R.layout.fragment_diagram);
        // The dialog theme would wrap the content, so the window is stretched to fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        not_found_layout=findViewById(R.id.not_found_layout);

        mChart = (PieChart)findViewById(R.id.chart1);
        // Slices show their share of the total: sending 3 and sent 1 display as 75% and 25%.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        // MPAndroidChart takes a coefficient between 0 and 1; values near 1 make a flung chart
        // keep spinning and slow down gradually.
        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setCenterText(getString(R.string.msg_last_list2));

        mChart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(), "irfontlight.ttf"));

        mChart.setDrawHoleEnabled(true);
        // The static context read here was assigned at the top of onCreate, so the colour lookup
        // already has an instance.
        mChart.setHoleColor( ContextCompat.getColor(ChartActivitySmsDefualt.context,R.color.color_day_night_revers));

        mChart.setTransparentCircleColor(ContextCompat.getColor(ChartActivitySmsDefualt.context,R.color.color_day_night_revers));
        mChart.setTransparentCircleAlpha(110);

        // Both radii are percentages of the chart radius, so the translucent ring spans from 58%
        // to 61%.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        Legend l=mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        mChart.setEntryLabelColor(ContextCompat.getColor(ChartActivitySmsDefualt.context,R.color.color_day_night_revers));
        mChart.setEntryLabelTypeface(Typeface.createFromAsset(getAssets(), "irfontlight.ttf"));
        mChart.setEntryLabelTextSize(12f);

        context=this;
    }


    public void getData() {
        // Both counts are read again on every call, so the chart reflects the latest stored
        // values.
        sending= SharedPref.readInt(ChartActivitySmsDefualt.context,"sending0");
        sent=SharedPref.readInt(ChartActivitySmsDefualt.context,"sent0");
        try {
            // Skips the UI update once the activity is finishing, so views are not touched during
            // teardown.
            if(ChartActivitySmsDefualt.context!=null && !ChartActivitySmsDefualt.context.isFinishing()) {
                ChartActivitySmsDefualt.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
                        // Entry order fixes the colour order: the sending slice takes the first
                        // colour in the list and the sent slice the second.
                        entries.add(new PieEntry(sending, getString(R.string.msg_go_to_sended2)));
                        entries.add(new PieEntry(sent, getString(R.string.msg_sended2)));
                        PieDataSet dataSet = new PieDataSet(entries, getString(R.string.diagram));

                        dataSet.setSliceSpace(3f);
                        dataSet.setSelectionShift(5f);

                        // The data set assigns colours by entry index, so with two entries only
                        // the first two JOYFUL colours appear.
                        ArrayList<Integer> colors = new ArrayList<>();

                        for (int c : ColorTemplate.JOYFUL_COLORS)
                            colors.add(c);

                        for (int c : ColorTemplate.COLORFUL_COLORS)
                            colors.add(c);

                        for (int c : ColorTemplate.LIBERTY_COLORS)
                            colors.add(c);


                        colors.add(ColorTemplate.getHoloBlue());

                        dataSet.setColors(colors);

                        PieData data = new PieData(dataSet);
                        // Formats each slice value, already converted to a percentage by
                        // setUsePercentValues, with a percent sign.
                        data.setValueFormatter(new PercentFormatter());
                        data.setValueTextSize(11f);
                        data.setValueTextColor(ContextCompat.getColor(ChartActivitySmsDefualt.context, R.color.color_day_night_revers));
                        data.setValueTypeface(Typeface.createFromAsset(getAssets(), "irfontlight.ttf"));
                        mChart.setData(data);

                        // undo all highlights
                        mChart.highlightValues(null);

                        mChart.invalidate();
                        // With a total of zero there is no share to draw, so the empty-state
                        // layout is shown instead of the chart.
                        if (sending == 0 && sent == 0) {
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

    /**
     * Loads data only when not yet initialised and a static instance exists.
     */
    public void init() {
        if (isInit) {
            return;
        }
        if (ChartActivitySmsDefualt.context != null) {
            getData();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!isInit) {
            init();
        }
    }
}
