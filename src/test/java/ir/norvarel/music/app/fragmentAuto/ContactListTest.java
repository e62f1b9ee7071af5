/*
 * Exercises the contact list, shown on page 1 of the home pager, fed from several sources. These
 * are saved send results under "smsLast", an empty store, a device contact group served by the
 * Contacts provider, and a saved Excel file handed over in mode 7. showList switches to the page
 * and lays out its RecyclerView so rows can be read. setUp resets the statics that carry mode and
 * selections between tests.
 */
package ir.norvarel.music.app.fragmentAuto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.SubscriptionManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.norvarel.music.app.ContactGroupActivtiy;
import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.Model.SplitFile;
import ir.norvarel.music.app.SmsActivity;
import ir.norvarel.music.app.TestApp;
import ir.norvarel.music.app.Values;
import ir.norvarel.music.app.fragment.FragmentHome;
import ir.norvarel.music.app.fragment.FragmentOrderSent;
import ir.norvarel.music.app.utils.DeviceMessageDigest;
import ir.norvarel.music.app.utils.Serialize;

@RunWith(RobolectricTestRunner.class)
public class ContactListTest {
    Application app;

    @Before
    public void setUp() {
        TestApp.clearStore();
        app = RuntimeEnvironment.getApplication();
        FragmentSmsContactList.mode = 0;
        // Static selections and items left by other tests would change what the list shows, so
        // they are cleared.
        FragmentOrderSent.aListSelect = null;
        Values.mItems.clear();
    }

    /** Device contacts: group 5 "Family" holds contact 7 with two numbers. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.equals(ContactsContract.Groups.CONTENT_URI)) {
                c.addRow(new Object[]{5, "Family"});
            } else if (uri.equals(ContactsContract.Data.CONTENT_URI) && args[1].equals("5")) {
                c.addRow(new Object[]{7});
            } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) && args[0].equals("7")) {
                c.addRow(new Object[]{"0911", "Ann"});
                c.addRow(new Object[]{"0912", "Ann"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Moves to page 1 and idles so the fragment's view exists, then measures the list exactly at
     * 480x4000 so every stored row is laid out as a child.
     */
    private View showList() {
        FragmentHome.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        View v = FragmentHome.context.fragmentSmsContactList.getView();
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return v;
    }

