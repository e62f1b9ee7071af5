/*
 * Drives the auto-reply screens end to end under Robolectric. One test saves a reply text and
 * picks it back from the saved-text list. The other saves a reply, switches auto-reply on and
 * starts ServicesBroadcast by hand, then adds day-schedule windows and feeds in a received SMS to
 * check which text is sent back. openAuto reaches AutoActivity through the main screen's menu, row
 * forces a RecyclerView layout so a holder exists, and waitFor polls while running the main
 * looper. Both tests read and write the static FragmentAutoReplay.context, and each starts from
 * TestApp.clearStore().
 */
package ir.norvarel.music.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import ir.norvarel.music.app.Model.SchByDayModel;
import ir.norvarel.music.app.fragment.FragmentAutoReplay;
import ir.norvarel.music.app.services.ServicesBroadcast;
import ir.norvarel.music.app.utils.Serialize;

@RunWith(RobolectricTestRunner.class)
public class AutoReplayTest {
    Application app;

    @Before
    public void setUp() {
        TestApp.clearStore();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * Taps the auto-reply menu entry and builds AutoActivity from the intent that tap started, so
     * the activity gets exactly the extras the menu sends; setup runs create, start and resume.
     */
    private ActivityController<AutoActivity> openAuto() {
        SmsActivity a = TestApp.start();
        a.findViewById(R.id.menu_auto).performClick();
        return Robolectric.buildActivity(AutoActivity.class, shadowOf(a).getNextStartedActivity()).setup();
    }

    /**
     * Polls up to 200 times with 10 ms sleeps, about two seconds in all. Each round idles the main
     * looper so callbacks posted by background work are delivered. The final assert fails the test
     * if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * RecyclerView binds no holders until it is measured and laid out, so the list gets a fixed
     * 1080 by 4000 frame. A position outside that frame has no holder, and itemView would then
     * throw NullPointerException.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void savedAutoTextIsListedAndItsAddFillsTheAnswerBox() throws Exception {
        AutoActivity auto = openAuto().get();
        // The box is cleared after saving, so the final assert proves the text came back from the
        // list row and was not left over from typing.
        FragmentAutoReplay.context.editText.setText("Back soon");
        auto.findViewById(R.id.save_auto_replay).performClick();
        FragmentAutoReplay.context.editText.setText("");
        auto.findViewById(R.id.text_list_auto_replay).performClick();
        SendedTextActivityAutoReplay list = Robolectric.buildActivity(SendedTextActivityAutoReplay.class,
                shadowOf(auto).getNextStartedActivity()).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // The saved-text list fills asynchronously, so the test waits for exactly one item before
        // laying out row 0.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View row = row(rv, 0);
        assertEquals("Back soon", ((TextView) row.findViewById(R.id.list_item)).getText().toString());
        row.findViewById(R.id.add).performClick();
        assertEquals("Back soon", FragmentAutoReplay.context.editText.getText().toString());
        assertTrue(list.isFinishing());
    }

    /** Adds a window from the hour start to the hour end with msg to today's row, then saves. */
    private void addWindowAndSave(SchByDaySmsAnswerActivity sch, int start, int end, String msg) {
        RecyclerView rv = sch.findViewById(R.id.listView1);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Monday first, Sunday last
        View row = row(rv, (today + 5) % 7);
        // The checkbox toggles, so it is clicked only when unchecked; the second window for the
        // same day leaves it on.
        if (!((android.widget.CheckBox) row.findViewById(R.id.checkBox1)).isChecked()) {
            row.findViewById(R.id.checkBox1).performClick();
        }
        row.findViewById(R.id.edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.start_time).performClick();
        // No picker is driven. onTimeSet is called right after each button tap, so the hour goes
        // to whichever time button was tapped last.
        sch.onTimeSet(null, start, 0, 0);
        dialog.findViewById(R.id.end_time).performClick();
        sch.onTimeSet(null, end, 0, 0);
        ((EditText) dialog.findViewById(R.id.edt_msg)).setText(msg);
        dialog.findViewById(R.id.submit_btn).performClick();
        sch.findViewById(R.id.filter_by_contact_save).performClick();
        // Saving completes on the looper, so 1.5 seconds of simulated time are run before the
        // saved file is read back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** An SMS-DELIVER from 5551234 saying "hi", as the radio hands it over. */
    private void receiveSms() {
        String hex = "00040781551532F40000" + "52010100000000" + "02E834";
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            // Each pair of hex digits becomes one byte, so the string's length must be even.
            pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The broadcast carries the PDU in the "pdus" extra as an Object array, with format
        // "3gpp", which is the layout of an SMS_RECEIVED broadcast.
        sms.putExtra("pdus", new Object[]{pdu});
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dayScheduleIsSavedAndAnswersInsideItsWindowElseTheSavedText() throws Exception {
        AutoActivity auto = openAuto().get();
        FragmentAutoReplay.context.editText.setText("Away");
        auto.findViewById(R.id.save_auto_replay).performClick();
        // Switching auto-reply on only records a service start, so the test builds
        // ServicesBroadcast from that intent and calls startCommand itself.
        auto.findViewById(R.id.switch_auto_replay).performClick();
        Intent start = shadowOf(auto).getNextStartedService();
        Robolectric.buildService(ServicesBroadcast.class, start).create().startCommand(0, 1);

        auto.findViewById(R.id.sch_by_day).performClick();
        SchByDaySmsAnswerActivity sch = Robolectric.buildActivity(SchByDaySmsAnswerActivity.class,
                shadowOf(auto).getNextStartedActivity()).setup().get();
        RecyclerView rv = sch.findViewById(R.id.listView1);
        // The schedule shows one row per weekday; all seven must be present before a row can be
        // laid out.
        waitFor(() -> rv.getAdapter().getItemCount() == 7);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // This window starts two hours from now, so the current time is outside it; at 23:xx it
        // runs from 1 to 2. A reply outside every window must fall back to the saved text "Away".
        addWindowAndSave(sch, (hour + 2) % 24, (hour + 3) % 24, "Later");
        // The schedule is read back from the file the save wrote, to check that today's entry is
        // selected and carries the window's message.
        List<SchByDayModel> saved = (List<SchByDayModel>) Serialize.getInstance().readFromFile(app, "schbydayfilterSmsAnswer");
        SchByDayModel today = saved.get((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7);
        assertTrue(today.isSelected());
        assertEquals("Later", today.getSubList().get(0).message);
        receiveSms();
        SmsManager sms = SmsManager.getDefault();
        assertEquals("5551234", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Away", shadowOf(sms).getLastSentTextMessageParams().getText());

        // This window starts at the current hour, so now falls inside it and the reply must be its
        // message; at hour 23 it runs from 23 to 0.
        addWindowAndSave(sch, hour, (hour + 1) % 24, "In a meeting");
        receiveSms();
        assertEquals("In a meeting", shadowOf(sms).getLastSentTextMessageParams().getText());
    }
}
