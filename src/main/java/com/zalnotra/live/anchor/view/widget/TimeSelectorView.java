/*
 * Picks a future half-hour slot with three wheels: a day (today and the next 29), an hour from 09
 * to 23, and a minute of 00 or 30. Each wheel index maps to a millisecond offset, and a slot is
 * initTimestamp (local midnight today) plus the day, hour and minute offsets. The check methods
 * compare that sum with the current time. Selection listeners cascade from day to hour to minute,
 * and each wheel moves forward to the first index not yet past. Past hours and minutes get a red
 * text colour. Done reports the summed timestamp, and LiveTimePicker.pick shows the view in a
 * bottom popup and dismisses it after reporting.
 */
package com.zalnotra.live.anchor.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zalnotra.android.uikit.view.picker.OnItemSelectedListener;
import com.zalnotra.android.uikit.view.picker.WheelAdapter;
import com.zalnotra.android.uikit.view.picker.WheelView;

import app.resources.generated.AppResourceIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeSelectorView extends LinearLayout implements View.OnClickListener {

    private WheelView dayPicker;

    private WheelView hourPicker;

    private WheelView minutePicker;

    /**
     * Labels run parallel to the offset arrays below, so index i of days belongs to
     * dayIncreaseTimestamps[i]. The same holds for hours and minutes.
     */
    private String[] days;
    private String[] hours;
    private String[] minutes;

    private long[] dayIncreaseTimestamps;
    private long[] hourIncreaseTimestamps;
    private long[] minuteIncreaseTimestamps;

    /**
     * Local midnight of the day the view was created. Every slot is this value plus the three
     * offsets.
     */
    private long initTimestamp;

    private LiveTimePicker.OnTimeSelectedListener listener;

    public TimeSelectorView(Context context) {
        this(context, null);
    }

    public TimeSelectorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(AppResourceIds.LayoutIds.time_picker, this);

        dayPicker = findViewById(AppResourceIds.ViewIds.dayPicker);
        hourPicker = findViewById(AppResourceIds.ViewIds.hourPicker);
        minutePicker = findViewById(AppResourceIds.ViewIds.minutePicker);

        findViewById(AppResourceIds.ViewIds.doneButton).setOnClickListener(this);

        // Must run before the adapters and listeners are set up, because they all read these
        // arrays.
        generateTimes();

        dayPicker.setCyclic(false);
        dayPicker.setAdapter(new WheelAdapter() {
            @Override
            public Object getItem(int position) {
                return days[position];
            }

            @Override
            public int getItemsCount() {
                return days.length;
            }

            @Override
            public int indexOf(Object o) {
                for (int i = 0; i < days.length; i++) {
                    // Compares by reference. This works because getItem returns the array's own
                    // string objects. An unknown item maps to index 0.
                    if (days[i] == o) {
                        return i;
                    }
                }
                return 0;
            }

            @Override
            public int getItemTextColor(Object item) {
                // Day items always return 0. The hour and minute adapters return red for past
                // entries instead.
                return 0;
            }
        });

        OnItemSelectedListener minuteListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // When the chosen minute is past, scan forward to the first valid one. For
                // example, at 14:10 today with hour 14 selected, "00" fails and "30" (14:30)
                // passes, so the wheel jumps to 30. If no later minute passes, the wheel stays
                // where it is.
                if (!checkMinute(index)) {
                    for (int i = index; i < minutes.length; i++) {
                        if (checkMinute(i)) {
                            minutePicker.setCurrentItem(i);
                            break;
                        }
                    }
                }
            }
        };

        OnItemSelectedListener hourListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Redraws the minute wheel so its red marks reflect the new hour.
                minutePicker.invalidate();
                // checkHour tests the hour's last minute, so an hour is valid while any of its
                // slots is ahead. For example, at 14:40 today hour 14 fails (14:30) and the wheel
                // moves to 15.
                if (!checkHour(index)) {
                    for (int i = index; i < hours.length; i++) {
                        if (checkHour(i)) {
                            hourPicker.setCurrentItem(i);
                            // After the hour changes, the minute is rechecked against the new
                            // hour.
                            minuteListener.onItemSelected(minutePicker.getCurrentItem());
                            break;
                        }
                    }
                } else {
                    minuteListener.onItemSelected(minutePicker.getCurrentItem());
                }
            }
        };

        OnItemSelectedListener dayListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                hourPicker.invalidate();
                minutePicker.invalidate();
                // checkDay tests the day's latest slot, 23:30. So today stays valid until 23:30,
                // and after that the wheel moves to tomorrow.
                if (!checkDay(index)) {
                    dayPicker.invalidate();
                    for (int i = index; i < days.length; i++) {
                        if (checkDay(i)) {
                            dayPicker.setCurrentItem(i);
                            hourListener.onItemSelected(hourPicker.getCurrentItem());
                            break;
                        }
                    }
                } else {
                    // When the day is valid, the current hour and minute are still rechecked,
                    // because their validity depends on the day.
                    hourListener.onItemSelected(hourPicker.getCurrentItem());
                }
            }
        };
        dayPicker.setOnItemSelectedListener(dayListener);

        hourPicker.setCyclic(false);
        hourPicker.setAdapter(new WheelAdapter() {
            @Override
            public Object getItem(int position) {
                return hours[position];
            }

            @Override
            public int getItemTextColor(Object item) {
                int index = indexOf(item);
                return !checkHour(index) ? 0xffff0000 : 0;
            }

            @Override
            public int getItemsCount() {
                return hours.length;
            }

            @Override
            public int indexOf(Object o) {
                for (int i = 0; i < hours.length; i++) {
                    if (hours[i] == o) {
                        return i;
                    }
                }
                return 0;
            }
        });
        hourPicker.setOnItemSelectedListener(hourListener);

        minutePicker.setCyclic(false);
        minutePicker.setAdapter(new WheelAdapter() {
            @Override
            public Object getItem(int position) {
                return minutes[position];
            }

            @Override
            public int getItemTextColor(Object item) {
                int index = indexOf(item);
                return !checkMinute(index) ? 0xffff0000 : 0;
            }

            @Override
            public int getItemsCount() {
                return minutes.length;
            }

            @Override
            public int indexOf(Object o) {
                for (int i = 0; i < minutes.length; i++) {
                    if (minutes[i] == o) {
                        return i;
                    }
                }
                return 0;
            }
        });
        minutePicker.setOnItemSelectedListener(minuteListener);

        // Runs the cascade once so the wheels start on the earliest valid slot. It must come last,
        // because the cascade reads all three wheels and their adapters.
        dayListener.onItemSelected(0);
    }

    private boolean checkDay(int index) {
        // Latest possible slot of the given day: that day plus the last hour (23) plus the last
        // minute (30).
        long time = initTimestamp
                // day
                + dayIncreaseTimestamps[index]
                // hour
                + hourIncreaseTimestamps[hourIncreaseTimestamps.length - 1]
                // minute
                + minuteIncreaseTimestamps[minuteIncreaseTimestamps.length - 1];
        return time >= System.currentTimeMillis();
    }

    /**
     * Uses the currently selected day and this hour's last minute.
     */
    private boolean checkHour(int index) {
        long time = initTimestamp
                // day
                + dayIncreaseTimestamps[dayPicker.getCurrentItem()]
                // hour
                + hourIncreaseTimestamps[index]
                // minute
                + minuteIncreaseTimestamps[minuteIncreaseTimestamps.length - 1];
        return time >= System.currentTimeMillis();
    }

    /**
     * Tests the exact slot from the current day and hour.
     */
    private boolean checkMinute(int index) {
        long time = initTimestamp
                // day
                + dayIncreaseTimestamps[dayPicker.getCurrentItem()]
                // hour
                + hourIncreaseTimestamps[hourPicker.getCurrentItem()]
                // minute
                + minuteIncreaseTimestamps[index];
        return time >= System.currentTimeMillis();
    }

    private void generateTimes() {
        // The day label uses month-day form in the default locale.
        SimpleDateFormat dayFormatter = new SimpleDateFormat("MM-dd");
        Date now = new Date();

        // day
        days = new String[30];
        dayIncreaseTimestamps = new long[30];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // Zeroing the time fields turns now into local midnight, which becomes initTimestamp.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        initTimestamp = calendar.getTimeInMillis();
        for (int i = 0; i < 30; i++) {
            Date dayDate = calendar.getTime();
            days[i] = String.format("%s", dayFormatter.format(dayDate));
            // Whole 24-hour multiples. For example, i = 2 gives 172,800,000 ms. The int product up
            // to the hour stays within range for i up to 29, and the final 24L then widens it to
            // long.
            dayIncreaseTimestamps[i] = i * 1000 * 60 * 60 * 24L;
            calendar.add(Calendar.DATE, 1);
        }

        // hour
        hours = new String[15];
        hourIncreaseTimestamps = new long[hours.length];
        // Hour h is stored at index h - 9. So index 0 is "09" with an offset of 32,400,000 ms, and
        // index 14 is "23".
        for (int i = 9; i <= 23; i++) {
            hours[i - 9] = String.format("%02d", i);
            hourIncreaseTimestamps[i - 9] = i * 1000 * 60 * 60L;
        }

        // minute
        minutes = new String[]{"00", "30"};
        // Thirty minutes is 1,800,000 ms.
        minuteIncreaseTimestamps = new long[]{0, 30 * 1000 * 60};
    }

    /**
     * Private, so only the nested LiveTimePicker can set it, which it does through pick.
     */
    private void setOnTimeSelectedListener(LiveTimePicker.OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResourceIds.ViewIds.doneButton) {
            // Done does nothing when the selected slot is already past, for example when the clock
            // passed it while the popup was open.
            if (!checkMinute(minutePicker.getCurrentItem())) {
                return;
            }
            if (listener != null) {
                // For example, the second day, "15" and "30" give midnight + 86,400,000 +
                // 54,000,000 + 1,800,000 ms.
                listener.onTimeSelected(initTimestamp
                        + dayIncreaseTimestamps[dayPicker.getCurrentItem()]
                        + hourIncreaseTimestamps[hourPicker.getCurrentItem()]
                        + minuteIncreaseTimestamps[minutePicker.getCurrentItem()]);
            }
        }
    }

    /**
     * Popup wrapper that hosts a TimeSelectorView, full width and wrap-content tall.
     */
    public static class LiveTimePicker extends BottomPopupWindow {

        public interface OnTimeSelectedListener {
            void onTimeSelected(long timestamp);
        }

        private LiveTimePicker(View contentView) {
            super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * With a null listener the view gets no listener, so Done never dismisses the popup.
         */
        public static void pick(Activity activity, OnTimeSelectedListener listener) {
            TimeSelectorView timeSelectorView = new TimeSelectorView(activity);
            LiveTimePicker picker = new LiveTimePicker(timeSelectorView);
            if (listener != null) {
                timeSelectorView.setOnTimeSelectedListener(new OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(long timestamp) {
                        listener.onTimeSelected(timestamp);
                        // The popup closes only after the caller has received the timestamp.
                        picker.dismiss();
                    }
                });
            }
            // Anchored to the activity's content root and placed at the bottom centre.
            picker.showAtLocation(activity.findViewById(android.R.id.content),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
