/*
 * Checks the two pie-chart screens by the slice values they build. ChartActivity builds them from
 * the saved "sms" list of Country records, and ChartActivitySmsDefualt from the "sending0" and
 * "sent0" counters in SharedPref. open reaches each screen through its menu entry and polls for
 * chart data for up to about two seconds. It returns null when the not-found layout shows instead,
 * asserting that the chart is hidden in that case.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bpadashi.app.multisms.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.SharedPref;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {
    Application app;

    @Before
    public void setUp() {
        TestApp.clearStore();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the screen from its menu entry and returns its slice values, or null when it shows the not-found text. */
    private List<Float> open(int entry, Class<? extends Activity> screen) throws Exception {
        SmsActivity main = TestApp.start();
        main.findViewById(entry).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity chart = Robolectric.buildActivity(screen, next).setup().get();
        View notFound = chart.findViewById(R.id.not_found_layout);
        PieChart pie = chart.findViewById(R.id.chart1);
        // Polls at most 100 times at 20 ms; with nothing to show, the data stays null for the
        // whole wait.
        for (int i = 0; i < 100 && pie.getData() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The not-found check comes before reading data, because the chart has no data in that
        // case.
        if (notFound.getVisibility() == View.VISIBLE) {
            assertEquals(View.GONE, pie.getVisibility());
            return null;
        }
        List<Float> values = new ArrayList<>();
        PieDataSet set = pie.getData().getDataSet();
        // Values are collected in slice order, so the assertions also fix the order of the slices.
        for (int i = 0; i < set.getEntryCount(); i++) values.add(set.getEntryForIndex(i).getValue());
        return values;
    }

    @Test
    public void currentSendGivesSendingSentAndNotSent() throws Exception {
        Serialize.getInstance().saveToFile(app, new ArrayList<>(Arrays.asList(
                new Country("1", "a", false, 0L, 1, 0), new Country("2", "b", false, 0L, 1, 0),
                new Country("3", "c", false, 0L, 2, Activity.RESULT_OK), new Country("4", "d", false, 0L, 0, 1),
                new Country("5", "e", false, 0L, 0, Activity.RESULT_OK))), "sms");
        // Five records give the slices 2, 1 and 1, which total 4, so one of the records falls in
        // no slice.
        assertEquals(Arrays.asList(2f, 1f, 1f), open(R.id.menu_chart, ChartActivity.class));
        Serialize.getInstance().saveToFile(app, new ArrayList<Country>(), "sms");
        // An empty saved list shows the not-found layout, so open returns null.
        assertEquals(null, open(R.id.menu_chart, ChartActivity.class));
    }

    @Test
    public void smsCountersGiveTwoShares() throws Exception {
        SharedPref.write(app, "sending0", 3);
        SharedPref.write(app, "sent0", 1);
        // Counters of 3 and 1 give two slices in that order.
        assertEquals(Arrays.asList(3f, 1f), open(R.id.menu_chart_sms_defualt, ChartActivitySmsDefualt.class));
        SharedPref.write(app, "sending0", 0);
        SharedPref.write(app, "sent0", 0);
        // With both counters at 0 the screen shows the not-found layout instead of a chart.
        assertEquals(null, open(R.id.menu_chart_sms_defualt, ChartActivitySmsDefualt.class));
    }
}
