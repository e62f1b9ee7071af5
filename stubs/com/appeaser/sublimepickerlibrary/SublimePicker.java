// Stand-in for SublimePicker's picker view (com.appeaser.sublimepickerlibrary), which cannot be had:
// Android's DatePicker for the chosen day and, when the options allow a range, a second one for
// the last day of the range.
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;

import java.util.Calendar;

public class SublimePicker extends LinearLayout {

    private final DatePicker startPicker;
    private final DatePicker endPicker;
    private boolean range = false;

    public SublimePicker(Context context) {
        this(context, null);
    }

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        startPicker = new DatePicker(context);
        endPicker = new DatePicker(context);
        addView(startPicker);
        addView(endPicker);
        endPicker.setVisibility(View.GONE);
    }

    /**
     * Shows the second picker only when the options allow a date range.
     */
    public void initializePicker(SublimeOptions options) {
        range = options.canPickDateRange();
        endPicker.setVisibility(range ? View.VISIBLE : View.GONE);
    }

    /**
     * The picked day (and last day of the range), each at the start of the day. Without a range the
     * end is the start day.
     */
    public SelectedDate getSelectedDate() {
        return new SelectedDate(dayOf(startPicker), dayOf(range ? endPicker : startPicker));
    }

    private Calendar dayOf(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return calendar;
    }
}
