/*
 * Holds only the nested Callback, with no members of its own. Hosts implement Callback to learn
 * whether the picker was cancelled or what date, time and recurrence were chosen.
 */
package com.example.lanct_unicom_health.ui.fragment;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

/**
 * Only its Callback is used: what a date/time picker reports back.
 */
public class SublimePickerFragment {
    public interface Callback {
        void onCancelled();

        void onDateTimeRecurrenceSet(SelectedDate selectedDate, int hourOfDay, int minute,
                                     SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule);
    }
}
