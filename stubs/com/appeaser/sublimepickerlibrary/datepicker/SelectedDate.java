// Stand-in for SublimePicker's SelectedDate (com.appeaser.sublimepickerlibrary.datepicker), which
// cannot be had: the date a picker returns.
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

public class SelectedDate {

    /**
     * This keeps only a start, while the library's SelectedDate also keeps an end date.
     */
    private final Calendar startDate;

    public SelectedDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public Calendar getStartDate() {
        return startDate;
    }
}
