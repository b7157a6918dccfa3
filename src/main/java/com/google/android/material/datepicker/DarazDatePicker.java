/*
 * Wraps a single-date MaterialDatePicker and reports the confirmed day to a listener as year,
 * zero-based month and day. Each constructor reduces its input to a calendar date. The date comes
 * from a timestamp read in a given or default zone, or from year, month and day passed in
 * directly. That date is turned into a UTC instant that seeds both the selection and the opening
 * month. On the positive button the selection is decoded in UTC again, so the same calendar date
 * comes back whatever the device zone. The listener may be set at any time before the button is
 * pressed.
 */
package com.google.android.material.datepicker;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import app.resources.ResourceIds;

import java.util.Calendar;
import java.util.TimeZone;

@SuppressLint("RestrictedApi")
public class DarazDatePicker {
    public interface OnDateSelectListener{
        void onDateSelected(int year, int month, int day);
    }

    private MaterialDatePicker<Long> mDatePicker;
    private OnDateSelectListener mListener;

    /**
     * Decoded in UTC to match covertToUTCTime, so the date round-trips unchanged.
     */
    private void dispatchTimeSetedCallback(long date) {
        if (mListener != null) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            mListener.onDateSelected(year, month, day);
        }
    }

    /**
     * Only year, month and day are set; hour, minute, second and millisecond keep the current UTC
     * time. The result is therefore an instant on that UTC date, not its midnight.
     */
    private long covertToUTCTime(int year, int month, int day) {
        Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utcCalendar.set(year, month, day);
        return utcCalendar.getTimeInMillis();
    }

    /**
     * @param current UTC时间
     */
    public DarazDatePicker(long current) {
        this(current, null);
    }

    /**
     * @param current UTC时间
     * @param timeZone null表示本地时区
     */
    public DarazDatePicker(long current, String timeZone) {
        // A null or empty timeZone uses the device default. A current value of zero or below keeps
        // "now", so the picker opens on today in that zone.
        Calendar localCalendar;
        if (TextUtils.isEmpty(timeZone)) {
            localCalendar = Calendar.getInstance();
        } else {
            localCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        }
        if (current > 0) {
            localCalendar.setTimeInMillis(current);
        }
        int currentYear = localCalendar.get(Calendar.YEAR);
        int currentMonth = localCalendar.get(Calendar.MONTH);
        int currentDay = localCalendar.get(Calendar.DAY_OF_MONTH);
        init(currentYear, currentMonth, currentDay);
    }

    /**
     * 本地年月日
     */
    public DarazDatePicker(int year, int month, int day) {
        init(year, month, day);
    }

    private void init(int year, int month, int day) {
        long selection = covertToUTCTime(year, month, day);
        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
        // Opens the calendar on the month holding the preselected day.
        constraintsBuilder.setOpenAt(selection);

        mDatePicker = MaterialDatePicker.Builder.<Long>datePicker()
                .setSelection(selection)
                .setTheme(ResourceIds.style.ThemeOverlay_Daraz_MaterialCalendar)
                .setCalendarConstraints(constraintsBuilder.build())
                .build();
        mDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(Long selection) {
                dispatchTimeSetedCallback(selection);
            }
        });
    }

    public DarazDatePicker show(FragmentManager fragmentManager) {
        mDatePicker.show(fragmentManager, "DarazDateRangePicker");
        return this;
    }

    public void dismiss() {
        mDatePicker.dismissAllowingStateLoss();
    }

    /**
     * Read only when the positive button is clicked; a null listener means the choice is dropped.
     */
    public void setOnDateSelectListener(OnDateSelectListener listener) {
        mListener = listener;
    }
}
