/*
 * Keeps a foreground notification showing while it listens for incoming SMS and sends one reply
 * for each received broadcast. onStartCommand either stops the service or sets up the channel, the
 * notification and a single receiver, and later starts reuse that receiver. getAnswer reads the
 * day schedule through Serialize for every message, so changes to the schedule take effect without
 * restarting the service. onDestroy unregisters the receiver.
 */
package ir.norvarel.music.app.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import androidx.core.app.NotificationCompat;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.Model.SchByDayModel;
import ir.norvarel.music.app.Model.SchByDaySubModel;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.SharedPref;

import java.util.Calendar;
import java.util.List;

/**
 * The auto-answer service. The extra action "stop" stops it; otherwise it runs in the foreground
 * and answers each incoming SMS with the message of the window of today's selected day in
 * "schbydayfilterSmsAnswer" that holds the current time, else with the text FragmentAutoReplay
 * saved, if any.
 */
public class ServicesBroadcast extends Service {
    /**
     * The same id names the channel created below and the notification built with it.
     */
    private static final String CHANNEL_ID = "autoreplay";
    /**
     * Stays null until the first normal start and stops the receiver from being registered twice
     * when the service is started again.
     */
    BroadcastReceiver smsReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, and that counts as a normal start.
        if (intent != null && "stop".equals(intent.getStringExtra("action"))) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Notification channels exist from API 26. Creating a channel whose id already exists
        // updates it, so doing this on every start is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.auto_answer), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // The notification id is always 1, so repeated starts replace the same notification.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_sent)
                .setContentTitle(getString(R.string.auto_answer_running))
                .build());
        if (smsReceiver == null) {
            smsReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A long SMS can arrive as several parts in one broadcast. Only one reply goes
                    // out, to the sender of the first part.
                    SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                    String answer = getAnswer();
                    // An empty answer sends nothing.
                    if (answer.length() > 0) {
                        SmsManager.getDefault().sendTextMessage(messages[0].getOriginatingAddress(), null, answer, null, null);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 a receiver registered at runtime must state whether it is exported,
                // and this one receives a broadcast sent by the system.
                registerReceiver(smsReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(smsReceiver, filter);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling this
        // method again with a null intent.
        return START_STICKY;
    }

    /**
     * The message of the first window of today's selected day that holds the current time (whole
     * hours, as the schedule shows them; a window whose end is before its start runs past
     * midnight), else the saved auto-answer text; "" when there is neither.
     */
    String getAnswer() {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight; for example, 14:30 gives 870.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        List<SchByDayModel> days = (List<SchByDayModel>) Serialize.getInstance().readFromFile(this, "schbydayfilterSmsAnswer");
        if (days != null) {
            for (SchByDayModel day : days) {
                // day is compared with Calendar.DAY_OF_WEEK, so it must use Calendar's numbering,
                // from Sunday 1 to Saturday 7.
                if (day.day != now.get(Calendar.DAY_OF_WEEK) || !day.isSelected()) {
                    continue;
                }
                for (SchByDaySubModel window : day.getSubList()) {
                    // Only the hours are used. A window from 9 to 17 covers minutes 540 to 1020,
                    // which includes 17:00 but not 17:01.
                    int start = window.startTimehourOfDay * 60;
                    int end = window.endTimehourOfDay * 60;
                    // For a window across midnight, start 22 and end 6 give 1320 and 360: 23:00
                    // (1380) and 05:00 (300) are inside, and 12:00 (720) is not. Equal start and
                    // end cover just that one minute.
                    boolean inside = start <= end ? minutes >= start && minutes <= end : minutes >= start || minutes <= end;
                    // A matching window with an empty message is skipped, and the search goes on
                    // through the rest of the day.
                    if (inside && window.message != null && window.message.length() > 0) {
                        return window.message;
                    }
                }
            }
        }
        return SharedPref.read(this, "autoreplaytext");
    }

    @Override
    public void onDestroy() {
        // Null when "stop" arrived before any normal start, in which case there is nothing to
        // unregister.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
