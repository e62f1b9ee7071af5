/*
 * Builds the auto-answer panel, filling the text box from "autoreplaytext" and the switch from
 * "isautoreplay". Toggling the switch stores the new state, then sends ServicesBroadcast a start
 * or stop intent. The save button passes the box text to saveText. Two other buttons open the
 * saved-text list and the weekday schedule screens.
 */
package ir.norvarel.music.app.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.SchByDaySmsAnswerActivity;
import ir.norvarel.music.app.SendedTextActivityAutoReplay;
import ir.norvarel.music.app.SmsActivity;
import ir.norvarel.music.app.services.ServicesBroadcast;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.SharedPref;
import ir.norvarel.music.app.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

import www.sanju.motiontoast.MotionToastStyle;

/**
 * The auto-answer part of AutoActivity: the answer text (kept in "autoreplaytext" and in the
 * "textlistauto" history), the switch "isautoreplay" that starts and stops ServicesBroadcast, and
 * the ways to the saved texts and the day schedule.
 */
public class FragmentAutoReplay extends Fragment {
    /**
     * Assigned in onCreateView, so it is set only once a view has been built, and it points at the
     * latest instance.
     */
    public static FragmentAutoReplay context;
    public EditText editText;
    SwitchCompat switchAuto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this;
        View v = inflater.inflate(R.layout.fragment_auto_replay, container, false);
        editText = v.findViewById(R.id.edt_auto_replay);
        editText.setText(SharedPref.read(getActivity(), "autoreplaytext"));

        switchAuto = v.findViewById(R.id.switch_auto_replay);
        // Set before the listener is attached, so restoring the stored state sends no start or
        // stop to the service.
        switchAuto.setChecked(SharedPref.readBool(getActivity(), "isautoreplay"));
        switchAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored before the intent is sent, so the saved state follows the switch even if
                // starting the service throws.
                SharedPref.writeBool(getActivity(), "isautoreplay", isChecked);
                Intent intent = new Intent(getActivity(), ServicesBroadcast.class);
                if (!isChecked) {
                    // The stop request is sent as a startService call that carries action "stop";
                    // stopService is not used.
                    intent.putExtra("action", "stop");
                    getActivity().startService(intent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getActivity().startForegroundService(intent);
                } else {
                    getActivity().startService(intent);
                }
            }
        });

        v.findViewById(R.id.save_auto_replay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {
                new Anims(b);
                saveText(editText.getText().toString());
            }
        });
        v.findViewById(R.id.text_list_auto_replay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {
                new Anims(b);
                startActivity(new Intent(getActivity(), SendedTextActivityAutoReplay.class));
            }
        });
        v.findViewById(R.id.sch_by_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {
                new Anims(b);
                startActivity(new Intent(getActivity(), SchByDaySmsAnswerActivity.class));
            }
        });
        return v;
    }

    /**
     * Keeps the text the service answers with, and adds it to "textlistauto" the way
     * WhatsappMultiTextActivity.addText keeps "textlist": the last 50 entries, no repeats.
     */
    public void saveText(String s) {
        // The text is stored and the toast shown before the blank check. Saving an empty or
        // all-space text therefore clears the answer but leaves the history unchanged. The toast
        // needs SmsActivity.context to have been set.
        SharedPref.write(getActivity(), "autoreplaytext", s);
        Toaster.makeText(SmsActivity.context, getString(R.string.success), getString(R.string.done), MotionToastStyle.SUCCESS);
        if (s.trim().length() == 0) {
            return;
        }
        List<String> aListText = (List<String>) Serialize.getInstance().readFromFile(getActivity(), "textlistauto");
        if (aListText == null) {
            aListText = new ArrayList<>();
        }
        aListText.add(s);
        List<String> tmpList = new ArrayList<>();
        int count = 0;
        // Walks only the last 50 entries, oldest first, and a repeated text keeps its first
        // position in that window. Example: history [a, b] plus a new a becomes [a, b, a], which
        // is kept as [a, b]. History [a, b] plus c becomes [a, b, c].
        for (String k : aListText.subList(Math.max(0, aListText.size() - 50), aListText.size())) {
            if (count == 50) {
                break;
            }
            if (!tmpList.contains(k)) {
                tmpList.add(k);
            }
            count++;
        }
        // The filtered list replaces the stored one, so repeats and entries older than the window
        // are dropped for good.
        Serialize.getInstance().saveToFile(getActivity(), tmpList, "textlistauto");
    }
}
