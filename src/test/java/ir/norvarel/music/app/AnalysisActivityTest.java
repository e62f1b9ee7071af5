/*
 * Robolectric tests for the analysis screen, which is reached by tapping the app button on the
 * main SMS screen after six message rows are stored. setUp empties the store, drops the DBHelper
 * singleton, seeds the rows and then polls until the pie chart has data. One test checks the
 * per-status counts and the reload for a picked date range. The other exports the sent numbers as
 * text, two Excel layouts, vCard and contacts, and checks the files, the share intent and the
 * error path.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bpadashi.app.multisms.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import ir.norvarel.music.app.database.DBHelper;
import ir.norvarel.music.app.database.ObjEntity;
import ir.norvarel.music.app.utils.SharedPref;

@RunWith(RobolectricTestRunner.class)
public class AnalysisActivityTest {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds in one day.
     */
    static final long DAY = 86400000L;
    Application app;
    AnalysisActivity analysis;

    /** Stands in for the contacts provider: records the inserts. */
    public static class Contacts extends ContentProvider {
        /**
         * The list is static, so it outlives a test and must be cleared before use.
         */
        static List<Uri> inserts = Collections.synchronizedList(new ArrayList<>());

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }

        public Uri insert(Uri uri, ContentValues values) {
            inserts.add(uri);
            // The returned URI is never null and is distinct for each insert; the third insert,
            // for example, ends in "/3".
            return Uri.withAppendedPath(uri, String.valueOf(inserts.size()));
        }
    }

    @Before
    public void setUp() throws Exception {
        TestApp.clearStore();
        app = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes the next getInstance call build a new helper, so no
        // helper left over from an earlier test is reused.
        Field f = DBHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        long now = System.currentTimeMillis();
        // SMS rows carry a bare status and others are prefixed with a channel name. Rows sit 0, 1,
        // 5 and 10 days back so the windows can be told apart: the default window counts only 111
        // and 222 as sent SMS, a six-day pick adds 555, and the Telegram row falls in neither.
        row(now, "111", "SENT");
        row(now - DAY, "222", "SENT");
        row(now, "333", "FAILED");
        row(now, "444", "Whatsapp SENT");
        row(now - 5 * DAY, "555", "SENT");
        row(now - 10 * DAY, "666", "Telegram FAILED");
        SmsActivity main = TestApp.start();
        main.findViewById(R.id.app_btn).performClick();
        // The analysis activity is built from the intent the main screen started, so it receives
        // whatever extras that screen sends.
        Intent next = shadowOf(main).getNextStartedActivity();
        analysis = Robolectric.buildActivity(AnalysisActivity.class, next).setup().get();
        waitFor(() -> chart() != null);
    }

    private PieData chart() {
        return ((PieChart) analysis.findViewById(R.id.chart1)).getData();
    }

    private void row(long date, String number, String status) throws Exception {
        ObjEntity e = new ObjEntity();
        e.date = date;
        e.number = number;
        e.status = status;
        DBHelper.getInstance().getDaoObjEntity(app).create(e);
    }

    /**
     * Polls at most 500 times at 20 ms, about 10 s, idling the main looper each time so posted
     * work can run. The final assert fails the test if the condition never held.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return ((Button) analysis.findViewById(id)).getText().toString();
    }

    /**
     * Tapping a date field shows a picker fragment tagged SUBLIME_PICKER. Its DatePicker is set to
     * today minus daysAgo, and then the positive button is tapped.
     */
    private void pick(int field, Dialog dates, int daysAgo) throws Exception {
        dates.findViewById(field).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog picker = (AlertDialog) ((DialogFragment) analysis.getSupportFragmentManager()
                .findFragmentByTag("SUBLIME_PICKER")).getDialog();
        Calendar c = Calendar.getInstance();
        // Calendar arithmetic crosses month and year ends; six days back from March 3, for
        // example, gives February 25 or 26.
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        find(picker.getWindow().getDecorView()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first DatePicker in the tree, or null if there is none.
     */
    private DatePicker find(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            DatePicker d = find(((ViewGroup) v).getChildAt(i));
            if (d != null) return d;
        }
        return null;
    }

    @Test
    public void countsTheDefaultWindowAndReloadsThePickedOne() throws Exception {
        assertEquals("2", text(R.id.smsSent));
        assertEquals("1", text(R.id.smsFailed));
        assertEquals("1", text(R.id.whatsappSent));
        assertEquals("0", text(R.id.telegramFailed));
        assertEquals(14, chart().getDataSet().getEntryCount());

        // Confirming with an empty to-date shows the is_empty error, keeps the dialog open and
        // leaves fromDate as it was.
        long from = analysis.fromDate;
        analysis.findViewById(R.id.search_btn).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        dates.findViewById(R.id.btnGet).performClick();
        assertEquals(app.getString(R.string.is_empty), ((EditText) dates.findViewById(R.id.to_date_edt)).getError().toString());
        assertTrue(dates.isShowing());
        assertEquals(from, analysis.fromDate);

        // A range from six days ago to today closes the dialog and reloads, so row 555 is counted
        // as well. The Telegram row, ten days back, stays out.
        pick(R.id.from_date_edt, dates, 6);
        pick(R.id.to_date_edt, dates, 0);
        dates.findViewById(R.id.btnGet).performClick();
        assertFalse(dates.isShowing());
        waitFor(() -> text(R.id.smsSent).equals("3"));
        assertEquals("0", text(R.id.telegramFailed));
    }

    /**
     * Opens the export dialog of a count, sets the file name and taps a format. It then waits for
     * the success dialog, which signals that the file has been written.
     */
    private Dialog save(int count, String name, int format) throws Exception {
        analysis.findViewById(count).performClick();
        Dialog export = ShadowDialog.getLatestDialog();
        ((EditText) export.findViewById(R.id.edt_file_name)).setText(name);
        export.findViewById(format).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void exportsTheNumbersOfACount() throws Exception {
        // Files land in Download plus the stored export folder.
        SharedPref.write(app, "export_folder", "exp");
        // Registers the txt type that the share step looks up, so the shared intent can carry
        // text/plain.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        File dir = new File(Environment.getExternalStorageDirectory(), "Download/exp");
        analysis.findViewById(R.id.smsSent).performClick();
        Dialog export = ShadowDialog.getLatestDialog();
        // With an empty name the dialog stays open and no ".txt" file is written.
        export.findViewById(R.id.export_text).performClick();
        assertTrue(export.isShowing());
        assertFalse(new File(dir, ".txt").exists());

        Dialog saved = save(R.id.smsSent, "a", R.id.export_text);
        // The text export writes one number per line, only for the rows that the sent count
        // covers.
        assertEquals(Arrays.asList("111", "222"), Files.readAllLines(new File(dir, "a.txt").toPath()));
        // The success dialog's cancel button starts a chooser. The wrapped share intent points at
        // the file through the app's provider authority.
        saved.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        Intent share = shadowOf(analysis).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.bpadashi.app.multisms.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Download/exp/a.txt"));
        assertEquals("text/plain", share.getType());

        // A directory named e.txt makes writing that file fail, which shows the error toast and no
        // success dialog.
        new File(dir, "e.txt").mkdirs();
        analysis.findViewById(R.id.smsSent).performClick();
        export = ShadowDialog.getLatestDialog();
        ((EditText) export.findViewById(R.id.edt_file_name)).setText("e");
        export.findViewById(R.id.export_text).performClick();
        waitFor(() -> app.getString(R.string.error).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);

        // The single-sheet layout has 222 alone in the first cell of row 1. The multi layout
        // repeats 111 in the first two cells of row 0.
        save(R.id.smsSent, "b", R.id.export_excel);
        XSSFSheet sheet = new XSSFWorkbook(new File(dir, "b.xlsx")).getSheetAt(0);
        assertEquals("222", sheet.getRow(1).getCell(0).getStringCellValue());
        assertEquals(null, sheet.getRow(1).getCell(1));
        save(R.id.smsSent, "c", R.id.export_excel_multi);
        sheet = new XSSFWorkbook(new File(dir, "c.xlsx")).getSheetAt(0);
        assertEquals("111", sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals("111", sheet.getRow(0).getCell(1).getStringCellValue());
        save(R.id.smsSent, "d", R.id.export_vcf);
        String vcf = new String(Files.readAllBytes(new File(dir, "d.vcf").toPath()));
        assertTrue(vcf.contains("VERSION:3.0") && vcf.contains("TEL:111") && vcf.contains("TEL:222"));

        // Contacts export is checked through the recording provider once the write permission is
        // granted. It waits for eight inserts, two of which are raw contacts, one for each
        // exported number.
        Contacts.inserts.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        analysis.findViewById(R.id.smsSent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.export_contact).performClick();
        waitFor(() -> Contacts.inserts.size() == 8);
        assertEquals(2, Collections.frequency(Contacts.inserts, ContactsContract.RawContacts.CONTENT_URI));
    }
}
