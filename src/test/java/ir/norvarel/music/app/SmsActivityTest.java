/*
 * Checks that the launcher intent opens SmsActivity, that its startup permission request lists the
 * expected permissions, and that answering it saves the SIM list under "simsubnew". The second
 * test calls SimUtil directly on lists it edits and saves back. In both tests the sims helper
 * replaces the fake active subscriptions.
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.Arrays;
import java.util.List;

import ir.norvarel.music.app.Model.SimInfo;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.SimUtil;

@RunWith(RobolectricTestRunner.class)
public class SmsActivityTest {
    Application app;

    @Before
    public void setUp() {
        TestApp.clearStore();
        app = RuntimeEnvironment.getApplication();
        // Granted by default; the first test denies it explicitly to hold back the SIM list until
        // the answer arrives.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Subscription ids run from 1 in argument order, so carriers[i] is labelled as SIM i+1, for
     * example "A (SIM 1)".
     */
    private void sims(String... carriers) {
        SubscriptionManager sm = (SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        android.telephony.SubscriptionInfo[] infos = new android.telephony.SubscriptionInfo[carriers.length];
        for (int i = 0; i < carriers.length; i++) {
            infos[i] = SubscriptionInfoBuilder.newBuilder().setId(i + 1).setCarrierName(carriers[i]).buildSubscriptionInfo();
        }
        shadowOf(sm).setActiveSubscriptionInfos(infos);
    }

    @Test
    public void launcherStartsSmsActivityAsksForPermissionsAndSavesTheSimListOnTheAnswer() {
        sims("Carrier");
        // READ_PHONE_STATE is denied so nothing is saved at launch; WRITE_CONTACTS is granted, and
        // the expected five-permission request leaves it out.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SmsActivity.class.getName(), launch.getComponent().getClassName());
        SmsActivity activity = TestApp.start();
        assertEquals(activity, SmsActivity.context);
        assertEquals(Arrays.asList(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals(null, Serialize.getInstance().readFromFile(app, "simsubnew"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The answer to request code 1 with the permission now granted writes the list: one SIM,
        // labelled and selected.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        List<SimInfo> saved = (List<SimInfo>) Serialize.getInstance().readFromFile(app, "simsubnew");
        assertEquals(1, saved.size());
        assertEquals("Carrier (SIM 1)", saved.get(0).carrierName);
        assertEquals(true, saved.get(0).isSelected);
    }

    @Test
    public void simLabelsAndSelectionRestoredByIndexOnlyForTheSameCount() {
        sims("A", "B");
        // The first call stores both SIMs; selection is then moved to the second and saved back.
        SimUtil.getSimStatusString(app, true);
        List<SimInfo> saved = (List<SimInfo>) Serialize.getInstance().readFromFile(app, "simsubnew");
        saved.get(0).isSelected = false;
        saved.get(1).isSelected = true;
        Serialize.getInstance().saveToFile(app, saved, "simsubnew");
        // getSimStatusString gives only the selected SIM's label, while getInfoToString joins
        // every label with no separator.
        assertEquals("B (SIM 2)", SimUtil.getSimStatusString(app, true));
        assertEquals("A (SIM 1)B (SIM 2)", SimUtil.getInfoToString(app));
        // With the subscription count down from 2 to 1, the saved selection, which had index 0
        // unselected, is not applied, and the single SIM's label is returned.
        sims("C");
        assertEquals("C (SIM 1)", SimUtil.getSimStatusString(app, true));
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Without the permission the status is empty and the info string is "no_permission".
        assertEquals("", SimUtil.getSimStatusString(app, true));
        assertEquals("no_permission", SimUtil.getInfoToString(app));
    }
}
