package com.sc.lazada.addproduct.util;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * A date picker opened on a given time (or today for -1); the month it reports is zero-based.
 */
public class CalendarUtils {

    public static void showDatePicker(Context context, long timestamp, OnDateSelectedListener listener) {
        Calendar calendar = Calendar.getInstance();
        if (timestamp > 0) {
            calendar.setTimeInMillis(timestamp);
        }
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> listener.onDateSelected(year, month, dayOfMonth),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int dayOfMonth);
    }
}
