/*
 * Drives the multi-text screen from the main SmsActivity in Robolectric and checks what it writes
 * to storage. Texts are added through the shared dialog helper in SendedLinkActivityTest, and the
 * test waits for rows to show before each check. Two stored lists are read back through Serialize:
 * "textlistmulti" for this screen and "textlist" for saved texts, which the saved-texts screen
 * shares. The divide field is checked through SharedPref. The steps depend on one another, since
 * each later check builds on the rows left by the earlier ones.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.SharedPref;

@RunWith(RobolectricTestRunner.class)
public class WhatsappMultiTextActivityTest {

    @Before
    public void setUp() throws Exception {
        // Clears storage before each test, so the list first shows zero rows and the stored lists
        // start empty.
        TestApp.clearStore();
        SendedLinkActivityTest.smsService();
    }

    @Test
    public void addDeleteDivideAndAddFromSavedTexts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SmsActivity main = TestApp.start();
        main.findViewById(R.id.menu_multi_text).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        WhatsappMultiTextActivity multi = Robolectric.buildActivity(WhatsappMultiTextActivity.class, next).setup().get();
        RecyclerView list = multi.findViewById(R.id.recyclerview);
        SendedLinkActivityTest.waitRows(list, 0);

        // The helper returns the dialog's counter text: "first" has 5 characters and fits in 1
        // part.
        assertEquals("Characters : 5 | Parts : 1", SendedLinkActivityTest.addThroughDialog(multi, "first"));
        SendedLinkActivityTest.addThroughDialog(multi, "second");
        SendedLinkActivityTest.waitRows(list, 2);
        assertEquals(Arrays.asList("first", "second"), Serialize.getInstance().readFromFile(app, "textlistmulti"));
        // Adding a text on this screen also adds it to the saved-texts list.
        assertEquals(Arrays.asList("first", "second"), Serialize.getInstance().readFromFile(app, "textlist"));

        // Row 0 is "first", so only "second" is left.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        SendedLinkActivityTest.waitRows(list, 1);
        assertEquals(Arrays.asList("second"), Serialize.getInstance().readFromFile(app, "textlistmulti"));

        ((EditText) multi.findViewById(R.id.d_divide_whatsapp)).setText("3");
        assertEquals(3, SharedPref.readInt(app, "d_divide_whatsapp"));
        ((EditText) multi.findViewById(R.id.d_divide_whatsapp)).setText("12345678901");
        assertEquals(123456789, SharedPref.readInt(app, "d_divide_whatsapp"));

        multi.findViewById(R.id.text_list).performClick();
        next = shadowOf(multi).getNextStartedActivity();
        SendedTextWhatsappActivity saved = Robolectric.buildActivity(SendedTextWhatsappActivity.class, next).setup().get();
        RecyclerView savedList = saved.findViewById(R.id.recyclerview);
        SendedLinkActivityTest.waitRows(savedList, 2);
        SendedLinkActivityTest.addThroughDialog(saved, "third");
        SendedLinkActivityTest.waitRows(savedList, 3);
        assertEquals(Arrays.asList("first", "second", "third"), Serialize.getInstance().readFromFile(app, "textlist"));
        // Tapping add on row 0 ("first") closes the saved screen and appends "first" to the multi
        // list, after "second".
        savedList.getChildAt(0).findViewById(R.id.add).performClick();
        assertTrue(saved.isFinishing());
        // The multi activity is still alive, so its list picks up the new row.
        SendedLinkActivityTest.waitRows(list, 2);
        assertEquals(Arrays.asList("second", "first"), Serialize.getInstance().readFromFile(app, "textlistmulti"));

        List<String> full = new ArrayList<>();
        // Fills the saved list with 50 entries directly, t0 to t49.
        for (int i = 0; i < 50; i++) full.add("t" + i);
        Serialize.getInstance().saveToFile(app, full, "textlist");
        SendedLinkActivityTest.addThroughDialog(multi, "fourth");
        List<String> kept = (List<String>) Serialize.getInstance().readFromFile(app, "textlist");
        // The saved list stays at 50 entries even with one more added, and the new text is last.
        assertEquals(50, kept.size());
        assertEquals("fourth", kept.get(49));
    }
}
