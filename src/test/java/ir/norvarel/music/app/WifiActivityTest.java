package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import ir.norvarel.music.app.fragment.FragmentSmsMenu;
import ir.norvarel.music.app.utils.SharedPref;

@RunWith(RobolectricTestRunner.class)
public class WifiActivityTest {
    SmsActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.clearStore();
        // Connection info is set before TestApp.start so the screen sees this address.
        WifiInfo info = ShadowWifiInfo.newInstance();
        info.setInetAddress(InetAddress.getByName("127.0.0.5"));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        main = TestApp.start();
    }

    private ActivityController<WifiActivity> openFromMenu() {
        // Checking the switch starts WifiActivity; the intent is recorded on the shadow and the
        // activity is built here.
        FragmentSmsMenu.context.switchCompatWifi.setChecked(true);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WifiActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WifiActivity.class, next).setup();
    }

    @Test
    public void scanListsDevicesAndConnectPicksOne() throws Exception {
        ActivityController<WifiActivity> controller = openFromMenu();
        WifiActivity wifi = controller.get();
        RecyclerView list = wifi.findViewById(R.id.recyclerview);
        // The scan runs in the background; the loop polls up to 100 times, 50 ms apart, and forces
        // layout until at least one row exists as a child.
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() == 0 || list.getChildCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
        }
        assertTrue(list.getAdapter().getItemCount() > 0);
        TextView ip = list.getChildAt(0).findViewById(R.id.ip);
        assertTrue(ip.getText().toString().startsWith("127.0.0."));
        list.getChildAt(0).findViewById(R.id.connect).performClick();
        assertEquals(ip.getText().toString(), FragmentSmsMenu.ipz);
        assertTrue(FragmentSmsMenu.context.switchCompatWifi.isChecked());
        assertTrue(wifi.isFinishing());
        // Destroying the screen after a connect must leave the switch on.
        controller.destroy();
        assertTrue(FragmentSmsMenu.context.switchCompatWifi.isChecked());
    }

    @Test
    public void typedAddressIsCheckedKeptAndLeavingWithoutOneTurnsTheSwitchOff() {
        ActivityController<WifiActivity> controller = openFromMenu();
        WifiActivity wifi = controller.get();
        EditText field = wifi.findViewById(R.id.txt_ip);
        // "1.2.3" has only three parts and is rejected: the field shows an error, ipz stays null
        // and the screen stays open.
        field.setText("1.2.3");
        wifi.findViewById(R.id.btn_connect).performClick();
        assertNotNull(field.getError());
        assertNull(FragmentSmsMenu.ipz);
        assertFalse(wifi.isFinishing());
        // A full pause, stop and destroy without an address switches the menu option off.
        controller.pause().stop().destroy();
        assertFalse(FragmentSmsMenu.context.switchCompatWifi.isChecked());

        wifi = openFromMenu().get();
        field = wifi.findViewById(R.id.txt_ip);
        // A valid address is accepted, stored in ipz and in the "ippz" preference, and shown again
        // in the field when the screen reopens.
        field.setText("127.0.0.9");
        wifi.findViewById(R.id.btn_connect).performClick();
        assertEquals("127.0.0.9", FragmentSmsMenu.ipz);
        assertEquals("127.0.0.9", SharedPref.read(RuntimeEnvironment.getApplication(), "ippz"));
        assertTrue(FragmentSmsMenu.context.switchCompatWifi.isChecked());
        assertTrue(wifi.isFinishing());
        // CompoundButton fires no change when checked is set to its current value, so the switch
        // is cleared first to let openFromMenu start the screen again.
        FragmentSmsMenu.context.switchCompatWifi.setChecked(false);
        EditText next = openFromMenu().get().findViewById(R.id.txt_ip);
        assertEquals("127.0.0.9", next.getText().toString());
    }
}
