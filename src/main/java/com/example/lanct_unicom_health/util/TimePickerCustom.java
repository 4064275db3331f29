/*
 * The constructor builds the dialog once, opening on today's date, and show() only displays that
 * same dialog.
 */
package com.example.lanct_unicom_health.util;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;

/**
 * A date picker dialog from today on; the callback gets the year, the month (1-12) and the day.
 */
public class TimePickerCustom {

    public interface TimePickerCallback {
        void onTimeSelect(int year, int month, int day);
    }

    private final DatePickerDialog dialog;

    public TimePickerCustom(Activity activity, String title, TimePickerCallback callback) {
        Calendar today = Calendar.getInstance();
        // DatePickerDialog counts months from 0, so one is added: picking March gives 2 from the
        // dialog and 3 to the callback.
        dialog = new DatePickerDialog(activity, (view, year, month, day) -> callback.onTimeSelect(year, month + 1, day),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        // The minimum is the current instant, so earlier days are disabled while today stays
        // selectable.
        dialog.getDatePicker().setMinDate(today.getTimeInMillis());
    }

    public void show() {
        dialog.show();
    }
}
