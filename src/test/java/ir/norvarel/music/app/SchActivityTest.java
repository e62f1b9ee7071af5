/*
 * Drives the scheduled-sends tab and the saved-files tab of SchActivity under Robolectric. Each
 * test seeds the serialized store, opens the screen through the main activity's menu, and reads
 * list rows with helpers shared with OrderActivityTest. The first test covers a stored
 * CountryWrapper: it is listed, its numbers open in SmsContactActivity, and it is deleted. The
 * second covers SplitFile entries: they are listed, deleted together with their file on disk, and
 * handed to the contact list only while the "auto" preference is off. setUp must reset the app's
 * static state before open() runs.
 */
package ir.norvarel.music.app;

import static ir.norvarel.music.app.OrderActivityTest.laidOut;
import static ir.norvarel.music.app.OrderActivityTest.page;
import static ir.norvarel.music.app.OrderActivityTest.texts;
import static ir.norvarel.music.app.OrderActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.bpadashi.app.multisms.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.Model.CountryWrapper;
import ir.norvarel.music.app.Model.SplitFile;
import ir.norvarel.music.app.fragment.FragmentHome;
import ir.norvarel.music.app.fragment.FragmentSaved;
import ir.norvarel.music.app.fragment.FragmentSch;
import ir.norvarel.music.app.fragmentAuto.FragmentSmsContactList;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.SharedPref;

/** SchActivity from the menu: the scheduled sends tab and the saved files tab. */
@RunWith(RobolectricTestRunner.class)
public class SchActivityTest {
    Application app;
    /**
     * Set by open(); the SchActivity under test is built from the intent this activity records as
     * started.
     */
    SmsActivity main;

    @Before
    public void setUp() {
        // Wipes the serialized store first, so lists saved by earlier tests cannot appear in these
        // ones.
        TestApp.clearStore();
        app = RuntimeEnvironment.getApplication();
        // These are statics and survive between tests in the same JVM; the second test expects
        // mode to still be 0 after a refused send, which needs this reset.
        FragmentSmsContactList.mode = 0;
        SmsContactActivity.countryList.clear();
    }

    private SchActivity open() {
        main = TestApp.start();
        // The click only records an intent on the shadow, so the activity has to be built by hand
        // from getNextStartedActivity and driven through setup.
        main.findViewById(R.id.menu_sch).performClick();
        return Robolectric.buildActivity(SchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * laidOut forces a layout of the list with id list inside f, so child i is an on-screen row
     * view; getChildAt gives null when fewer than i+1 rows were laid out.
     */
    private View row(Fragment f, int list, int i) {
        return laidOut(f, list).getChildAt(i);
    }

    /**
     * Writes the numbers, one per line, to a real file in the app's files directory and describes
     * it as a SplitFile the saved tab can list and send.
     */
    private SplitFile file(String name, String numbers) throws Exception {
        File f = new File(app.getFilesDir(), name);
        FileWriter w = new FileWriter(f);
        w.write(numbers);
        w.close();
        SplitFile s = new SplitFile();
        s.path = f.getPath();
        s.name = name;
        s.type = "Text";
        // String.split drops trailing empty strings, so "0941\n0942" gives num 2 and "0951" gives
        // 1; the 2 reappears in the row text "Text 2 Phone".
        s.num = numbers.split("\n").length;
        return s;
    }

    @Test
    public void scheduledSendIsListedShowsItsNumbersAndIsDeleted() {
        CountryWrapper w = new CountryWrapper();
        w.hint = "Team";
        w.msg = "meet";
        w.mode = "sms";
        // Only startDate is checked, and only through getDateStr, so the expected text follows
        // that method's formatting instead of a fixed string.
        w.startDate = 1700000000000L;
        w.endDate = 1700003600000L;
        w.aListCountry.addAll(Arrays.asList(new Country("0911", "", false, 0L, 0, 0), new Country("0912", "", false, 0L, 0, 0)));
        // A one-element list under the key the schedule tab reads, so the first tab's badge should
        // count 1.
        Serialize.getInstance().saveToFile(app, new ArrayList<>(Arrays.asList(w)), "aCountryWrapperListFave");

        SchActivity sch = open();
        FragmentSch tab = page(sch, FragmentSch.class);
        assertEquals(Arrays.asList(w.getDateStr(w.startDate)), texts(tab, R.id.list, R.id.start_date));
        assertEquals(Arrays.asList("meet"), texts(tab, R.id.list, R.id.msg));
        // The count text reflects the two Country entries, including the trailing space the row
        // builds.
        assertEquals(Arrays.asList("2 MSG "), texts(tab, R.id.list, R.id.count));
        assertEquals(1, sch.aTabLayout.getTabAt(0).getBadge().getNumber());

        // view_number starts SmsContactActivity; its list adapter items are the wrapper's numbers
        // in order.
        row(tab, R.id.list, 0).findViewById(R.id.view_number).performClick();
        Intent next = shadowOf(sch).getNextStartedActivity();
        ListView numbers = Robolectric.buildActivity(SmsContactActivity.class, next).setup().get().findViewById(R.id.list);
        assertEquals(Arrays.asList("0911", "0912"), Arrays.asList(numbers.getAdapter().getItem(0), numbers.getAdapter().getItem(1)));

        // Deleting the only row must rewrite the stored list as empty, show the not-found layout
        // and hide the tab badge.
        row(tab, R.id.list, 0).findViewById(R.id.delete).performClick();
        assertEquals(0, ((List<?>) Serialize.getInstance().readFromFile(app, "aCountryWrapperListFave")).size());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.not_found_layout).getVisibility());
        assertFalse(sch.aTabLayout.getTabAt(0).getBadge().isVisible());
    }

