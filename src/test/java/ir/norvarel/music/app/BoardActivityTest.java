/*
 * Tests the board screen against a ReplacementServer that is started on the port of
 * UrlUtils.mainUrl before each test and stopped after it. One test seeds 201 posts through
 * setboard and checks the paged list, including a page load that fails while the server is down
 * and a retry after a restart. The other posts through the dialog and then reads the post back.
 * open enters BoardActivity through the main menu entry, and waitFor keeps the main looper running
 * until network results are handled.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;
import com.rilixtech.widget.countrycodepicker.Country;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ir.norvarel.music.app.config.UrlUtils;
import ir.norvarel.music.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class BoardActivityTest {
    ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        TestApp.clearStore();
        server = new ReplacementServer(URI.create(UrlUtils.mainUrl).getPort(), "[]");
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 250 times every 20 ms, about five seconds, idling the main looper so results
     * posted from network threads reach the views. CryptoActivityTest reuses it.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private BoardActivity open() {
        SmsActivity a = TestApp.start();
        a.findViewById(R.id.menu_board).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(BoardActivity.class, next).setup().get();
    }

    /**
     * Builds a map from alternating key and value arguments; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> form(String... pairs) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void fill() {
        // Adds 201 posts, one more than the 200 the first page is expected to hold, so exactly one
        // post is left for the next page.
        for (int i = 0; i < 201; i++) {
            server.setboard(form("msg", "m" + i, "contact", "c" + i, "locale", "+44"));
        }
    }

    @Test
    public void listsTheStoredMessagesAndLoadsTheNextPageAtTheEnd() throws Exception {
        fill();
        BoardActivity board = open();
        RecyclerView list = board.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 200);
        View row = list.getLayoutManager().findViewByPosition(0);
        // The newest post is listed first, so row 0 is m200, the last one added; locale "+44"
        // shows as GB in the country picker.
        assertEquals("m200", text(row, R.id.msg));
        assertEquals("c200", text(row, R.id.contact));
        assertEquals("GB", ((Country) ((CountryCodePicker) row.findViewById(R.id.ccp)).getSelectedItem()).getIso());

        list.scrollToPosition(190);
        ShadowLooper.idleMainLooper();
        // The server is stopped before scrolling past the end, so the next-page request fails; the
        // test only waits for the progress layout to hide again.
        server.stop();
        list.scrollBy(0, 10000);
        waitFor(() -> board.findViewById(R.id.pro_la).getVisibility() == View.GONE);
        // The restarted server is a new instance, so the posts are seeded again before the retry.
        server = new ReplacementServer(URI.create(UrlUtils.mainUrl).getPort(), "[]");
        server.start();
        fill();
        // Scrolling up and back to the end triggers the end-of-list load again, and this time it
        // must add only m0, giving 201 items.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 201);
        list.scrollBy(0, 10000);
        ShadowLooper.idleMainLooper();
        assertEquals("m0", text(list.getLayoutManager().findViewByPosition(200), R.id.msg));
    }

    @Test
    public void postsAMessageWithEveryFieldAndRefusesABlankOne() throws Exception {
        BoardActivity board = open();
        // With no posts the not-found layout shows, and its button opens the posting dialog.
        waitFor(() -> board.findViewById(R.id.not_found_layout).getVisibility() == View.VISIBLE);
        board.findViewById(R.id.brn_refer_and_eran_reg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText msg = dialog.findViewById(R.id.msg);
        EditText contact = dialog.findViewById(R.id.contact);
        ((CountryCodePicker) dialog.findViewById(R.id.ccp)).setCountryForPhoneCode(49);
        ShadowLooper.idleMainLooper();
        // A message of only spaces counts as empty: the dialog stays open with the is_empty error,
        // and the progress layout stays hidden.
        msg.setText("  ");
        contact.setText("@seller");
        dialog.findViewById(R.id.submit_btn).performClick();
        assertEquals(board.getString(R.string.is_empty), msg.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, board.findViewById(R.id.pro_la).getVisibility());

        msg.setText("Selling a bike");
        dialog.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(board.getString(R.string.success_ready_for_review)));

        // A second BoardActivity is opened so the list reloads from the server and shows the
        // accepted post.
        RecyclerView list = open().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Selling a bike", text(row, R.id.msg));
        assertEquals("@seller", text(row, R.id.contact));
        assertEquals("DE", ((Country) ((CountryCodePicker) row.findViewById(R.id.ccp)).getSelectedItem()).getIso());
    }
}
