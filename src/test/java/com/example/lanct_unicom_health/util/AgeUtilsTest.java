/*
 * Checks AgeUtils.getAge against birth dates built relative to today, so the expected ages hold on
 * whatever day the tests run. A date one day short of the 30th birthday gives 29, and a future
 * date or a slash-formatted string gives 0.
 */
package com.example.lanct_unicom_health.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

/** The age the patient screens show, from the birth date in an ID or family record. */
public class AgeUtilsTest {
    /**
     * Returns today moved back by years and then forward by days, formatted as yyyy-MM-dd; a
     * negative years value gives a future date.
     */
    private static String yearsAgo(int years, int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        date.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
    }

    @Test
    public void ageCountsWholeYearsUpToTheBirthday() throws Exception {
        assertEquals(30, AgeUtils.getAge(yearsAgo(30, 0)));
        // Thirty years ago plus one day puts the birthday at tomorrow, so only 29 whole years have
        // passed.
        assertEquals(29, AgeUtils.getAge(yearsAgo(30, 1)));
        assertEquals(30, AgeUtils.getAge(yearsAgo(30, -1)));
    }

    @Test
    public void futureOrUnreadableBirthDateGivesZero() throws Exception {
        assertEquals(0, AgeUtils.getAge(yearsAgo(-1, 0)));
        assertEquals(0, AgeUtils.getAge("06/08/1992"));
    }
}