    @Test
    public void savedFilesAreListedDeletedAndSentToTheContactListUnlessInAutoMode() throws Exception {
        SplitFile a = file("a.txt", "0941\n0942");
        SplitFile b = file("b.txt", "0951");
        Serialize.getInstance().saveToFile(app, new ArrayList<>(Arrays.asList(a, b)), "smsSaved");
        SchActivity sch = open();
        FragmentSaved tab = page(sch, FragmentSaved.class);
        // The saved tab fills its adapter asynchronously, so the test polls until both entries are
        // present.
        waitFor(() -> tab.recyclerAdapter.getItemCount() == 2);
        assertEquals(Arrays.asList("a", "b"), texts(tab, R.id.recyclerView, R.id.itemTextViewName));
        assertEquals("Text 2 Phone", texts(tab, R.id.recyclerView, R.id.itemTextViewDes).get(0));

        // Deleting row 1 (b.txt) must drop it from the adapter and also remove the file itself;
        // waitFor polls for both.
        row(tab, R.id.recyclerView, 1).findViewById(R.id.itemDelete).performClick();
        waitFor(() -> tab.recyclerAdapter.getItemCount() == 1 && !new File(b.path).exists());
        List<SplitFile> saved = (List<SplitFile>) Serialize.getInstance().readFromFile(app, "smsSaved");
        assertEquals(Arrays.asList(a.path), Arrays.asList(saved.get(0).path));

        // In auto mode the send is refused with a toast, the screen stays open and the
        // contact-list mode keeps its reset value of 0.
        SharedPref.writeBool(app, "auto", true);
        row(tab, R.id.recyclerView, 0).findViewById(R.id.itemSend).performClick();
        assertEquals("Warning: Not available in auto mode", ShadowToast.getTextOfLatestToast());
        assertFalse(sch.isFinishing());
        assertEquals(0, FragmentSmsContactList.mode);

        SharedPref.writeBool(app, "auto", false);
        // With auto off, send sets mode 8 and finishes SchActivity; the home pager's switch to
        // page 1 is posted, hence the looper idle before a.txt's two numbers are read back.
        row(tab, R.id.recyclerView, 0).findViewById(R.id.itemSend).performClick();
        assertEquals(8, FragmentSmsContactList.mode);
        assertTrue(sch.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals(1, FragmentHome.viewPager.getCurrentItem());
        assertEquals(Arrays.asList("Phone number : 0941", "Phone number : 0942"),
                texts(FragmentHome.context.fragmentSmsContactList, R.id.recyclerView, R.id.phone));
    }
}
