// Stand-in for SublimePicker's picker view (com.appeaser.sublimepickerlibrary), which cannot be had:
// Android's DatePicker for one day. The app picks no date range.
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.widget.DatePicker;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;

import java.util.Calendar;

/**
 * This has no initializePicker or listener, which the library's picker needs before use.
 */
public class SublimePicker extends DatePicker {

    public SublimePicker(Context context) {
        super(context);
    }

    /**
     * The picked day, at the start of the day.
     */
    public SelectedDate getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getYear(), getMonth(), getDayOfMonth());
        return new SelectedDate(calendar);
    }
}
