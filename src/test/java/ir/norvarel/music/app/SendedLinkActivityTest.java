/*
 * Tests the saved-links screen: it is opened from the menu, links are added through the dialog,
 * one is deleted, the stored list is capped at 50, and a link is put into the message box. The
 * three static helpers are reused by WhatsappMultiTextActivityTest. smsService must be registered
 * before any screen opens, because the dialog's counter divides the typed text into SMS parts.
 * waitRows and addThroughDialog wrap the asynchronous list refresh and the dialog steps.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.norvarel.music.app.fragment.FragmentSmsInfo;
import ir.norvarel.music.app.utils.Serialize;

@RunWith(RobolectricTestRunner.class)
public class SendedLinkActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.clearStore();
        // Registered before start so the dialog's character and part counter can compute parts.
        smsService();
    }

    /** Robolectric has no SMS service; this one lets SmsManager.divideMessage count the parts. */
    static void smsService() throws Exception {
        // The interface is internal to the platform, so it is loaded by name; the delegating proxy
        // takes its methods from the anonymous object, which supplies only asBinder and
        // getPreferredSmsSubscription.
        Class<? extends IInterface> sms = (Class<? extends IInterface>) Class.forName("com.android.internal.telephony.ISms");
        ShadowServiceManager.addBinderService("isms", sms, ReflectionHelpers.createDelegatingProxy(sms, new Object() {
            public IBinder asBinder() {
                return new Binder();
            }

            public int getPreferredSmsSubscription() {
                return 1;
            }
        }));
    }

    /**
     * Polls up to 100 times, 20 ms apart (about 2 s), idling the main looper and forcing a layout,
     * until both the adapter count and the laid-out child count equal rows; afterwards only the
     * adapter count is asserted. With rows 0 and an empty list it returns at once.
     */
    static void waitRows(RecyclerView list, int rows) throws InterruptedException {
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() != rows || list.getChildCount() != rows); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            // measure(0, 0) passes unspecified specs, and the fixed 1000x2000 layout gives the
            // rows room to become children that tests can click.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
        }
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /**
     * Opens the add dialog with the fab, types the text and submits it; the dialog must close.
     * Returns the counter shown as the input layout's hint.
     */
    static String addThroughDialog(android.app.Activity screen, String text) {
        screen.findViewById(R.id.fab_add_multitext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ticket_body)).setText(text);
        // Read after setText so the hint counts the typed text; the 18-character link in the test
        // gives "Characters : 18 | Parts : 1".
        String hint = ((TextInputLayout) dialog.findViewById(R.id.ctitle)).getHint().toString();
        dialog.findViewById(R.id.btn).performClick();
        assertFalse(dialog.isShowing());
        return hint;
    }

    @Test
    public void addTwoDeleteOneAndPutOneIntoTheMessageBox() throws Exception {
        SmsActivity main = TestApp.start();
        main.findViewById(R.id.menu_saved_links).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        SendedLinkActivity links = Robolectric.buildActivity(SendedLinkActivity.class, next).setup().get();
        RecyclerView list = links.findViewById(R.id.recyclerview);
        // aListString stays null until the screen's initial load finishes; this loop only sleeps,
        // for up to 2 s, without idling the looper.
        for (int i = 0; i < 100 && links.aListString == null; i++) {
            Thread.sleep(20);
        }
        waitRows(list, 0);

        // The first add must also hide the not-found layout.
        assertEquals("Characters : 18 | Parts : 1", addThroughDialog(links, "https://a.example/"));
        assertEquals(android.view.View.GONE, links.findViewById(R.id.not_found_layout).getVisibility());
        addThroughDialog(links, "https://b.example/");
        waitRows(list, 2);
        // Links are stored under "linklist" in the order they were added.
        assertEquals(Arrays.asList("https://a.example/", "https://b.example/"),
                Serialize.getInstance().readFromFile(RuntimeEnvironment.getApplication(), "linklist"));

        list.getChildAt(0).findViewById(R.id.delete).performClick();
        waitRows(list, 1);
        assertEquals(Arrays.asList("https://b.example/"),
                Serialize.getInstance().readFromFile(RuntimeEnvironment.getApplication(), "linklist"));

        // The store is filled with 50 links behind the screen's back; after one more add the list
        // must still hold 50, with the new link at index 49.
        List<String> full = new ArrayList<>();
        for (int i = 0; i < 50; i++) full.add("https://" + i + ".example/");
        Serialize.getInstance().saveToFile(RuntimeEnvironment.getApplication(), full, "linklist");
        addThroughDialog(links, "https://c.example/");
        List<String> kept = (List<String>) Serialize.getInstance().readFromFile(RuntimeEnvironment.getApplication(), "linklist");
        assertEquals(50, kept.size());
        assertEquals("https://c.example/", kept.get(49));

        // FragmentSmsInfo.context is a static handle on the live message fragment; add joins the
        // existing text and the link with one space, then closes the links screen.
        FragmentSmsInfo.context.edt.setText("Hi");
        list.getChildAt(0).findViewById(R.id.add).performClick();
        assertEquals("Hi https://b.example/", FragmentSmsInfo.context.edt.getText().toString());
        assertTrue(links.isFinishing());
    }
}
