/*
 * Counts stored Country records by status and draws the three totals as a pie chart of
 * percentages. onCreateView only configures the chart. getData, started from onResume through
 * init, takes either the list saved under "sms" or RecyclerAdapterLast.aListCountry, depending on
 * OrderActivity.isLast. It tallies that list on the ConnectionThreadPool and builds the chart data
 * on the UI thread. The counters sending, sent and notSent are shared between the worker and the
 * UI runnable, and when all three are zero the chart is replaced by not_found_layout.
 */
package ir.norvarel.music.app.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bpadashi.app.multisms.R;
import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.OrderActivity;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.utils.Serialize;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrderDiagram extends Fragment {

    private ProgressBarIndeterminate aProgress;
    /**
     * Set to this fragment in onCreateView, so init does nothing before then. Both the worker and
     * the UI runnable check it, together with the activity, the view and isAdded, before touching
     * the screen.
     */
    private FragmentOrderDiagram context;
    private LinearLayout not_found_layout;
    /**
     * Written by the worker in getData and read by the UI runnable; each pass resets them to 0
     * before counting.
     */
    int sending = 0;
    int sent = 0;
    int notSent = 0;
    public boolean isInit = false;

    /**
     * Builds a fragment whose argument Bundle stores itemsCount under ITEMS_COUNT_KEY.
     */
    public static FragmentOrderDiagram createInstance(int itemsCount) {
        FragmentOrderDiagram f = new FragmentOrderDiagram();

        Bundle b = new Bundle();
        b.putInt(ITEMS_COUNT_KEY, itemsCount);
        f.setArguments(b);

        return f;
    }

    public static final String ITEMS_COUNT_KEY =
            "PartThreeFragment$ItemsCount";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        context = this;

        View v = inflater.inflate(R.layout.fragment_diagram, container, false);
        aProgress = (ProgressBarIndeterminate) v.findViewById(R.id.list_load);
        not_found_layout = (LinearLayout) v.findViewById(R.id.not_found_layout);
        mChart = (PieChart) v.findViewById(R.id.chart1);
        // With percent values on, each slice shows its share of the total rather than the raw
        // count, formatted by the PercentFormatter set in getData.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterText(getString(R.string.msg_last_list2));
        mChart.setCenterTextTypeface(Typeface.createFromAsset(getActivity().getAssets(), "irfontlight.ttf"));

        mChart.setDrawHoleEnabled(true);
        mChart.setCenterTextColor(ContextCompat.getColor(getActivity(), R.color.color_day_night_revers));
        mChart.setHoleColor(ContextCompat.getColor(getActivity(), R.color.accent));
        mChart.setTransparentCircleColor(ContextCompat.getColor(getActivity(), R.color.color_day_night_revers));
        mChart.setEntryLabelColor(ContextCompat.getColor(getActivity(), R.color.color_day_night_revers));
        // This later call replaces the transparent circle color set above, so the ring is white at
        // alpha 110 out of 255.
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // Both radii are percentages of the chart radius, so the translucent ring extends from 58
        // to 61 percent around the hole.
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
        // Overrides the entry label color set earlier, so slice labels are drawn in white.
        mChart.setEntryLabelColor(Color.WHITE );
        mChart.setEntryLabelTypeface(Typeface.createFromAsset(getActivity().getAssets(), "irfontlight.ttf"));

        mChart.setEntryLabelTextSize(12f);
        return v;
    }


    public void getData() {
        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {
                try {

                    List<Country> aRecordList;
                    // When OrderActivity.isLast is false, the saved "sms" list is read; otherwise
                    // the list held in RecyclerAdapterLast.aListCountry is used directly. A null
                    // from either source becomes an empty list, which gives three zero totals and
                    // the not-found panel.
                    if(!OrderActivity.isLast){
                        aRecordList = (List<Country>) Serialize.getInstance().readFromFile(context.getActivity(), "sms");
                    }else{
                        aRecordList = RecyclerAdapterLast.aListCountry;
                    }

                    if (aRecordList == null) aRecordList = new ArrayList<>();
                    sending = 0;
                    sent = 0;
                    notSent = 0;
                    // Status 1 counts as sending and 2 as sent; any other status counts as not
                    // sent only when result is not -1. For example, statuses 1, 2, 2, 0, with
                    // result -1 on the last record, give sending 1, sent 2 and notSent 0.
                    for (Country item : aRecordList) {
                        if (item.status == 1) {
                            sending++;
                        } else if (item.status == 2) {
                            sent++;
                        } else {
                            if (item.result != -1)
                                notSent++;
                        }
                    }
                    // The worker waits 1000 ms in total across these two pauses before posting to
                    // the UI thread.
                    Thread.sleep(500);

                    Thread.sleep(500);

                    // The fragment can detach during the wait, so this is checked here and again
                    // inside the runnable, since it can also go away between posting and running.
                    if (context == null || context.getActivity() == null || context.getView() == null || !context.isAdded()) {
                        return;
                    }

                    context.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context == null || context.getActivity() == null || context.getView() == null || !context.isAdded()) {
                                return;
                            }
                            // The order of entries fixes the order of slices, so sending, sent and
                            // not sent take the first three colors of the combined list, which
                            // come from JOYFUL_COLORS.
                            ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
                            yVals1.add(new PieEntry(sending, getString(R.string.msg_go_to_sended2)));
                            yVals1.add(new PieEntry(sent, getString(R.string.msg_sended2)));
                            yVals1.add(new PieEntry(notSent, getString(R.string.msg_not_send2)));

                            PieDataSet dataSet = new PieDataSet(yVals1, getString(R.string.diagram));
                            dataSet.setSliceSpace(3f);
                            dataSet.setSelectionShift(5f);

                            ArrayList<Integer> colors = new ArrayList<Integer>();
                            for (int c : ColorTemplate.JOYFUL_COLORS)
                                colors.add(c);

                            for (int c : ColorTemplate.COLORFUL_COLORS)
                                colors.add(c);

                            for (int c : ColorTemplate.LIBERTY_COLORS)
                                colors.add(c);

                            colors.add(ColorTemplate.getHoloBlue());

                            dataSet.setColors(colors);
                            PieData data = new PieData(dataSet);
                            data.setValueFormatter(new PercentFormatter());
                            data.setValueTextSize(11f);
                            data.setValueTextColor(Color.WHITE);
                            data.setValueTypeface(Typeface.createFromAsset(getActivity().getAssets(), "irfontlight.ttf"));
                            // The data is set and highlights are cleared before the zero check, so
                            // the chart holds the latest totals even while it is hidden.
                            mChart.setData(data);

                            // undo all highlights
                            mChart.highlightValues(null);
                            mChart.invalidate();
                            // With all totals at zero there is nothing to divide into percentages,
                            // so the chart is hidden and the not-found panel is shown.
                            if (sending == 0 && sent == 0 && notSent == 0) {
                                mChart.setVisibility(View.GONE);
                                not_found_layout.setVisibility(View.VISIBLE);
                                return;
                            }
                            mChart.setVisibility(View.VISIBLE);
                            not_found_layout.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private PieChart mChart;

    /**
     * Loads only when isInit is false and onCreateView has already assigned context; otherwise
     * every onResume redraws the chart from fresh counts.
     */
    public void init() {
        if (isInit) return;
        if (context == null) return;
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }
}
