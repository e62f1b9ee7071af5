// Stand-in for SublimePicker's SelectedDate (com.appeaser.sublimepickerlibrary.datepicker), which
// cannot be had: the date or date range a picker returns.
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

public class SelectedDate {

    private final Calendar startDate;
    private final Calendar endDate;

    public SelectedDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    /**
     * The same day as getStartDate() when no range was picked.
     */
    public Calendar getEndDate() {
        return endDate;
    }
}
