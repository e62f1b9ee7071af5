/*
 * Tests the crypto payment screen against a ReplacementServer that answers with two wallets. The
 * server records each form its verifycrypto receives and then passes it on to the default
 * handling. The single test checks three things: the wallet list, a hash the screen refuses
 * locally, and a hash sent to the server that comes back unverified. The server's lifecycle
 * follows setUp and tearDown, and polling uses BoardActivityTest.waitFor.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bpadashi.app.multisms.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ir.norvarel.music.app.config.UrlUtils;
import ir.norvarel.music.app.utils.DeviceMessageDigest;
import ir.norvarel.music.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CryptoActivityTest {
    ReplacementServer server;
    /**
     * Holds every form the server's verifycrypto receives, so the test can check what the screen
     * sent and how often.
     */
    final List<Map<String, String>> checked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestApp.clearStore();
        server = new ReplacementServer(URI.create(UrlUtils.mainUrl).getPort(),
                "[{\"name\":\"BTC\",\"address\":\"bc1-test\"},{\"name\":\"USDT\",\"address\":\"T-test\"}]") {
            // Calls super so the default reply still goes back to the app; the test's check of the
            // dialog title depends on that reply.
            @Override
            public String verifycrypto(Map<String, String> form) {
                checked.add(form);
                return super.verifycrypto(form);
            }
        };
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheWalletsAndTheServerRefusesTheHash() throws Exception {
        SmsActivity a = TestApp.start();
        a.findViewById(R.id.menu_crypto).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        CryptoActivity crypto = Robolectric.buildActivity(CryptoActivity.class, next).setup().get();
        RecyclerView list = crypto.findViewById(R.id.recyclerview);
        // The adapter is set only once the wallets are loaded, so waiting for it comes before
        // counting the rows.
        BoardActivityTest.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("USDT", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("T-test", ((TextView) row.findViewById(R.id.address)).getText().toString());

        EditText hash = crypto.findViewById(R.id.hash_edt);
        // "123456789" is refused on the device: the field shows plz_fill and the progress layout
        // stays hidden. checked.size() being 1 at the end confirms that this hash never reached
        // the server.
        hash.setText("123456789");
        crypto.findViewById(R.id.hash_btn).performClick();
        assertEquals(crypto.getString(R.string.plz_fill), hash.getError().toString());
        assertEquals(View.GONE, crypto.findViewById(R.id.pro_la).getVisibility());

        // "0x12345678" passes the screen's check and is posted as "hash", with the device
        // fingerprint as "id".
        hash.setText("0x12345678");
        crypto.findViewById(R.id.hash_btn).performClick();
        BoardActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText().contains("Payment not verified"));
        // An unverified payment only shows the dialog; the activity stays open.
        assertFalse(crypto.isFinishing());
        assertEquals(1, checked.size());
        assertEquals("0x12345678", checked.get(0).get("hash"));
        assertEquals(DeviceMessageDigest.getInstance().fingerPrint(), checked.get(0).get("id"));
    }
}
