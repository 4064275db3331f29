// Stand-in for SublimePicker's SublimeRecurrencePicker (com.appeaser.sublimepickerlibrary, not served): only the option type the app names.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker {
    /**
     * No constants here, unlike SublimePicker's repeat options.
     */
    public enum RecurrenceOption {}
}
