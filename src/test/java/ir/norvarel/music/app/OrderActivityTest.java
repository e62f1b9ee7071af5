/*
 * Saves five Country records under "sms", one for each status case, then opens OrderActivity from
 * the main menu. isLast is forced true first, to check that the menu entry resets it. Tests find
 * the diagram, delivered and sent pages among the fragment manager's fragments, wait for their
 * adapters to fill, and read row texts after laying each list out. The second test exports the
 * sent numbers to Excel and resends them, which finishes OrderActivity and hands the numbers to
 * the home screen's contact list through FragmentSmsContactList.mode and FragmentHome's static
 * fields. The static helpers are reused by LastActivityTest.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.fragment.FragmentHome;
import ir.norvarel.music.app.fragment.FragmentOrderDeliverd;
import ir.norvarel.music.app.fragment.FragmentOrderDiagram;
import ir.norvarel.music.app.fragment.FragmentOrderSent;
import ir.norvarel.music.app.fragmentAuto.FragmentSmsContactList;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.SharedPref;

/** The current send (menu entry): OrderActivity's diagram, delivered and sent tabs. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    Application app;
    SmsActivity main;
    OrderActivity order;

    @Before
    public void setUp() throws Exception {
        TestApp.clearStore();
        app = RuntimeEnvironment.getApplication();
        // Forced true so the assert after setup proves that the menu entry sets it false for the
        // current send.
        OrderActivity.isLast = true;
        // mode is static and the resend test sets it to 9, so it is reset before each test.
        FragmentSmsContactList.mode = 0;
        // Ann and Bob (status 2, RESULT_OK) are the sent rows, and Cid (status 3) is the only
        // delivered row; timestamps rise from 1000 to 5000.
        List<Country> sms = new ArrayList<>(Arrays.asList(
                new Country("0901", "", false, 1000L, 1, 0),
                new Country("0911", "Ann", false, 2000L, 2, Activity.RESULT_OK),
                new Country("0912", "Bob", false, 3000L, 2, Activity.RESULT_OK),
                new Country("0913", "Cid", false, 4000L, 3, Activity.RESULT_OK),
                new Country("0914", "", false, 5000L, 0, 1)));
        for (Country c : sms) c.sim = "SIM 1";
        Serialize.getInstance().saveToFile(app, sms, "sms");
        main = TestApp.start();
        main.findViewById(R.id.menu_order).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        order = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
        assertEquals(false, OrderActivity.isLast);
    }

    /**
     * Polls up to 250 times every 20 ms, about five seconds, idling the main looper each round;
     * LastActivityTest reuses it.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first added fragment of that type, or null when the pager has not created that
     * page; callers then fail with NullPointerException.
     */
    static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * The list gets a fixed 480 by 4000 frame so its rows are bound before they are read.
     */
    static RecyclerView laidOut(Fragment f, int list) {
        RecyclerView rv = f.getView().findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** The text of the given view of each row of the page's list. */
    static List<String> texts(Fragment f, int list, int id) {
        RecyclerView rv = laidOut(f, list);
        List<String> out = new ArrayList<>();
        // Only attached children are read, so rows beyond the 4000 pixel frame would be missing
        // from the result.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void tabsShowSharesDeliveredAndSentNewestFirstWithBadge() throws Exception {
        PieChart pie = page(order, FragmentOrderDiagram.class).getView().findViewById(R.id.chart1);
        // Five records give the slices 1, 2 and 1, so the one record in the middle slice group
        // pairs with another; the slices total 4, and one record falls in no slice.
        waitFor(() -> pie.getData() != null);
        PieDataSet set = pie.getData().getDataSet();
        assertEquals(Arrays.asList(1f, 2f, 1f), Arrays.asList(set.getEntryForIndex(0).getValue(),
                set.getEntryForIndex(1).getValue(), set.getEntryForIndex(2).getValue()));

        FragmentOrderDeliverd deliverd = page(order, FragmentOrderDeliverd.class);
        waitFor(() -> deliverd.recyclerAdapter.getItemCount() == 1);
        // The delivered row shows the name followed by "Sent", here "Cid Sent".
        assertEquals(Arrays.asList("Cid Sent"), texts(deliverd, R.id.recyclerView, R.id.itemTextViewName));

        FragmentOrderSent sent = page(order, FragmentOrderSent.class);
        waitFor(() -> sent.recyclerAdapter.getItemCount() == 2);
        // Bob (3000) comes before Ann (2000), newest first, and the badge on the third tab equals
        // the listed count.
        assertEquals(Arrays.asList("Bob", "Ann"), texts(sent, R.id.recyclerView, R.id.itemTextViewName));
        assertEquals(2, order.aTabLayout.getTabAt(2).getBadge().getNumber());

        ((EditText) sent.getView().findViewById(R.id.sms_filter_edt)).setText("An");
        // The filter "An" keeps only Ann once load() reapplies it, and the badge follows, dropping
        // to 1.
        sent.load();
        waitFor(() -> sent.recyclerAdapter.getItemCount() == 1);
        assertEquals(Arrays.asList("Ann"), texts(sent, R.id.recyclerView, R.id.itemTextViewName));
        assertEquals(1, order.aTabLayout.getTabAt(2).getBadge().getNumber());
    }

    @Test
    public void sentNumbersExportToExcelAndResendToTheContactList() throws Exception {
        SharedPref.write(app, "export_folder", "MultiSms");
        FragmentOrderSent sent = page(order, FragmentOrderSent.class);
        waitFor(() -> sent.recyclerAdapter.getItemCount() == 2);

        sent.getView().findViewById(R.id.sms_export_excel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Exporting with a blank file name keeps the dialog open and writes nothing.
        dialog.findViewById(R.id.export_excel).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edt_file_name)).setText("sent");
        dialog.findViewById(R.id.export_excel).performClick();
        File file = new File(Environment.getExternalStorageDirectory(), "Download/MultiSms/sent.xlsx");
        XSSFSheet sheet = new XSSFWorkbook(file).getSheetAt(0);
        assertEquals("0912", sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals("0911", sheet.getRow(1).getCell(0).getStringCellValue());
        // getLastRowNum is zero-based, so 1 means exactly the two rows 0912 then 0911, newest
        // first.
        assertEquals(1, sheet.getLastRowNum());

        // Resend sets mode to 9 and finishes OrderActivity. After the looper runs, the home pager
        // shows page 1, and its contact list holds both numbers in the same newest-first order.
        sent.getView().findViewById(R.id.sms_resend).performClick();
        assertEquals(9, FragmentSmsContactList.mode);
        assertTrue(order.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals(1, FragmentHome.viewPager.getCurrentItem());
        assertEquals(Arrays.asList("Phone number : 0912", "Phone number : 0911"),
                texts(FragmentHome.context.fragmentSmsContactList, R.id.recyclerView, R.id.phone));
    }
}
