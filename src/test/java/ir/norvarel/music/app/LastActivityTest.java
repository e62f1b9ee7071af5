/*
 * Before each test, saves one current send under "sms" and three past batches under "smsLast",
 * stored as lists of Country records, then opens LastActivity through the main menu. The tests
 * check each batch row's per-status counts, copying a message, Excel export, deleting a batch only
 * when ServicesSend.isRun is false, and opening a batch in OrderActivity. row lays the list out in
 * a 480 by 4000 frame and takes a child by index, so every batch must fit on screen. page, texts
 * and waitFor come from OrderActivityTest.
 */
package ir.norvarel.music.app;

import static ir.norvarel.music.app.OrderActivityTest.page;
import static ir.norvarel.music.app.OrderActivityTest.texts;
import static ir.norvarel.music.app.OrderActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bpadashi.app.multisms.R;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.fragment.FragmentOrderSent;
import ir.norvarel.music.app.services.ServicesSend;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.SharedPref;

/** Past sends ("smsLast") in LastActivity, opened from the menu; Serialize keeps the third in a local file. */
@RunWith(RobolectricTestRunner.class)
public class LastActivityTest {
    Application app;
    SmsActivity main;
    LastActivity last;
    RecyclerView list;

    /**
     * Every record gets the same 1000 timestamp and the label "SIM 1"; msg is the text the batch
     * row shows.
     */
    static Country sms(String code, int status, int result, String msg) {
        Country c = new Country(code, "", false, 1000L, status, result);
        c.msg = msg;
        c.sim = "SIM 1";
        return c;
    }

    @Before
    public void setUp() {
        TestApp.clearStore();
        app = RuntimeEnvironment.getApplication();
        // isRun is static and one test sets it true, so it is reset before each test.
        ServicesSend.isRun = false;
        Serialize.getInstance().saveToFile(app, new ArrayList<>(Arrays.asList(sms("0999", 2, Activity.RESULT_OK, "now"))), "sms");
        // Batch 0 holds two records, batch 1 three, and batch 2 one.
        Serialize.getInstance().saveToFile(app, new ArrayList<>(Arrays.asList(
                new ArrayList<>(Arrays.asList(sms("0921", 2, Activity.RESULT_OK, "first"), sms("0922", 1, 0, "first"))),
                new ArrayList<>(Arrays.asList(sms("0931", 2, Activity.RESULT_OK, "second"), sms("0932", 0, 1, "second"),
                        sms("0933", 2, Activity.RESULT_OK, "second"))),
                new ArrayList<>(Arrays.asList(sms("0941", 2, Activity.RESULT_OK, "third"))))), "smsLast");
        main = TestApp.start();
        main.findViewById(R.id.menu_last).performClick();
        last = Robolectric.buildActivity(LastActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list = last.findViewById(R.id.recyclerView);
    }

    private View row(int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(i);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void batchesShowCountsCopyTheMessageAndExportThreeColumns() throws Exception {
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1's 0, 2, 1 shows that status 2 with RESULT_OK counts as sent and status 0 with
        // result 1 as not sent. So in batch 0 the status-1 record is the one sending and the other
        // is sent; the total is 2.
        assertEquals(Arrays.asList("1", "1", "0", "first", "Total : 2 (tap to view details)"), Arrays.asList(text(row(0), R.id.sending),
                text(row(0), R.id.sent), text(row(0), R.id.not_sent), text(row(0), R.id.msg), text(row(0), R.id.btn_more)));
        assertEquals(Arrays.asList("0", "2", "1"), Arrays.asList(text(row(1), R.id.sending), text(row(1), R.id.sent), text(row(1), R.id.not_sent)));

        // Tapping the message copies it to the clipboard.
        row(0).findViewById(R.id.msg).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("first", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        SharedPref.write(app, "export_folder", "MultiSms");
        // A directory named bad.xlsx sits in the export folder, so writing a file of that name
        // fails; the screen shows the error toast and no SweetAlertDialog.
        new File(Environment.getExternalStorageDirectory(), "Download/MultiSms/bad.xlsx").mkdirs();
        row(1).findViewById(R.id.btn_excel_export).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_file_name)).setText("bad");
        dialog.findViewById(R.id.export_excel).performClick();
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);

        row(1).findViewById(R.id.btn_excel_export).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_file_name)).setText("past");
        dialog.findViewById(R.id.export_excel).performClick();
        // The export goes to Download/<export_folder>. Column 1 holds the sent codes 0931 and
        // 0933, column 2 the not-sent 0932, and column 0 stays empty since batch 1 has nothing
        // sending.
        XSSFSheet sheet = new XSSFWorkbook(new File(Environment.getExternalStorageDirectory(), "Download/MultiSms/past.xlsx")).getSheetAt(0);
        assertEquals(null, sheet.getRow(1).getCell(0));
        assertEquals("0931", sheet.getRow(1).getCell(1).getStringCellValue());
        assertEquals("0933", sheet.getRow(2).getCell(1).getStringCellValue());
        assertEquals("0932", sheet.getRow(1).getCell(2).getStringCellValue());
        assertEquals(null, sheet.getRow(2).getCell(2));
    }

    @Test
    public void deleteIsRefusedWhileSendingAndMoreOpensTheBatchInOrderActivity() throws Exception {
        // While isRun is true, delete only shows a dialog and all three batches stay saved.
        ServicesSend.isRun = true;
        row(0).findViewById(R.id.delete).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, Serialize.getInstance().readFromFile(app, "smsLast", true).size());

        ServicesSend.isRun = false;
        // With isRun false, delete removes batch 0 at once and the later batches move up.
        row(0).findViewById(R.id.delete).performClick();
        List<List<Country>> saved = Serialize.getInstance().readFromFile(app, "smsLast", true);
        assertEquals(2, saved.size());
        assertEquals("0931", saved.get(0).get(0).code);
        assertEquals("0941", saved.get(1).get(0).code);

        // Row 0 is now the former batch 1. "More" sets OrderActivity.isLast, finishes this screen
        // and opens OrderActivity. Its sent tab lists the two sent codes in reverse of their
        // stored order, and its badge shows 2.
        row(0).findViewById(R.id.btn_more).performClick();
        assertTrue(OrderActivity.isLast);
        assertTrue(last.isFinishing());
        Intent next = shadowOf(last).getNextStartedActivity();
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
        FragmentOrderSent sent = page(order, FragmentOrderSent.class);
        waitFor(() -> sent.recyclerAdapter.getItemCount() == 2);
        assertEquals(Arrays.asList("0933", "0931"), texts(sent, R.id.recyclerView, R.id.code));
        assertEquals(2, order.aTabLayout.getTabAt(2).getBadge().getNumber());
    }
}
