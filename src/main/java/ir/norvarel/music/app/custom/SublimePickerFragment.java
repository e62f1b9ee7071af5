/*
 * Wraps a SublimePicker in an AlertDialog with OK and Cancel buttons. OK reads the picker's
 * selected date and reports it with the hour and minute of its start Calendar. That report is
 * always a non-repeating choice with a null rule. Cancel calls onCancelled. setCallback must be
 * called before either button is pressed, because both buttons call mCallback directly.
 */
package ir.norvarel.music.app.custom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

/**
 * Dialog with the date picker. OK hands the picked date to the callback, Cancel tells it nothing
 * was picked.
 */
public class SublimePickerFragment extends DialogFragment {
    /**
     * Not kept when the system re-creates the dialog: the field is then null until setCallback is
     * called again.
     */
    Callback mCallback;

    public interface Callback {
        void onCancelled();

        void onDateTimeRecurrenceSet(SelectedDate selectedDate, int hourOfDay, int minute,
                                     SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                     String recurrenceRule);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new picker is made each time the dialog is built, so an earlier choice is not carried
        // over.
        SublimePicker picker = new SublimePicker(getActivity());
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SelectedDate selectedDate = picker.getSelectedDate();
                        // The hour and minute come from the start Calendar, so a picked range
                        // reports the time of its start.
                        Calendar start = selectedDate.getStartDate();
                        mCallback.onDateTimeRecurrenceSet(selectedDate, start.get(Calendar.HOUR_OF_DAY),
                                start.get(Calendar.MINUTE), SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCallback.onCancelled();
                    }
                })
                .create();
    }
}