    /**
     * Reads only laid-out children, so callers must lay out first, as showList does.
     */
    private List<String> phones(View v) {
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.phone)).getText().toString());
        }
        return out;
    }

    @Test
    public void savedRowsShowWithSimLabelStatusIconAndBanner() {
        // One SIM with id 1 supplies the label used in the status text.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SubscriptionManager sm = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        shadowOf(sm).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(1).setCarrierName("Carrier").buildSubscriptionInfo());
        // The last constructor argument decides the outcome: Activity.RESULT_OK (-1) shows SENT
        // with the done icon, and 1 shows FAILED with presence_away.
        Country sent = new Country("0911", "a", false, 0L, 2, Activity.RESULT_OK);
        sent.msg = "hello";
        sent.simId = 1;
        Country failed = new Country("0912", "b", false, 0L, 2, 1);
        failed.simId = 1;
        // Stored as a list of send batches, here one batch of two rows.
        Serialize.getInstance().saveToFile(app, Arrays.asList(Arrays.asList(sent, failed)), "smsLast");

        TestApp.start();
        View v = showList();
        assertEquals("Connected to the internet", ((TextView) v.findViewById(R.id.txt_internet)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.not_found_layout).getVisibility());
        RecyclerView rv = v.findViewById(R.id.recyclerView);
        View row = rv.getChildAt(0);
        assertEquals("Phone number : 0911", ((TextView) row.findViewById(R.id.phone)).getText().toString());
        assertEquals(sent.getDate(), ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertEquals("hello", ((TextView) row.findViewById(R.id.msg)).getText().toString());
        // The status joins "SIM ID", the simId, SimUtil's label for that SIM and the outcome word.
        assertEquals("SIM ID 1 Carrier (SIM 1) SENT", ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals(R.drawable.icc_done, shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        View row2 = rv.getChildAt(1);
        assertEquals("SIM ID 1 Carrier (SIM 1) FAILED", ((TextView) row2.findViewById(R.id.status)).getText().toString());
        assertEquals(android.R.drawable.presence_away, shadowOf(((ImageView) row2.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        // The site button opens a page whose deviceid is the first 10 characters of the device
        // fingerprint.
        v.findViewById(R.id.site_btn).performClick();
        assertEquals("https://app.example/bulksmssender/page.jsp?deviceid=" + DeviceMessageDigest.getInstance().fingerPrint().substring(0, 10),
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void noSavedRowsShowTheNotFoundLayoutAndEachVisitReadsTheSavedRowsAgain() {
        TestApp.start();
        View v = showList();
        assertEquals(View.VISIBLE, v.findViewById(R.id.not_found_layout).getVisibility());
        assertEquals(0, phones(v).size());
        // Saved while the list is already showing; leaving for page 0 and coming back must read
        // the store again.
        Serialize.getInstance().saveToFile(app, Arrays.asList(Arrays.asList(new Country("0951", "c", false, 0L, 2, 0))), "smsLast");
        FragmentHome.viewPager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Phone number : 0951"), phones(showList()));
    }

    @Test
    public void chosenContactGroupShowsItsNumbersAndCloses() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        SmsActivity a = TestApp.start();
        // The start's request is answered (nothing granted) before the tap.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // Without READ_CONTACTS the tap only starts a permission request for that permission, and
        // nothing else is started.
        a.findViewById(R.id.menu_contact_group).performClick();
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS),
                Arrays.asList(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Once the permission is granted, the same tap opens ContactGroupActivtiy.
        a.findViewById(R.id.menu_contact_group).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactGroupActivtiy.class.getName(), next.getComponent().getClassName());
        ContactGroupActivtiy groups = Robolectric.buildActivity(ContactGroupActivtiy.class, next).setup().get();
        RecyclerView rv = groups.findViewById(R.id.recyclerview);
        // Laying out the list creates the group row; its count of 2 is the two numbers the
        // provider returns for contact 7.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        View row = rv.getChildAt(0);
        assertEquals("Family", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.txt_count)).getText().toString());

        // The row is tapped with a down/up pair sent to the RecyclerView at x 10 and the row's
        // vertical centre, 50 ms apart, so it passes through the list's touch handling.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        assertTrue(groups.isFinishing());
        // Picking the group closes the screen, switches the home pager to the contact list and
        // lists both numbers.
        assertEquals(1, FragmentHome.viewPager.getCurrentItem());
        assertEquals(Arrays.asList("Phone number : 0911", "Phone number : 0912"), phones(showList()));
    }

    @Test
    public void savedExcelFileLoadsItsNumbersOnResume() throws Exception {
        // Builds a one-column workbook with Apache POI, one number per row, in the app's files
        // directory.
        File xlsx = new File(app.getFilesDir(), "saved.xlsx");
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet();
        sheet.createRow(0).createCell(0).setCellValue("0921");
        sheet.createRow(1).createCell(0).setCellValue("0922");
        workbook.write(new FileOutputStream(xlsx));
        workbook.close();
        TestApp.start();

        // Mode 7 hands the file over as an Excel source, and the numbers are loaded when the list
        // page is shown.
        load(7, xlsx.getPath());
        assertEquals(Arrays.asList("Phone number : 0921", "Phone number : 0922"), phones(showList()));
    }

    /** As FragmentSaved and FragmentOrderSent hand over: file, mode, isInit cleared, from another page. */
    private void load(int mode, String path) {
        // Going to page 0 first makes showList's move to page 1 a fresh visit; the file goes
        // through the static SmsActivity.splitFile, and clearing isInit makes the contact list
        // load it again.
        FragmentHome.viewPager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        SplitFile file = new SplitFile();
        file.path = path;
        SmsActivity.splitFile = file;
        FragmentSmsContactList.mode = mode;
        FragmentHome.context.fragmentSmsContactList.isInit = false;
    }
}
