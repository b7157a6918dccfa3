/*
 * Shows a bottom dialog of scrolling columns for picking a year, month, day, hour and minute
 * between a start and an end date, and passes the chosen value back as a formatted string. The
 * Builder sets the pattern, the date strings and the listeners on one DatePicker. onCreateDialog
 * then installs the button handlers and calls initPickerViews, which parses the dates, keeps the
 * default inside the range and picks a strategy by exact pattern to build the columns. Each
 * column's scroll listener stores the selected OptionItem and rebuilds the lists of the columns to
 * its right, so the start and end limits hold. The confirm handler reads each used column's
 * selection and joins the numbers at the front of the labels into the result.
 */
package com.alibaba.triver.basic.picker.tb;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.picker.option.OptionItem;
import app.picker.option.OptionViewProvider;

import com.alibaba.triver.basic.picker.library.adapter.DatePickerAdapter;
import com.alibaba.triver.basic.picker.library.view.DatePickerView;
import com.shop.sellercenter.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePicker extends DialogFragment {
    /**
     * Column views stay null until setupDatePickerView builds them. That happens only for the
     * columns the pattern uses, and only when the column's list is non-empty. The confirm handler
     * and the scroll listeners test these views for null to tell which columns exist.
     */
    public DatePickerView dayView;
    public DatePickerView hourView;
    public DatePickerView minuteView;
    public DatePickerAdapter yearAdapter;
    public DatePickerAdapter monthAdapter;
    public DatePickerAdapter dayAdapter;
    public DatePickerAdapter hourAdapter;
    public DatePickerAdapter minuteAdapter;
    /**
     * The builders are kept so scroll listeners can swap a column's data list and build a new
     * adapter for the same view.
     */
    public DatePickerAdapter.Builder<OptionItem> yearBuilder;
    public DatePickerAdapter.Builder<OptionItem> monthBuilder;
    public DatePickerAdapter.Builder<OptionItem> dayBuilder;
    public DatePickerAdapter.Builder<OptionItem> hourBuilder;
    public DatePickerAdapter.Builder<OptionItem> minuteBuilder;
    /**
     * When this is null, the day, hour and minute listeners ignore scrolling. The selectedDay,
     * selectedHour and selectedMinute fields are then not updated, and the columns that depend on
     * them keep their lists.
     */
    public OnDataChangedListener dataChangedListener;
    public OnConfirmListener confirmListener;
    public LinearLayout listContainer;
    public TextView titleView;
    public TextView confirmButton;
    public ImageView closeButton;
    public String title;
    public String confirmText;
    public String closeText;
    /**
     * Compared by exact string equality with the five supported patterns, both in initPickerViews
     * and in the confirm handler. It is also the SimpleDateFormat pattern used to parse
     * defaultDate, startDate and endDate.
     */
    public String pattern;
    public String defaultDate;
    public String startDate;
    public String endDate;
    /**
     * Initial scroll positions of the columns. toSelectableOptionItems writes them as a side
     * effect when it meets the default's label. A field keeps its previous value, 0 at first, if
     * that label is not in the list.
     */
    public int yearIndex;
    public int monthIndex;
    public int dayIndex;
    public int hourIndex;
    public int minuteIndex;
    public DatePickerView yearView;
    public DatePickerView monthView;
    /**
     * Set by initPickerViews. Start and end are the range limits, and defaultCalendar is the first
     * selection, clamped between them; it may be the same object as the start or end calendar.
     */
    public Calendar startCalendar = null;
    public Calendar endCalendar = null;
    public Calendar defaultCalendar = null;
    /**
     * The last item chosen in each column, first set to the item at the initial index.
     * OptionItem.value is the item's position in its column's list, not the date number, so value
     * 0 means the first entry.
     */
    public OptionItem selectedYear = null;
    public OptionItem selectedMonth = null;
    public OptionItem selectedDay = null;
    public OptionItem selectedHour = null;
    public OptionItem selectedMinute = null;
    /**
     * True while a column holds its full list. Listeners set it to false when they install a list
     * cut at the start or end, so moving back to a middle value rebuilds the full list only once.
     */
    public boolean yearFullRange = true;
    public boolean monthFullRange = true;
    public boolean dayFullRange = true;
    public boolean hourFullRange = true;
    public boolean minuteFullRange = true;
    /**
     * Type code of the column that setupDatePickerView built last: 1 year, 2 month, 3 day, 4 hour,
     * 5 minute. toSelectableOptionItems uses the same codes.
     */
    public int columnType = 1;
    /**
     * Table from pattern to strategy, filled by initPickerViews. The first entry whose pattern
     * equals the picker's pattern builds the columns.
     */
    public List<FormatEntry> formatEntries = new ArrayList<>();

    /**
     * Lists day labels from 1 up to the calendar's day of month (Calendar.DAY_OF_MONTH is field
     * 5), for when the end's month is selected. An end on the 14th gives 1日 to 14日. A null
     * calendar yields an empty list.
     */
    public final List<OptionItem> createDaysUntil(Calendar calendar) {
        if (calendar == null) {
            return new ArrayList<>();
        }
        int lastDay = calendar.get(5);
        List<String> arrayList = new ArrayList<>();
        for (int day = 1; day <= lastDay; day++) {
            arrayList.add(day + "日");
        }
        return toOptionItems(arrayList);
    }

    /**
     * Hour labels from 0 up to and including the calendar's hour of day (field 11, range 0 to 23).
     * An end at 16:45 gives 0时 through 16时.
     */
    public final List<OptionItem> createHoursUntil(Calendar calendar) {
        if (calendar == null) {
            return new ArrayList<>();
        }
        int lastHour = calendar.get(11);
        List<String> arrayList = new ArrayList<>();
        for (int hour = 0; hour <= lastHour; hour++) {
            arrayList.add(hour + "时");
        }
        return toOptionItems(arrayList);
    }

    /**
     * Minute labels from 0 up to the calendar's minute (field 12). An end minute of 0 still gives
     * the single label 0分.
     */
    public final List<OptionItem> createMinutesUntil(Calendar calendar) {
        if (calendar == null) {
            return new ArrayList<>();
        }
        int lastMinute = calendar.get(12);
        List<String> arrayList = new ArrayList<>();
        for (int minute = 0; minute <= lastMinute; minute++) {
            arrayList.add(minute + "分");
        }
        return toOptionItems(arrayList);
    }

    /**
     * Field 2 is the zero-based month, so adding 1 makes the labels 1-based. An end in July (field
     * value 6) gives 1月 to 7月.
     */
    public final List<OptionItem> createMonthsUntil(Calendar calendar) {
        if (calendar == null) {
            return new ArrayList<>();
        }
        List<String> arrayList = new ArrayList<>();
        int lastMonth = calendar.get(2) + 1;
        for (int month = 1; month <= lastMonth; month++) {
            arrayList.add(month + "月");
        }
        return toOptionItems(arrayList);
    }

    /**
     * Rebuilds the full day list for the chosen year and month, taken from their labels. The year
     * is the first four characters of its label. The month is the one or two leading digits: two
     * when the label has three characters, as in 12月. For 2024 and 2月, the calendar is set to day
     * 0 of March, which resolves to 29 February, so 29 labels result.
     */
    public final List<OptionItem> createDaysOfMonth(OptionItem yearItem, OptionItem monthItem) {
        String yearLabel = yearItem.label;
        int index = 0;
        String yearText = yearLabel.substring(0, 4);
        int length = monthItem.label.length();
        String monthLabel = monthItem.label;
        String monthText = length < 3 ? monthLabel.substring(0, 1) : monthLabel.substring(0, 2);
        int yearValue = Integer.valueOf(yearText);
        int monthValue = Integer.valueOf(monthText);
        Calendar instance = Calendar.getInstance();
        // Day 0 of the following month is the last day of the selected month
        instance.set(yearValue, monthValue, 0);
        int dayCount = instance.get(5);
        List<String> arrayList = new ArrayList<>();
        for (int day = 1; day <= dayCount; day++) {
            arrayList.add(day + "日");
        }
        // Numbered the same way as toOptionItems: each item's value is its position in the list.
        List<OptionItem> items = new ArrayList<>(arrayList.size());
        for (String label : arrayList) {
            OptionItem optionItem = new OptionItem();
            optionItem.value = index;
            optionItem.label = label;
            index++;
            items.add(optionItem);
        }
        return items;
    }

    /**
     * Days from the calendar's own day to the last day of its month, used when the start year and
     * month are selected. A start of 20 February 2024 yields 20日 to 29日.
     */
    public final List<OptionItem> createDaysFrom(Calendar calendar) {
        if (calendar == null) {
            return new ArrayList<>();
        }
        Calendar instance = Calendar.getInstance();
        // Moving one month ahead and setting day 0 lands on the last day of the calendar's month,
        // because Calendar is lenient by default and rolls day 0 back.
        instance.set(calendar.get(1), calendar.get(2) + 1, 0);
        int lastDay = instance.get(5);
        int day = calendar.get(5);
        List<String> arrayList = new ArrayList<>();
        while (day <= lastDay) {
            arrayList.add(day + "日");
            day++;
        }
        return toOptionItems(arrayList);
    }

    /**
     * Hours from the calendar's hour through 23. A start at 22:10 gives 22时 and 23时.
     */
    public final List<OptionItem> createHoursFrom(Calendar calendar) {
        if (calendar == null) {
            return new ArrayList<>();
        }
        int hour = calendar.get(11);
        List<String> arrayList = new ArrayList<>();
        while (hour <= 23) {
            arrayList.add(hour + "时");
            hour++;
        }
        return toOptionItems(arrayList);
    }

    /**
     * Minutes from the calendar's minute through 59, so a start minute of 58 gives two entries.
     */
    public final List<OptionItem> createMinutesFrom(Calendar calendar) {
        if (calendar == null) {
            return new ArrayList<>();
        }
        int minute = calendar.get(12);
        List<String> arrayList = new ArrayList<>();
        while (minute <= 59) {
            arrayList.add(minute + "分");
            minute++;
        }
        return toOptionItems(arrayList);
    }

    /**
     * Starts from the zero-based month and adds 1 before each label, so labels run from the
     * 1-based start month to 12月. A start in March (field value 2) gives 3月 to 12月, ten items.
     */
    public final List<OptionItem> createMonthsFrom(Calendar calendar) {
        if (calendar == null) {
            return new ArrayList<>();
        }
        List<String> arrayList = new ArrayList<>();
        int month = calendar.get(2);
        while (true) {
            month++;
            if (month > 12) {
                return toOptionItems(arrayList);
            }
            arrayList.add(month + "月");
        }
    }

    /**
     * Must run after listContainer is set, because the chosen strategy adds the column views into
     * it. It builds the start, end and default calendars first, then the columns for the pattern.
     */
    public final void initPickerViews() {
        startCalendar = parseCalendar(startDate, pattern);
        if (startCalendar == null) {
            Calendar instance = Calendar.getInstance();
            startCalendar = instance;
            // Without a usable start date the range begins at 1990-01-01 00:00:00, or at midnight
            // on 1970-01-01 for the time-only pattern, whose parsed values fall on that date.
            // Without an end date it ends at the current time.
            instance.set("HH:mm:ss".equals(pattern) ? 1970 : 1990, 0, 1, 0, 0, 0);
        }
        // An end date that is missing or can't be parsed falls back to the current time.
        endCalendar = parseCalendar(endDate, pattern);
        if (endCalendar == null) {
            endCalendar = Calendar.getInstance();
        }
        Calendar calendar = startCalendar;
        // If the start is after the end, no column is built. The confirm handler then finds null
        // views and reports onConfirmClick(false, null).
        if (calendar != null && endCalendar != null && calendar.getTimeInMillis() > endCalendar.getTimeInMillis()) {
            return;
        }
        // The default falls back to now and is then clamped. Before the start it becomes the start
        // calendar; after the end it becomes the end calendar. For example, with a range of 2019
        // to 2022 and no default given, "now" is later than the end, so the end calendar becomes
        // the default.
        defaultCalendar = parseCalendar(defaultDate, pattern);
        if (defaultCalendar == null) {
            defaultCalendar = Calendar.getInstance();
        }
        Calendar calendar2 = startCalendar;
        if (calendar2 != null && calendar2.getTimeInMillis() > defaultCalendar.getTimeInMillis()) {
            defaultCalendar = startCalendar;
        }
        if (endCalendar != null && defaultCalendar.getTimeInMillis() > endCalendar.getTimeInMillis()) {
            defaultCalendar = endCalendar;
        }
        // Matching below uses exact string equality, and the first entry that matches wins.
        formatEntries.add(new FormatEntry("yyyy", new YearViewStrategy()));
        formatEntries.add(new FormatEntry("yyyy-MM", new YearMonthViewStrategy()));
        formatEntries.add(new FormatEntry("yyyy-MM-dd HH:mm:ss", new DateTimeViewStrategy()));
        formatEntries.add(new FormatEntry("yyyy-MM-dd", new DateViewStrategy()));
        formatEntries.add(new FormatEntry("HH:mm:ss", new TimeViewStrategy()));
        CreateViewStrategy strategy = null;
        for (FormatEntry formatEntry : formatEntries) {
            if (formatEntry.matchesPattern(pattern)) {
                strategy = formatEntry.getStrategy();
                break;
            }
        }
        // Each strategy builds its lists first, so their side effects set yearIndex and the other
        // indices. Only then does it create each column with those indices.
        strategy.createMyView();
    }

    /**
     * Finds the title, confirm and close views in the dialog's content and installs their click
     * handlers. The handlers read the column views only when clicked, which is why this can run
     * before initPickerViews.
     */
    public final void initButtons(Dialog dialog) {
        titleView = (TextView) dialog.findViewById(R.id.garbero_tb_date_picker_title);
        confirmButton = (TextView) dialog.findViewById(R.id.garbero_tb_date_picker_button);
        closeButton = (ImageView) dialog.findViewById(R.id.garbero_tb_date_picker_close_button);
        TextView textView = titleView;
        if (textView != null) {
            textView.setText(title);
        }
        TextView textView2 = confirmButton;
        if (textView2 != null) {
            textView2.setText(confirmText);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            // Reads the current selection of each column the pattern uses and formats it. If a
            // needed column was never built, it reports onConfirmClick(false, null) and dismisses.
            // Each label is its number plus one unit character, so the number is the first one or
            // two characters, depending on whether the label is shorter than three. For 2024年, 3月,
            // 5日, 7时 and 30分 the result is 2024-03-05 07:30.
            @Override
            public void onClick(View view) {
                String result = null;
                int minuteValue = 0;
                OptionItem yearItem;
                OptionItem monthItem;
                OptionItem dayItem;
                OptionItem hourItem;
                OptionItem minuteItem;
                if ("yyyy-MM-dd HH:mm:ss".equals(pattern)) {
                    if (yearView == null || monthView == null || dayView == null || hourView == null
                            || minuteView == null) {
                        if (confirmListener != null) {
                            confirmListener.onConfirmClick(false, null);
                        }
                        dismiss();
                        return;
                    }
                    yearItem = yearView.getSelectedData();
                    monthItem = monthView.getSelectedData();
                    dayItem = dayView.getSelectedData();
                    hourItem = hourView.getSelectedData();
                    minuteItem = minuteView.getSelectedData();
                } else if ("yyyy-MM-dd".equals(pattern)) {
                    if (yearView == null || monthView == null || dayView == null) {
                        if (confirmListener != null) {
                            confirmListener.onConfirmClick(false, null);
                        }
                        dismiss();
                        return;
                    }
                    yearItem = yearView.getSelectedData();
                    monthItem = monthView.getSelectedData();
                    dayItem = dayView.getSelectedData();
                    hourItem = null;
                    minuteItem = null;
                } else if ("yyyy-MM".equals(pattern)) {
                    if (yearView == null || monthView == null) {
                        if (confirmListener != null) {
                            confirmListener.onConfirmClick(false, null);
                        }
                        dismiss();
                        return;
                    }
                    yearItem = yearView.getSelectedData();
                    monthItem = monthView.getSelectedData();
                    dayItem = null;
                    hourItem = null;
                    minuteItem = null;
                } else if ("yyyy".equals(pattern)) {
                    if (yearView == null) {
                        if (confirmListener != null) {
                            confirmListener.onConfirmClick(false, null);
                        }
                        dismiss();
                        return;
                    }
                    yearItem = yearView.getSelectedData();
                    monthItem = null;
                    dayItem = null;
                    hourItem = null;
                    minuteItem = null;
                } else if ("HH:mm:ss".equals(pattern)) {
                    if (hourView == null || minuteView == null) {
                        if (confirmListener != null) {
                            confirmListener.onConfirmClick(false, null);
                        }
                        dismiss();
                        return;
                    }
                    hourItem = hourView.getSelectedData();
                    minuteItem = minuteView.getSelectedData();
                    yearItem = null;
                    monthItem = null;
                    dayItem = null;
                } else {
                    yearItem = null;
                    monthItem = null;
                    dayItem = null;
                    hourItem = null;
                    minuteItem = null;
                }
                // Year labels are four digits plus the unit, so the first four characters are the
                // year and start the result.
                if (yearItem != null) {
                    result = yearItem.label.substring(0, 4);
                }
                // The month is zero-padded to two digits: 3月 gives "3" and then 2024-03, while 11月
                // gives 2024-11. If parsing fails, monthValue is 0 and the raw text is appended
                // without padding.
                if (monthItem != null) {
                    String prefix = result + "-";
                    int length = monthItem.label.length();
                    String monthLabel = monthItem.label;
                    String monthText;
                    if (length < 3) {
                        monthText = monthLabel.substring(0, 1);
                    } else {
                        monthText = monthLabel.substring(0, 2);
                    }
                    int monthValue;
                    try {
                        monthValue = Integer.parseInt(monthText);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        monthValue = 0;
                    }
                    if (monthValue >= 1 && monthValue <= 9) {
                        result = prefix + "0" + monthText;
                    } else {
                        result = prefix + monthText;
                    }
                }
                // The day is padded the same way, but the parsed int is appended rather than the
                // text. So 5日 gives -05, and a failed parse appends 0.
                if (dayItem != null) {
                    String prefix = result + "-";
                    String dayText = dayItem.label.length() < 3 ? dayItem.label.substring(0, 1)
                            : dayItem.label.substring(0, 2);
                    int dayValue;
                    try {
                        dayValue = Integer.parseInt(dayText);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        dayValue = 0;
                    }
                    if (dayValue >= 1 && dayValue <= 9) {
                        result = prefix + "0" + dayValue;
                    } else {
                        result = prefix + dayValue;
                    }
                }
                // Hour padding includes 0, so 0时 gives 00.
                if (hourItem != null) {
                    String hourText;
                    if (hourItem.label.length() < 3) {
                        hourText = hourItem.label.substring(0, 1);
                    } else {
                        hourText = hourItem.label.substring(0, 2);
                    }
                    int hourValue;
                    try {
                        hourValue = Integer.parseInt(hourText);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        hourValue = 0;
                    }
                    // With no year column (the time-only pattern) the hour starts the result;
                    // otherwise it follows a space after the date. In the time-only case, 7时 and
                    // 30分 give 07:30.
                    if (yearItem == null) {
                        if (hourValue >= 0 && hourValue <= 9) {
                            result = "0" + hourValue;
                        } else {
                            result = hourText;
                        }
                    } else {
                        String prefix = result + " ";
                        if (hourValue >= 0 && hourValue <= 9) {
                            result = prefix + "0" + hourValue;
                        } else {
                            result = prefix + hourText;
                        }
                    }
                }
                // The minute is joined with a colon to whatever comes before it.
                if (minuteItem != null) {
                    String prefix = result + ":";
                    String minuteText = minuteItem.label.length() < 3 ? minuteItem.label.substring(0, 1)
                            : minuteItem.label.substring(0, 2);
                    // minuteValue starts at 0, so a minute label that does not parse appends 00.
                    try {
                        minuteValue = Integer.parseInt(minuteText);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (minuteValue >= 0 && minuteValue <= 9) {
                        result = prefix + "0" + minuteValue;
                    } else {
                        result = prefix + minuteValue;
                    }
                }
                // The dialog is dismissed whether or not a listener is set.
                if (confirmListener != null) {
                    confirmListener.onConfirmClick(true, result);
                }
                dismiss();
            }
        });
        // Closing reports an unconfirmed result whose date is a single space, unlike the null used
        // when columns are missing.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onConfirmClick(false, " ");
                }
                dismiss();
            }
        });
    }

    /**
     * Parses a date string with the given pattern. An empty or null string or pattern, or text the
     * pattern can't parse, yields null, and each caller then falls back to its own default.
     */
    public final Calendar parseCalendar(String date, String datePattern) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(datePattern)) {
            return null;
        }
        // A new formatter is made on each call; SimpleDateFormat uses the default locale and time
        // zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern);
        Calendar instance = Calendar.getInstance();
        try {
            instance.setTime(simpleDateFormat.parse(date));
            return instance;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * When the day column settles on a new item, stores it and, if an hour column exists, limits
     * the hours. The first year, month and day entries together stand for the start day, so hours
     * begin at the start hour. The end date's year, month and day give hours up to the end hour.
     * Any other day restores the full 0 to 23 list once.
     */
    public final void setupDayScrollListener(boolean firstColumn) {
        dayBuilder.setOnScrollListener(new DatePickerAdapter.OnScrollListener() {
            // Repeated callbacks for the view already handled return early.
            public View lastView = null;

            @Override
            public void onScrolled(View view, boolean selected) {
                if (selected) {
                    if (view == lastView) {
                        return;
                    }
                    lastView = view;
                    if (dataChangedListener != null) {
                        try {
                            // The view's tag holds the OptionItem it shows. A missing or wrong
                            // tag, or a label that doesn't start with digits, throws; the
                            // exception is caught below and only printed.
                            OptionItem optionItem = (OptionItem) view.getTag();
                            selectedDay = optionItem;
                            if (hourView != null && selectedYear != null && selectedMonth != null
                                    && selectedDay != null) {
                                String yearText = selectedYear.label.substring(0, 4);
                                String monthText = selectedMonth.label.length() < 3
                                        ? selectedMonth.label.substring(0, 1)
                                        : selectedMonth.label.substring(0, 2);
                                String dayText = selectedDay.label.length() < 3
                                        ? selectedDay.label.substring(0, 1)
                                        : selectedDay.label.substring(0, 2);
                                int yearValue = Integer.valueOf(yearText);
                                int monthValue = Integer.valueOf(monthText);
                                int dayValue = Integer.valueOf(dayText);
                                startCalendar.get(2);
                                // Position 0 in all three columns means the start date when the
                                // month and day lists have been cut to begin at the start. The
                                // year and month listeners do this for the first year and month.
                                // Example: with a start of 2024-02-20 10:30 and 2024, 2月 and 20日
                                // at position 0, the hours are 10时 to 23时.
                                if (selectedYear.value == 0 && selectedMonth.value == 0 && selectedDay.value == 0) {
                                    hourFullRange = false;
                                    List<OptionItem> list = createHoursFrom(startCalendar);
                                    hourBuilder.setDataList(list);
                                    hourAdapter = hourBuilder.build();
                                    hourView.setAdapter(hourAdapter);
                                } else if (yearValue == endCalendar.get(1) && monthValue == endCalendar.get(2) + 1
                                        && dayValue == endCalendar.get(5)) {
                                    hourFullRange = false;
                                    List<OptionItem> list = createHoursUntil(endCalendar);
                                    hourBuilder.setDataList(list);
                                    hourAdapter = hourBuilder.build();
                                    hourView.setAdapter(hourAdapter);
                                } else if (!hourFullRange) {
                                    hourFullRange = true;
                                    List<OptionItem> list = createHourOptions(startCalendar, endCalendar,
                                            defaultCalendar);
                                    hourBuilder.setDataList(list);
                                    hourAdapter = hourBuilder.build();
                                    hourView.setAdapter(hourAdapter);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * For the hour column. With no day column (time-only pattern), hour position 0 is the start
     * hour, because that hour list begins there; minutes then begin at the start minute. An hour
     * equal to the end hour ends the minutes at the end minute. Any other hour restores the full 0
     * to 59 list once.
     */
    public final void setupHourScrollListener(boolean firstColumn) {
        hourBuilder.setOnScrollListener(new DatePickerAdapter.OnScrollListener() {
            @Override
            public void onScrolled(View view, boolean selected) {
                if (selected && dataChangedListener != null) {
                    try {
                        OptionItem optionItem = (OptionItem) view.getTag();
                        selectedHour = optionItem;
                        if (dayView == null) {
                            if (minuteView != null && selectedHour != null) {
                                int hourValue = Integer.valueOf(selectedHour.label.length() < 3
                                        ? selectedHour.label.substring(0, 1)
                                        : selectedHour.label.substring(0, 2));
                                if (selectedHour.value == 0) {
                                    minuteFullRange = false;
                                    List<OptionItem> list = createMinutesFrom(startCalendar);
                                    minuteBuilder.setDataList(list);
                                    minuteAdapter = minuteBuilder.build();
                                    minuteView.setAdapter(minuteAdapter);
                                } else if (hourValue == endCalendar.get(11)) {
                                    minuteFullRange = false;
                                    List<OptionItem> list = createMinutesUntil(endCalendar);
                                    minuteBuilder.setDataList(list);
                                    minuteAdapter = minuteBuilder.build();
                                    minuteView.setAdapter(minuteAdapter);
                                } else if (!minuteFullRange) {
                                    minuteFullRange = true;
                                    List<OptionItem> list = createMinuteOptions(startCalendar, endCalendar,
                                            defaultCalendar);
                                    minuteBuilder.setDataList(list);
                                    minuteAdapter = minuteBuilder.build();
                                    minuteView.setAdapter(minuteAdapter);
                                }
                            }
                        } else if (minuteView != null && selectedYear != null && selectedMonth != null
                                && selectedDay != null && selectedHour != null) {
                            String hourText = selectedHour.label.length() < 3
                                    ? selectedHour.label.substring(0, 1)
                                    : selectedHour.label.substring(0, 2);
                            String yearText = selectedYear.label.substring(0, 4);
                            String monthText = selectedMonth.label.length() < 3
                                    ? selectedMonth.label.substring(0, 1)
                                    : selectedMonth.label.substring(0, 2);
                            String dayText = selectedDay.label.length() < 3
                                    ? selectedDay.label.substring(0, 1)
                                    : selectedDay.label.substring(0, 2);
                            int yearValue = Integer.valueOf(yearText);
                            int monthValue = Integer.valueOf(monthText);
                            int dayValue = Integer.valueOf(dayText);
                            int hourValue = Integer.valueOf(hourText);
                            boolean atEnd = yearValue == endCalendar.get(1)
                                    && monthValue == endCalendar.get(2) + 1
                                    && dayValue == endCalendar.get(5)
                                    && hourValue == endCalendar.get(11);
                            // Example: 2024, 2月, 20日 and 10时, each at position 0 after cutting
                            // from a start of 10:30, give minutes 30分 to 59分.
                            if (selectedYear.value == 0 && selectedMonth.value == 0 && selectedDay.value == 0
                                    && selectedHour.value == 0) {
                                minuteFullRange = false;
                                List<OptionItem> list = createMinutesFrom(startCalendar);
                                minuteBuilder.setDataList(list);
                                minuteAdapter = minuteBuilder.build();
                                minuteView.setAdapter(minuteAdapter);
                            } else if (atEnd) {
                                minuteFullRange = false;
                                List<OptionItem> list = createMinutesUntil(endCalendar);
                                minuteBuilder.setDataList(list);
                                minuteAdapter = minuteBuilder.build();
                                minuteView.setAdapter(minuteAdapter);
                            } else if (!minuteFullRange) {
                                minuteFullRange = true;
                                List<OptionItem> list = createMinuteOptions(startCalendar, endCalendar,
                                        defaultCalendar);
                                minuteBuilder.setDataList(list);
                                minuteAdapter = minuteBuilder.build();
                                minuteView.setAdapter(minuteAdapter);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only stores the selected minute, since no column depends on it. The confirm handler reads
     * the minute view itself, not this field.
     */
    public final void setupMinuteScrollListener(boolean firstColumn) {
        minuteBuilder.setOnScrollListener(new DatePickerAdapter.OnScrollListener() {
            @Override
            public void onScrolled(View view, boolean selected) {
                if (selected && dataChangedListener != null) {
                    try {
                        OptionItem optionItem = (OptionItem) view.getTag();
                        selectedMinute = optionItem;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * When the month column settles on a new item, reports it to dataChangedListener and, if a day
     * column exists, rebuilds the day list. The list is normally the full month from
     * createDaysOfMonth. It begins at the start day when the first year and month are selected,
     * and ends at the end day when the year and month match the end calendar. The day view gets a
     * new adapter each time.
     */
    public final void setupMonthScrollListener(final boolean firstColumn) {
        monthBuilder.setOnScrollListener(new DatePickerAdapter.OnScrollListener() {
            public View lastView = null;

            @Override
            public void onScrolled(View view, boolean selected) {
                if (selected) {
                    if (view == lastView) {
                        return;
                    }
                    lastView = view;
                    if (dataChangedListener != null || dayView != null) {
                        try {
                            OptionItem optionItem = (OptionItem) view.getTag();
                            if (dataChangedListener != null) {
                                dataChangedListener.onDataChanged(firstColumn, optionItem.label, optionItem.value);
                            }
                            selectedMonth = optionItem;
                            if (dayView != null && selectedYear != null && selectedMonth != null) {
                                // The full month is set first as the default; the branches below
                                // may replace it before the adapter is built.
                                List<OptionItem> list = createDaysOfMonth(selectedYear, selectedMonth);
                                dayBuilder.setDataList(list);
                                String yearText = selectedYear.label.substring(0, 4);
                                String monthText = selectedMonth.label.length() < 3
                                        ? selectedMonth.label.substring(0, 1)
                                        : selectedMonth.label.substring(0, 2);
                                int yearValue = Integer.valueOf(yearText);
                                int monthValue = Integer.valueOf(monthText);
                                // Position 0 in both columns is taken as the start year and month.
                                // When the first year is selected, the year listener cuts the
                                // month list to begin at the start month.
                                if (selectedYear.value == 0 && selectedMonth.value == 0) {
                                    List<OptionItem> list2 = createDaysFrom(startCalendar);
                                    dayBuilder.setDataList(list2);
                                } else if (yearValue == endCalendar.get(1)
                                        && monthValue == endCalendar.get(2) + 1) {
                                    List<OptionItem> list2 = createDaysUntil(endCalendar);
                                    dayBuilder.setDataList(list2);
                                }
                                dayAdapter = dayBuilder.build();
                                dayView.setAdapter(dayAdapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * When the year column settles on a new item, reports it and rebuilds the month list. The
     * first year gets months from the start month, the last year gets months up to the end month,
     * and a middle year gets the full 1 to 12 list once. The day list is then rebuilt as the full
     * month for the stored month.
     */
    public final void setupYearScrollListener(final boolean firstColumn, final List<OptionItem> options) {
        yearBuilder.setOnScrollListener(new DatePickerAdapter.OnScrollListener() {
            public View lastView = null;

            @Override
            public void onScrolled(View view, boolean selected) {
                if (selected) {
                    if (view == lastView) {
                        return;
                    }
                    lastView = view;
                    if (dataChangedListener != null || dayView != null) {
                        try {
                            OptionItem optionItem = (OptionItem) view.getTag();
                            if (dataChangedListener != null) {
                                dataChangedListener.onDataChanged(firstColumn, optionItem.label, optionItem.value);
                            }
                            selectedYear = optionItem;
                            // value is the position in the year list, so 0 is the start year and
                            // options.size() - 1 is the end year.
                            int index = optionItem.value;
                            if (index == 0) {
                                monthFullRange = false;
                                List<OptionItem> list = createMonthsFrom(startCalendar);
                                // With only one year in range, the start-year list must also stop
                                // at the end month. Start in March (2) and end in July (6) give 3月
                                // to 12月, cut to the first 6 - 2 + 1 = 5 items, 3月 to 7月.
                                if (options.size() == 1) {
                                    list = new ArrayList<>(list.subList(0,
                                            endCalendar.get(2) - startCalendar.get(2) + 1));
                                }
                                monthBuilder.setDataList(list);
                                monthAdapter = monthBuilder.build();
                                monthView.setAdapter(monthAdapter);
                            } else if (index == options.size() - 1) {
                                monthFullRange = false;
                                List<OptionItem> list = createMonthsUntil(endCalendar);
                                monthBuilder.setDataList(list);
                                monthAdapter = monthBuilder.build();
                                monthView.setAdapter(monthAdapter);
                            } else if (!monthFullRange) {
                                monthFullRange = true;
                                List<OptionItem> list = createMonthOptions(startCalendar, endCalendar,
                                        defaultCalendar);
                                monthBuilder.setDataList(list);
                                monthAdapter = monthBuilder.build();
                                monthView.setAdapter(monthAdapter);
                            }
                            // Uses the month last stored by the month listener, which may be an
                            // item from the month list shown before this change.
                            if (dayView != null && selectedYear != null && selectedMonth != null) {
                                List<OptionItem> list = createDaysOfMonth(selectedYear, selectedMonth);
                                dayBuilder.setDataList(list);
                                dayAdapter = dayBuilder.build();
                                dayView.setAdapter(dayAdapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the dialog, sets its layout and finds the column container before building the
     * columns, since initPickerViews adds the views into listContainer. Gravity 80 is
     * Gravity.BOTTOM, width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TbBottomDialog);
        // Feature 1 is Window.FEATURE_NO_TITLE, which Android requires to be requested before
        // setContentView.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.view_tb_date_picker_dialog);
        listContainer = (LinearLayout) dialog.findViewById(R.id.garbero_tb_date_picker_list_container);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = 80;
            attributes.width = -1;
            attributes.height = -2;
            window.setAttributes(attributes);
            // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setCancelable(true);
        initButtons(dialog);
        initPickerViews();
        return dialog;
    }

    /**
     * Full day list for the default's month, from 1 to its last day (found by the next-month,
     * day-0 step), with the default's day marked as the initial index (type 3). start and end are
     * used only in the null check.
     */
    public final List<OptionItem> createDayOptions(Calendar start, Calendar end, Calendar current) {
        if (start != null && end != null) {
            List<String> arrayList = new ArrayList<>();
            String selectedLabel = current.get(5) + "日";
            Calendar instance = Calendar.getInstance();
            instance.set(current.get(1), current.get(2) + 1, 0);
            int lastDay = instance.get(5);
            for (int day = 1; day <= lastDay; day++) {
                arrayList.add(day + "日");
            }
            return toSelectableOptionItems(3, arrayList, selectedLabel);
        }
        return new ArrayList<>();
    }

    /**
     * Hours from the start hour to the end hour, inclusive, used by the time-only pattern. A range
     * of 08:00 to 18:30 gives 8时 to 18时. When the start hour is after the end hour the list is
     * empty, and setupDatePickerView builds no hour column.
     */
    public final List<OptionItem> createHourRangeOptions(Calendar start, Calendar end, Calendar current) {
        if (start != null && end != null) {
            List<String> arrayList = new ArrayList<>();
            int hour = start.get(11);
            int lastHour = end.get(11);
            String selectedLabel = current.get(11) + "时";
            while (hour <= lastHour) {
                arrayList.add(hour + "时");
                hour++;
            }
            return toSelectableOptionItems(4, arrayList, selectedLabel);
        }
        return new ArrayList<>();
    }

    /**
     * Full 0 to 23 hour list with the default's hour marked; start and end are used only in the
     * null check.
     */
    public final List<OptionItem> createHourOptions(Calendar start, Calendar end, Calendar current) {
        if (start != null && end != null) {
            String selectedLabel = current.get(11) + "时";
            List<String> arrayList = new ArrayList<>();
            for (int hour = 0; hour < 24; hour++) {
                arrayList.add(hour + "时");
            }
            return toSelectableOptionItems(4, arrayList, selectedLabel);
        }
        return new ArrayList<>();
    }

    /**
     * Full 0 to 59 minute list, with the default's minute marked as the initial index.
     */
    public final List<OptionItem> createMinuteOptions(Calendar start, Calendar end, Calendar current) {
        if (start != null && end != null) {
            List<String> arrayList = new ArrayList<>();
            start.get(12);
            end.get(12);
            String selectedLabel = current.get(12) + "分";
            for (int minute = 0; minute <= 59; minute++) {
                arrayList.add(minute + "分");
            }
            return toSelectableOptionItems(5, arrayList, selectedLabel);
        }
        return new ArrayList<>();
    }

    /**
     * Full 1 to 12 month list. The default's zero-based month is shifted by one to match the
     * labels, so June (5) marks 6月 at index 5.
     */
    public final List<OptionItem> createMonthOptions(Calendar start, Calendar end, Calendar current) {
        if (start != null && end != null) {
            List<String> arrayList = new ArrayList<>();
            start.get(2);
            end.get(2);
            String selectedLabel = (current.get(2) + 1) + "月";
            for (int month = 1; month <= 12; month++) {
                arrayList.add(month + "月");
            }
            return toSelectableOptionItems(2, arrayList, selectedLabel);
        }
        return new ArrayList<>();
    }

    /**
     * One label per year from the start year to the end year, with the default's year marked. 2019
     * to 2024 gives six labels, and a default in 2021 sets yearIndex to 2.
     */
    public final List<OptionItem> createYearOptions(Calendar start, Calendar end, Calendar current) {
        if (start != null && end != null) {
            List<String> arrayList = new ArrayList<>();
            int year = start.get(1);
            int lastYear = end.get(1);
            String selectedLabel = current.get(1) + "年";
            while (year <= lastYear) {
                arrayList.add(year + "年");
                year++;
            }
            return toSelectableOptionItems(1, arrayList, selectedLabel);
        }
        return new ArrayList<>();
    }

    /**
     * Builds one scrolling column for the list and, by type, stores its view, adapter and builder,
     * attaches the matching scroll listener and records list.get(index) as the first selection. A
     * null or empty list builds nothing, so that column's fields stay null. index must fall inside
     * the list, or get throws.
     */
    public final void setupDatePickerView(boolean firstColumn, List<OptionItem> list, int index, int type) {
        if (list != null && !list.isEmpty()) {
            columnType = type;
            DatePickerView datePickerView = new DatePickerView(getActivity());
            datePickerView.setTbPicker(true);
            datePickerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The builder is kept for the listeners. The click handler for the selected row does
            // nothing.
            DatePickerAdapter.Builder<OptionItem> builder = new DatePickerAdapter.Builder<OptionItem>(getActivity())
                    .setDataList(list).setOrientation(1).setVisibleItemCount(4).setDividerColor("#EFD9D0")
                    .setViewProvider(new OptionViewProvider()).setOnClickListener(new DatePickerAdapter.OnClickListener() {
                        @Override
                        public void onSelectedItemClicked(View view) {
                        }
                    });
            DatePickerAdapter adapter = builder.build();
            datePickerView.setAdapter(adapter);
            datePickerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            ((LinearLayoutManager) datePickerView.getLayoutManager()).scrollToPositionWithOffset(index, 0);
            // columnType is overwritten on each call, so after a strategy runs it holds the type
            // of the last column built.
            if (columnType == 1) {
                yearView = datePickerView;
                yearAdapter = adapter;
                yearBuilder = builder;
                setupYearScrollListener(firstColumn, list);
                selectedYear = list.get(index);
            }
            if (columnType == 2) {
                monthView = datePickerView;
                monthAdapter = adapter;
                monthBuilder = builder;
                setupMonthScrollListener(firstColumn);
                selectedMonth = list.get(index);
            }
            if (columnType == 3) {
                dayView = datePickerView;
                dayAdapter = adapter;
                dayBuilder = builder;
                setupDayScrollListener(firstColumn);
                selectedDay = list.get(index);
            }
            if (columnType == 4) {
                hourView = datePickerView;
                hourAdapter = adapter;
                hourBuilder = builder;
                setupHourScrollListener(firstColumn);
                selectedHour = list.get(index);
            }
            if (columnType == 5) {
                minuteView = datePickerView;
                minuteAdapter = adapter;
                minuteBuilder = builder;
                setupMinuteScrollListener(firstColumn);
                selectedMinute = list.get(index);
            }
        }
    }

    // Also remembers the position of selectedLabel as the initial index of the given column
    public final List<OptionItem> toSelectableOptionItems(int type, List<String> list, String selectedLabel) {
        // Numbers items by position, like toOptionItems. When a label equals selectedLabel, it
        // also stores that position in the index field for the type (1 to 5). Labels in each
        // generated list are distinct, so at most one match occurs.
        List<OptionItem> arrayList = new ArrayList<>(list.size());
        int index = 0;
        for (String label : list) {
            OptionItem optionItem = new OptionItem();
            if (selectedLabel.equals(label)) {
                if (type == 1) {
                    yearIndex = index;
                } else if (type == 2) {
                    monthIndex = index;
                } else if (type == 3) {
                    dayIndex = index;
                } else if (type == 4) {
                    hourIndex = index;
                } else if (type == 5) {
                    minuteIndex = index;
                }
            }
            optionItem.value = index;
            optionItem.label = label;
            index++;
            arrayList.add(optionItem);
        }
        return arrayList;
    }

    /**
     * Wraps labels as OptionItems whose value is their 0-based position.
     */
    public final List<OptionItem> toOptionItems(List<String> list) {
        List<OptionItem> arrayList = new ArrayList<>(list.size());
        int index = 0;
        for (String label : list) {
            OptionItem optionItem = new OptionItem();
            optionItem.value = index;
            optionItem.label = label;
            index++;
            arrayList.add(optionItem);
        }
        return arrayList;
    }

    /**
     * Every setter writes straight into the single DatePicker created with this Builder, and build
     * returns that same instance each time it is called.
     */
    public static class Builder {
        public DatePicker picker = new DatePicker();

        public DatePicker build() {
            return picker;
        }

        public Builder setCloseText(String text) {
            picker.closeText = text;
            return this;
        }

        public Builder setConfirmListener(OnConfirmListener onConfirmListener) {
            picker.confirmListener = onConfirmListener;
            return this;
        }

        public Builder setConfirmText(String text) {
            picker.confirmText = text;
            return this;
        }

        public Builder setDefaultDate(String date) {
            picker.defaultDate = date;
            return this;
        }

        public Builder setDataChangedListener(OnDataChangedListener onDataChangedListener) {
            picker.dataChangedListener = onDataChangedListener;
            return this;
        }

        public Builder setEndDate(String date) {
            picker.endDate = date;
            return this;
        }

        public Builder setPattern(String datePattern) {
            picker.pattern = datePattern;
            return this;
        }

        public Builder setStartDate(String date) {
            picker.startDate = date;
            return this;
        }

        public Builder setTitle(String text) {
            picker.title = text;
            return this;
        }
    }

    /**
     * confirmed is false when a needed column is missing or the close button is pressed. date is
     * the formatted string when confirmed, null when columns are missing, and a single space on
     * close.
     */
    public interface OnConfirmListener {
        void onConfirmClick(boolean confirmed, String date);
    }

    /**
     * Called from the year and month columns with the selected label and its list position. The
     * strategies pass firstColumn as true for the year column and false for the month column.
     */
    public interface OnDataChangedListener {
        void onDataChanged(boolean firstColumn, String label, int value);
    }

    /**
     * Pairs a pattern string with the strategy that builds its columns.
     */
    public static class FormatEntry {
        public String pattern;
        public CreateViewStrategy strategy;

        public FormatEntry(String pattern, CreateViewStrategy strategy) {
            this.pattern = pattern;
            this.strategy = strategy;
        }

        public CreateViewStrategy getStrategy() {
            return strategy;
        }

        /**
         * Exact, case-sensitive comparison; a null argument gives false.
         */
        public boolean matchesPattern(String str) {
            return pattern.equals(str);
        }
    }

    /**
     * Builds an hour column limited to the start and end hours and a full minute column, both with
     * firstColumn false.
     */
    public class TimeViewStrategy implements CreateViewStrategy {
        @Override
        public void createMyView() {
            List<OptionItem> hours = createHourRangeOptions(startCalendar, endCalendar, defaultCalendar);
            List<OptionItem> minutes = createMinuteOptions(startCalendar, endCalendar, defaultCalendar);
            setupDatePickerView(false, hours, hourIndex, 4);
            setupDatePickerView(false, minutes, minuteIndex, 5);
            // Hour and minute reuse the first two slots; the other three are hidden.
            if (listContainer != null) {
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_3)).setVisibility(View.GONE);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_4)).setVisibility(View.GONE);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_5)).setVisibility(View.GONE);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_1)).addView(hourView);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_2)).addView(minuteView);
            }
        }
    }

    /**
     * Year, month and day columns. The lists are built before the columns, so the indices are
     * already set when the columns read them.
     */
    public class DateViewStrategy implements CreateViewStrategy {
        @Override
        public void createMyView() {
            List<OptionItem> years = createYearOptions(startCalendar, endCalendar, defaultCalendar);
            List<OptionItem> months = createMonthOptions(startCalendar, endCalendar, defaultCalendar);
            List<OptionItem> days = createDayOptions(startCalendar, endCalendar, defaultCalendar);
            setupDatePickerView(true, years, yearIndex, 1);
            setupDatePickerView(false, months, monthIndex, 2);
            setupDatePickerView(false, days, dayIndex, 3);
            // Keeps the hour and minute slots hidden.
            if (listContainer != null) {
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_4)).setVisibility(View.GONE);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_5)).setVisibility(View.GONE);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_1)).addView(yearView);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_2)).addView(monthView);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_3)).addView(dayView);
            }
        }
    }

    /**
     * All five columns, each in its own numbered slot, with no slot hidden.
     */
    public class DateTimeViewStrategy implements CreateViewStrategy {
        @Override
        public void createMyView() {
            List<OptionItem> years = createYearOptions(startCalendar, endCalendar, defaultCalendar);
            List<OptionItem> months = createMonthOptions(startCalendar, endCalendar, defaultCalendar);
            List<OptionItem> days = createDayOptions(startCalendar, endCalendar, defaultCalendar);
            List<OptionItem> hours = createHourOptions(startCalendar, endCalendar, defaultCalendar);
            List<OptionItem> minutes = createMinuteOptions(startCalendar, endCalendar, defaultCalendar);
            setupDatePickerView(true, years, yearIndex, 1);
            setupDatePickerView(false, months, monthIndex, 2);
            setupDatePickerView(false, days, dayIndex, 3);
            setupDatePickerView(false, hours, hourIndex, 4);
            setupDatePickerView(false, minutes, minuteIndex, 5);
            if (listContainer != null) {
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_1)).addView(yearView);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_2)).addView(monthView);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_3)).addView(dayView);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_4)).addView(hourView);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_5)).addView(minuteView);
            }
        }
    }

    /**
     * Year and month columns in the first two slots, with the other three slots hidden.
     */
    public class YearMonthViewStrategy implements CreateViewStrategy {
        @Override
        public void createMyView() {
            List<OptionItem> years = createYearOptions(startCalendar, endCalendar, defaultCalendar);
            List<OptionItem> months = createMonthOptions(startCalendar, endCalendar, defaultCalendar);
            setupDatePickerView(true, years, yearIndex, 1);
            setupDatePickerView(false, months, monthIndex, 2);
            if (listContainer != null) {
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_3)).setVisibility(View.GONE);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_4)).setVisibility(View.GONE);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_5)).setVisibility(View.GONE);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_1)).addView(yearView);
                ((FrameLayout) listContainer.findViewById(R.id.garbero_tb_date_picker_list_container_2)).addView(monthView);
            }
        }
    }

    /**
     * A single year column, added straight to listContainer instead of into a numbered slot.
     */
    public class YearViewStrategy implements CreateViewStrategy {
        @Override
        public void createMyView() {
            List<OptionItem> years = createYearOptions(startCalendar, endCalendar, defaultCalendar);
            setupDatePickerView(true, years, yearIndex, 1);
            if (listContainer != null) {
                listContainer.addView(yearView);
            }
        }
    }

    /**
     * Implemented by the inner strategy classes. createMyView reads the calendars that
     * initPickerViews has already set.
     */
    public interface CreateViewStrategy {
        void createMyView();
    }
}
