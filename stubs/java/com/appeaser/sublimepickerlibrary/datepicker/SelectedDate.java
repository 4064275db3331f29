// Stand-in for SublimePicker's SelectedDate (com.appeaser.sublimepickerlibrary, not served): a picked date; toString's second line is the date as y年M月d日.
package com.appeaser.sublimepickerlibrary.datepicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SelectedDate {
    private final Calendar first;

    public SelectedDate(Calendar first) { this.first = first; }

    public Calendar getFirstDate() { return first; }

    @Override
    public String toString() {
        return "SelectedDate\n" + new SimpleDateFormat("yyyy年M月d日").format(first.getTime());
    }
}
