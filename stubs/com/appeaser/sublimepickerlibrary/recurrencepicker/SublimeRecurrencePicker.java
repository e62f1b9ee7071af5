// Stand-in for SublimePicker's SublimeRecurrencePicker (com.appeaser.sublimepickerlibrary
// .recurrencepicker), which cannot be had: only its RecurrenceOption. The date picker offers no
// repetition, so a picked date never repeats.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker {

    /**
     * The library's enum also has DAILY through YEARLY and CUSTOM.
     */
    public enum RecurrenceOption {
        DOES_NOT_REPEAT
    }
}
