/*
 * Shows a bottom-anchored dialog with up to six wheels (year, month, day, hour, minute, second)
 * for picking a date and time, optionally limited to a range between two Calendars. Callers set
 * the date, time, range, title and mode before the dialog is shown, because onCreate reads those
 * fields once to choose visible wheels and fill them. The selected* fields hold the user's choice,
 * and syncCalendar copies them into the shared `calendar` that every init* method filters against.
 * Changing a wheel updates its field, resyncs, and rebuilds every wheel below it in
 * year→month→day→hour→minute→second order. Confirm builds a new Calendar from the selected* fields
 * and hands it to OnBirthListener.onSelected; cancel calls onCancel.
 */
package com.taobao.qianniu.qap.bridge.we.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taobao.qianniu.qap.bridge.we.wheelview.views.OnWheelChangedListener;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.OnWheelScrollListener;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.WheelView;

import com.taobao.qianniu.qap.R;
import com.taobao.qianniu.qap.bridge.we.wheelview.adapters.BaseWheelTextAdapter;
import com.taobao.qianniu.qap.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class ChangeBirthDialog extends Dialog
        implements View.OnClickListener {
    private static final String tag = "ChangeBirthDialog";
    private Context context;
    private WheelView yearWheel; //年
    private WheelView monthWheel;//月
    private WheelView dayWheel; //日
    private WheelView hourWheel; //时
    private WheelView minuteWheel; //分
    private WheelView secondWheel; //秒
    private View yearDivider; //年分隔线
    private View monthDivider; //月
    private View dayDivider; //日
    private View hourDivider; //时
    private View minuteDivider; //分分隔线
    private View contentLayout;
    private View childLayout;
    private View contentView;
    private TextView sureButton;
    private TextView cancelButton;
    /**
     * Row count for the year wheel only; the other wheels pass 3 directly to setVisibleItems.
     */
    public final int visibleCount = 3;
    private ArrayList<String> yearList = new ArrayList<String>();
    private ArrayList<String> monthList = new ArrayList<String>();
    private ArrayList<String> dayList = new ArrayList<String>();
    private ArrayList<String> hourList = new ArrayList<String>();
    private ArrayList<String> minuteList = new ArrayList<String>();
    private ArrayList<String> secondList = new ArrayList<String>();
    /**
     * The selected* fields are what the confirm button reports; selectedMonth is 1-based (1..12),
     * unlike Calendar.MONTH, so every Calendar write subtracts 1.
     */
    private int selectedYear = getCurrentYear();
    private int selectedMonth = getCurrentMonth();
    private int selectedDay = getCurrentDay();
    private int selectedHour = getCurrentHour();
    private int selectedMinute = getCurrentMinute();
    private int selectedSecond = 1;
    /**
     * Passed to initMonths in onCreate; setDate and getYearIndex both set it to 12, and onCreate
     * always reaches both first.
     */
    private int monthCount;
    private int dayCount;
    private int hourCount;
    private int minuteCount;
    /**
     * Highlight and normal sizes for wheel items; updateVisibility lowers them to 16/14 in
     * "datetime" mode before any adapter is built.
     */
    private int selectedTextSize = 18;
    private int normalTextSize = 16;
    /**
     * Working calendar shared by syncCalendar and every init* method: each init reads it to decide
     * which values are in range and writes its shown value back into it.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * The month, day, hour, minute and second wheels filter by range only when both bounds are
     * non-null; initYears checks each bound on its own.
     */
    private Calendar minDate;
    private Calendar maxDate;
    private String title = "";
    /**
     * Set by setDate; if still false when onCreate runs, the date wheels start at today.
     */
    private boolean dateSet = false;
    private TextView titleView;
    /**
     * Recognised values are "date", "time", "datetime" and "month"; any other value leaves the
     * layout's default visibility untouched.
     */
    private String pickerMode = "datetime";
    private boolean showSeconds = false;
    private OnBirthListener birthListener;
    private Window window;
    /**
     * Each init* call replaces its adapter, so the wheel listeners must read these fields at call
     * time rather than capture them.
     */
    private TextWheelAdapter yearAdapter;
    private TextWheelAdapter monthAdapter;
    private TextWheelAdapter dayAdapter;
    private TextWheelAdapter hourAdapter;
    private TextWheelAdapter minuteAdapter;
    private TextWheelAdapter secondAdapter;
    private String yearText;
    private String monthText;
    private String dayText;
    private String hourText;
    private String minuteText;
    private String secondText;

    public ChangeBirthDialog(Context context) {
        // The context is kept for building the wheel adapters later in onCreate.
        super(context, R.style.datePickerDialog);
        this.context = context;
    }

    public int getCurrentYear() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        return year;
    }

    /**
     * Returns the month as 1..12 to match selectedMonth.
     */
    public int getCurrentMonth() {
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH) + 1;
        return month;
    }

    public int getCurrentDay() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    public int getCurrentHour() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    public int getCurrentMinute() {
        Calendar c = Calendar.getInstance();
        int minute = c.get(Calendar.MINUTE);
        return minute;
    }

    /**
     * Resets only the date; the time fields keep their values.
     */
    public void resetToCurrentDate() {
        setDate(getCurrentYear(), getCurrentMonth(), getCurrentDay());
    }

    /**
     * Rebuilds the day wheel from days 1..days. With both bounds set, a day is kept when its
     * midnight falls between the midnights of minDate and maxDate, so partial days at either end
     * still count: with minDate on the 10th at 15:00, day 10 is kept because its midnight equals
     * the truncated bound.
     */
    public void initDays(int days) {
        dayList.clear();

        // First kept day; used to turn selectedDay into a list index, which works because kept
        // days form one contiguous run.
        int minStart = -1;

        Calendar tempCal = Calendar.getInstance();
        tempCal.setTimeInMillis(calendar.getTimeInMillis());

        // Day-level comparison needs tempCal at midnight, so only DAY_OF_MONTH varies inside the
        // loop.
        tempCal.set(Calendar.HOUR_OF_DAY, 0);
        tempCal.set(Calendar.MINUTE, 0);
        tempCal.set(Calendar.SECOND, 0);
        tempCal.set(Calendar.MILLISECOND, 0);


        for (int i = 1; i <= days; i++) {
            if (minDate != null && maxDate != null) {
                //因为要进行时间的比较，所以需要把比较时间的时分秒去掉
                tempCal.set(Calendar.DAY_OF_MONTH, i);
                // Clones keep the caller's minDate and maxDate unchanged while their time fields
                // are zeroed.
                Calendar maxCal = (Calendar) maxDate.clone();
                maxCal.set(Calendar.HOUR_OF_DAY, 0);
                maxCal.set(Calendar.MINUTE, 0);
                maxCal.set(Calendar.SECOND, 0);
                maxCal.set(Calendar.MILLISECOND, 0);
                Calendar minCal = (Calendar) minDate.clone();
                minCal.set(Calendar.HOUR_OF_DAY, 0);
                minCal.set(Calendar.MINUTE, 0);
                minCal.set(Calendar.SECOND, 0);
                minCal.set(Calendar.MILLISECOND, 0);

                if (tempCal.getTimeInMillis() <= maxCal.getTimeInMillis() && tempCal.getTimeInMillis() >= minCal.getTimeInMillis()) {
                    dayList.add(String.format("%02d", i));
                    if (minStart < 0) {
                        minStart = i;
                    }
                }
            } else {
                dayList.add(String.format("%02d", i));
            }
        }
        // With bounds set and no day kept, minStart stays -1; without bounds it falls back to 1.
        if (minDate != null && maxDate != null) {
        } else {
            if (minStart < 0) {
                minStart = 1;
            }
        }

        // Offset of selectedDay from the first kept day, clamped to the list. Example: kept days
        // 10..31 and selectedDay 15 give index 5 ("15"); selectedDay 5 gives a negative offset,
        // clamped to 0 ("10"). An empty list yields -1.
        int index = Math.min((selectedDay - minStart) >= 0 ? (selectedDay - minStart) : 0, dayList.size() - 1);
        dayAdapter = new TextWheelAdapter(context, dayList, index, selectedTextSize, normalTextSize);
        dayWheel.setVisibleItems(3);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(index);
        dayWheel.invalidate();

        if (dayList.size() > 0) {
            // Writes the shown day into calendar so the hour wheel filters against it; the
            // selectedDay field is not changed here.
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayList.get(index)));
        } else {
            LogUtil.log(tag, "initDays: array days is null");
        }

    }

    /**
     * Same scheme as initDays at hour granularity: hour i is kept when the calendar's day at i:00
     * lies between the bounds truncated to the hour, so with minDate at 09:30 the 09 entry is
     * kept.
     */
    public void initHours(int hours) {
        hourList.clear();
        int minStart = -1;

        Calendar tempCal = Calendar.getInstance();
        tempCal.setTimeInMillis(calendar.getTimeInMillis());

        tempCal.set(Calendar.MINUTE, 0);
        tempCal.set(Calendar.SECOND, 0);
        tempCal.set(Calendar.MILLISECOND, 0);


        if (minDate != null && maxDate != null) {
            //因为要进行时间的比较，所以需要把比较时间的分秒去掉
            Calendar maxCal = (Calendar) maxDate.clone();
            maxCal.set(Calendar.MINUTE, 0);
            maxCal.set(Calendar.SECOND, 0);
            maxCal.set(Calendar.MILLISECOND, 0);
            Calendar minCal = (Calendar) minDate.clone();
            minCal.set(Calendar.MINUTE, 0);
            minCal.set(Calendar.SECOND, 0);
            minCal.set(Calendar.MILLISECOND, 0);

            for (int i = 0; i <= hours - 1; i++) {
                tempCal.set(Calendar.HOUR_OF_DAY, i);
                if (tempCal.getTimeInMillis() <= maxCal.getTimeInMillis() && tempCal.getTimeInMillis() >= minCal.getTimeInMillis()) {
                    hourList.add(String.format("%02d", i));
                    if (minStart < 0) {
                        minStart = i;
                    }
                }
            }
        } else {
            for (int i = 0; i <= hours - 1; i++) {
                hourList.add(String.format("%02d", i));
            }
        }
        if (minDate != null && maxDate != null) {
        } else {
            if (minStart < 0) {
                minStart = 0;
            }
        }

        // Maps selectedHour to a list index the same way initDays maps days, clamped to 0 and to
        // the last entry.
        int index = Math.min((selectedHour - minStart) >= 0 ? (selectedHour - minStart) : 0, hourList.size() - 1);
        hourAdapter = new TextWheelAdapter(context, hourList, index, selectedTextSize, normalTextSize);
        hourWheel.setVisibleItems(3);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(index);
        hourWheel.invalidate();

        if (hourList.size() > 0) {
            // Writes the shown hour back so the minute wheel filters on the right hour.
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourList.get(index)));
        } else {
            LogUtil.log(tag, "initHours: array hours is null");
        }

    }

    /**
     * Same scheme at minute granularity: minute i is kept when the calendar's hour at that minute
     * lies between the bounds with seconds and milliseconds zeroed.
     */
    public void initMinutes(int minutes) {
        minuteList.clear();
        int minStart = -1;

        Calendar tempCal = Calendar.getInstance();
        tempCal.setTimeInMillis(calendar.getTimeInMillis());


        tempCal.set(Calendar.SECOND, 0);
        tempCal.set(Calendar.MILLISECOND, 0);


        if (minDate != null && maxDate != null) {
            //因为要进行时间的比较，所以需要把比较时间的秒去掉
            Calendar maxCal = (Calendar) maxDate.clone();
            maxCal.set(Calendar.SECOND, 0);
            maxCal.set(Calendar.MILLISECOND, 0);
            Calendar minCal = (Calendar) minDate.clone();
            minCal.set(Calendar.SECOND, 0);
            minCal.set(Calendar.MILLISECOND, 0);

            for (int i = 0; i <= minutes - 1; i++) {
                tempCal.set(Calendar.MINUTE, i);
                if (tempCal.getTimeInMillis() <= maxCal.getTimeInMillis() && tempCal.getTimeInMillis() >= minCal.getTimeInMillis()) {
                    minuteList.add(String.format("%02d", i));
                    if (minStart < 0) {
                        minStart = i;
                    }
                }
            }
        } else {
            for (int i = 0; i <= minutes - 1; i++) {
                minuteList.add(String.format("%02d", i));
            }
        }
        if (minDate != null && maxDate != null) {
        } else {
            if (minStart < 0) {
                minStart = 0;
            }
        }

        // Maps selectedMinute to a list index; selectedMinute below the first kept minute lands on
        // index 0.
        int index = Math.min((selectedMinute - minStart) >= 0 ? (selectedMinute - minStart) : 0, minuteList.size() - 1);
        minuteAdapter = new TextWheelAdapter(context, minuteList, index, selectedTextSize, normalTextSize);
        minuteWheel.setVisibleItems(3);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(index);
        minuteWheel.invalidate();

        if (minuteList.size() > 0) {
            calendar.set(Calendar.MINUTE, Integer.parseInt(minuteList.get(index)));
        } else {
            LogUtil.log(tag, "initHours: array hours is null");
        }

    }

    /**
     * Rebuilds the month wheel. Setting DAY_OF_MONTH to 0 on a lenient Calendar, the default,
     * yields the last day of the previous month, so month i is represented by the last day of
     * month i-1 at midnight.
     */
    public void initMonths(int months) {
        monthList.clear();

        int minStart = -1;

        Calendar tempCal = Calendar.getInstance();
        tempCal.setTimeInMillis(calendar.getTimeInMillis());

        tempCal.set(Calendar.DAY_OF_MONTH, 0);
        tempCal.set(Calendar.HOUR_OF_DAY, 0);
        tempCal.set(Calendar.MINUTE, 0);
        tempCal.set(Calendar.SECOND, 0);
        tempCal.set(Calendar.MILLISECOND, 0);


        // Lower bound in the same representation: minDate in March becomes the last day of
        // February at midnight, so March (its tempCal is that same instant) is kept and February
        // is not.
        Calendar minStartCal = Calendar.getInstance();

        if (minDate != null) {
            minStartCal.setTimeInMillis(minDate.getTimeInMillis());
            minStartCal.set(Calendar.DAY_OF_MONTH, 0);
            minStartCal.set(Calendar.HOUR_OF_DAY, 0);
            minStartCal.set(Calendar.MINUTE, 0);
            minStartCal.set(Calendar.SECOND, 0);
            minStartCal.set(Calendar.MILLISECOND, 0);
        }


        for (int i = 1; i <= months; i++) {
            if (minDate != null && maxDate != null) {
                tempCal.set(Calendar.MONTH, i - 1);
                // Year and day are set again after the month so each month is tested in the
                // calendar's year. A month is kept while its marker is strictly before maxDate:
                // with maxDate on the 5th of October, October's marker (30 September) passes and
                // November's (31 October) does not.
                tempCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                tempCal.set(Calendar.DAY_OF_MONTH, 0);

                if (tempCal.getTimeInMillis() < maxDate.getTimeInMillis() && tempCal.getTimeInMillis() >= minStartCal.getTimeInMillis()) {
                    monthList.add(String.format("%02d", i));
                    if (minStart < 0) {
                        minStart = i;
                    }
                }
            } else {
                monthList.add(String.format("%02d", i));
            }
        }
        if (minDate != null && maxDate != null) {
        } else {
            if (minStart < 0) {
                minStart = 1;
            }
        }


        // Maps the 1-based selectedMonth to an index from the first kept month; an empty list
        // yields -1.
        int index = Math.min((selectedMonth - minStart) >= 0 ? (selectedMonth - minStart) : 0, monthList.size() - 1);
        monthAdapter = new TextWheelAdapter(context, monthList, index, selectedTextSize, normalTextSize);
        monthWheel.setVisibleItems(3);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(index);
        monthWheel.invalidate();
        if (monthList.size() > 0) {
            // Converts back to Calendar's 0-based month before writing.
            calendar.set(Calendar.MONTH, Integer.parseInt(monthList.get(index)) - 1);
        } else {
            LogUtil.log(tag, "initMonths: array months is null");
        }
    }

    /**
     * Finest wheel: second i is kept when the calendar's minute at that second lies between the
     * bounds with only milliseconds zeroed.
     */
    public void initSeconds(int seconds) {
        secondList.clear();
        int minStart = -1;


        Calendar tempCal = Calendar.getInstance();
        tempCal.setTimeInMillis(calendar.getTimeInMillis());
        tempCal.set(Calendar.MILLISECOND, 0);


        if (minDate != null && maxDate != null) {
            Calendar maxCal = (Calendar) maxDate.clone();
            maxCal.set(Calendar.MILLISECOND, 0);
            Calendar minCal = (Calendar) minDate.clone();
            minCal.set(Calendar.MILLISECOND, 0);

            for (int i = 0; i <= seconds - 1; i++) {
                tempCal.set(Calendar.SECOND, i);
                if (tempCal.getTimeInMillis() <= maxCal.getTimeInMillis() && tempCal.getTimeInMillis() >= minCal.getTimeInMillis()) {
                    secondList.add(String.format("%02d", i));
                    if (minStart < 0) {
                        minStart = i;
                    }
                }
            }
        } else {
            for (int i = 0; i <= seconds - 1; i++) {
                secondList.add(String.format("%02d", i));
            }
        }
        if (minDate != null && maxDate != null) {
        } else {
            if (minStart < 0) {
                minStart = 0;
            }
        }


        // Maps selectedSecond to a list index, clamped like the other wheels.
        int index = Math.min((selectedSecond - minStart) >= 0 ? (selectedSecond - minStart) : 0, secondList.size() - 1);
        secondAdapter = new TextWheelAdapter(context, secondList, index, selectedTextSize, normalTextSize);
        secondWheel.setVisibleItems(3);
        secondWheel.setViewAdapter(secondAdapter);
        secondWheel.setCurrentItem(index);
        secondWheel.invalidate();
        if (secondList.size() > 0) {
            calendar.set(Calendar.SECOND, Integer.parseInt(secondList.get(index)));
        } else {
            LogUtil.log(tag, "initHours: array hours is null");
        }

    }

    /**
     * Fills yearList newest first. Without a usable range (minDate missing or before 1950, or
     * maxDate missing or before minDate) it lists the current year + 3 down to 1951; otherwise
     * maxYear down to minYear inclusive. yearList is appended to without clearing, and the shown
     * code calls this only from onCreate.
     */
    public void initYears() {
        int minYear = -1;
        int maxYear = -1;

        if (minDate != null) {
            minYear = minDate.get(Calendar.YEAR);
        }
        if (maxDate != null) {
            maxYear = maxDate.get(Calendar.YEAR);
        }

        int currentYear = getCurrentYear();

        if (minYear < 1950 || maxYear < minYear) {
            int maxCount = currentYear + 3;
            for (int i = maxCount; i > 1950; i--) {
                yearList.add("" + i);
            }
        } else {
            for (int i = maxYear; i >= minYear; i--) {
                yearList.add("" + i);
            }
        }

    }

    /**
     * 设置时间选中监听器
     */
    public void setOnBirthListener(OnBirthListener birthListener) {
        this.birthListener = birthListener;
    }

    /**
     * 设置选中日期
     */
    public void setDate(int year, int month, int day) {
        yearText = "" + year;
        monthText = "" + month;
        dayText = "" + day;

        dateSet = true;
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;

        monthCount = 12;
        syncCalendar();

    }

    /**
     * 设置日期上下限
     */
    public void setDateRange(Calendar min, Calendar max) {
        minDate = min;
        maxDate = max;
    }

    /**
     * Enlarges every item view whose text equals the chosen item and resets the rest. Matching is
     * by text, so it relies on items using the same zero-padded form ("05") the adapters display.
     */
    public void updateTextSizes(String item, TextWheelAdapter adapter) {
        String current_item = item;
        ArrayList<View> textviews = adapter.getTextViews();

        int size = textviews.size();
        for (int i = 0; i < size; i++) {
            TextView tv = (TextView) textviews.get(i);
            if (current_item.equals(tv.getText().toString())) {
                tv.setTextSize(selectedTextSize);
            } else {
                tv.setTextSize(normalTextSize);
            }
        }
    }

    /**
     * 设置选中时间
     */
    public void setTime(int hour, int minute, int second) {
        hourText = "" + hour;
        minuteText = "" + minute;
        secondText = "" + second;

        selectedHour = hour;
        selectedMinute = minute;
        selectedSecond = second;

        syncCalendar();
    }

    /**
     * 设置Title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置时间选择器的模式
     */
    public void setPickerMode(String mode) {
        // Same as setPickerModeAndSeconds with the second wheel hidden.
        setPickerModeAndSeconds(mode, false);
    }

    /**
     * 设置时间选择器的模式,带秒
     */
    public void setPickerModeAndSeconds(String mode, boolean bShowSeconds) {
        pickerMode = mode;
        showSeconds = bShowSeconds;
    }

    /**
     * Counts years from the current year downwards: with current year Y, year Y-2 returns 2. A
     * year not found between Y and 1951 (for example Y+1) returns Y-1951. Callers here ignore the
     * result and rely on it setting monthCount.
     */
    public int getYearIndex(int year) {
        monthCount = 12;
        int maxScount = getCurrentYear();
        int count = 0;

        for (int i = maxScount; i > 1950; i--) {
            if (i == year) return count;
            count++;
        }
        return count;
    }

    /**
     * 设置生日选中监听器
     */
    public interface OnBirthListener {
        /**
         * 点击确定按钮后回调
         */
        public void onSelected(Calendar selectCalendar);

        /**
         * 点击取消按钮后回调
         */
        public void onCancel();
    }

    /**
     * 从底部动画显示
     */
    public void showWithAnimation() {
        // Window animation, transparent background and attributes are set before show(), which
        // runs onCreate on first display.
        window = this.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        // Full screen width in pixels and content height, anchored to the bottom edge.
        wl.width = this.getContext().getResources()
                .getDisplayMetrics().widthPixels;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        this.show();
    }

    @Override
    public void onClick(View v) {
        if (v == sureButton) {
            if (birthListener != null) {
                Calendar theCalendar = Calendar.getInstance();
                theCalendar.set(selectedYear, selectedMonth - 1,
                        selectedDay, selectedHour, selectedMinute, selectedSecond);
                birthListener.onSelected(theCalendar);
            }
        } else if (v == cancelButton) {
            if (birthListener != null)
                birthListener.onCancel();
        } else if (v == childLayout) {
            // Taps inside the panel must not close the dialog, so this branch returns before
            // dismiss.
            return;
        }
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_myinfo_changebirth);

        yearWheel = (WheelView) findViewById(R.id.wv_birth_year);
        monthWheel = (WheelView) findViewById(R.id.wv_birth_month);
        dayWheel = (WheelView) findViewById(R.id.wv_birth_day);
        hourWheel = (WheelView) findViewById(R.id.wv_hour);
        minuteWheel = (WheelView) findViewById(R.id.wv_minus);
        secondWheel = (WheelView) findViewById(R.id.wv_second);
        yearDivider = findViewById(R.id.yearDivider);
        monthDivider = findViewById(R.id.monthDivider);
        dayDivider = findViewById(R.id.dayDivider);
        hourDivider = findViewById(R.id.hourDivider);
        minuteDivider = findViewById(R.id.minusDivider);
        contentLayout = this.findViewById(R.id.ly_myinfo_changebirth);
        childLayout = this.findViewById(R.id.ly_myinfo_changebirth_child);
        sureButton = (TextView) this.findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) this.findViewById(R.id.btn_myinfo_cancel);
        contentView = findViewById(R.id.content);

        // Must run before the adapters are built, or the "datetime" text sizes would not apply.
        updateVisibility();

        titleView = (TextView) this.findViewById(R.id.tv_share_title);
        titleView.setText(title);

        contentLayout.setOnClickListener(this);
        childLayout.setOnClickListener(this);

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        int currentItem = 0;

        // Guarantees the selected date fields and monthCount are set before the wheels are built.
        if (!dateSet) resetToCurrentDate();

        initYears();
        getYearIndex(selectedYear);

        // yearList is descending, so the index is firstYear - selectedYear: first entry Y+3 and
        // selectedYear Y give 3. After clamping, selectedYear snaps to the listed year, so a year
        // outside the range becomes the nearest end.
        currentItem = Integer.parseInt(yearList.get(0)) - selectedYear;
        currentItem = Math.max(0, Math.min(currentItem, yearList.size() - 1));
        selectedYear = Integer.parseInt(yearList.get(currentItem));
        // Puts the snapped year into calendar before initMonths filters months against it.
        syncCalendar();

        yearAdapter = new TextWheelAdapter(context, yearList, currentItem,
                selectedTextSize, normalTextSize, R.layout.date_picker_item_year);
        yearWheel.setVisibleItems(visibleCount);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(currentItem);

        initMonths(monthCount);

        // This local holds the month's length, not a selected day, and shadows the field of the
        // same name.
        int selectedDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        initDays(selectedDay);

        initHours(24);

        initMinutes(60);

        initSeconds(60);


        // A year change rebuilds every lower wheel. The syncCalendar call before each init
        // restores calendar from the selected* fields, so each wheel filters against the chosen
        // values above it.
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                yearText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                String item = yearText;
                updateTextSizes(item, yearAdapter);
                selectedYear = Integer.parseInt(item);

                getYearIndex(selectedYear);

                syncCalendar();

                initMonths(12);
                syncCalendar();

                initDays(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                syncCalendar();

                initHours(24);
                syncCalendar();

                initMinutes(60);
                syncCalendar();

                initSeconds(60);
            }

        });

        // Reapplies the highlight once scrolling stops, since the wheel's current item may have
        // settled on a different entry.
        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String item = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(item, yearAdapter);
            }
        });

        // A month change leaves the year wheel alone and rebuilds day through second, since the
        // day count and range checks depend on the month.
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                monthText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                String item = monthText;
                selectedMonth = Integer.parseInt(item);
                updateTextSizes(item, monthAdapter);

                syncCalendar();

                initDays(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                syncCalendar();
                initHours(24);
                syncCalendar();
                initMinutes(60);
                syncCalendar();

                initSeconds(60);
            }
        });

        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String item = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(item, monthAdapter);
            }
        });

        // The qualified name is required: the onCreate local selectedDay is captured by this
        // anonymous class and cannot be assigned, so a plain name would not reach the field.
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String item = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(item, dayAdapter);
                dayText = item;
                ChangeBirthDialog.this.selectedDay = Integer.parseInt(item);

                syncCalendar();
                initHours(24);
                syncCalendar();
                initMinutes(60);
                syncCalendar();

                initSeconds(60);
            }
        });

        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String item = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(item, dayAdapter);
            }
        });

        // An hour change rebuilds only the minute and second wheels.
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String item = (String) hourAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(item, hourAdapter);

                hourText = item;
                selectedHour = Integer.parseInt(item);

                syncCalendar();
                initMinutes(60);
                syncCalendar();

                initSeconds(60);
            }
        });

        // A minute change rebuilds only the second wheel.
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String item = (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(item, minuteAdapter);

                minuteText = item;
                selectedMinute = Integer.parseInt(item);

                syncCalendar();
                initSeconds(60);
            }
        });

        // Last wheel: no cascade and no resync, since onClick reads selectedSecond directly.
        secondWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String item = (String) secondAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(item, secondAdapter);

                secondText = item;
                selectedSecond = Integer.parseInt(item);
            }
        });
    }

    /**
     * Needs the views from onCreate. Views are only hidden here, apart from the dividers in
     * "datetime", so a later mode change does not bring back wheels an earlier call hid. The
     * 50-pixel side padding applies to every mode except "datetime".
     */
    public void updateVisibility() {
        if ("date".equals(pickerMode)) {
            dayDivider.setVisibility(View.GONE);
            hourDivider.setVisibility(View.GONE);
            minuteDivider.setVisibility(View.GONE);
            hourWheel.setVisibility(View.GONE);
            minuteWheel.setVisibility(View.GONE);
            secondWheel.setVisibility(View.GONE);
            contentView.setPadding(50, 0, 50, 0);
        } else if ("time".equals(pickerMode)) {
            yearDivider.setVisibility(View.GONE);
            monthDivider.setVisibility(View.GONE);
            dayDivider.setVisibility(View.GONE);
            yearWheel.setVisibility(View.GONE);
            monthWheel.setVisibility(View.GONE);
            dayWheel.setVisibility(View.GONE);
            contentView.setPadding(50, 0, 50, 0);

            if (!showSeconds) {
                minuteDivider.setVisibility(View.GONE);
                secondWheel.setVisibility(View.GONE);
            }
        } else if ("datetime".equals(pickerMode)) {
            // Smaller sizes let six columns fit; they are read when the adapters are created.
            selectedTextSize = 16;
            normalTextSize = 14;

            yearDivider.setVisibility(View.VISIBLE);
            monthDivider.setVisibility(View.VISIBLE);
            dayDivider.setVisibility(View.VISIBLE);
            hourDivider.setVisibility(View.VISIBLE);
            minuteDivider.setVisibility(View.VISIBLE);

            if (!showSeconds) {
                minuteDivider.setVisibility(View.GONE);
                secondWheel.setVisibility(View.GONE);
            }

        } else if ("month".equals(pickerMode)) {
            monthDivider.setVisibility(View.GONE);
            dayDivider.setVisibility(View.GONE);
            hourDivider.setVisibility(View.GONE);
            minuteDivider.setVisibility(View.GONE);
            dayWheel.setVisibility(View.GONE);
            hourWheel.setVisibility(View.GONE);
            minuteWheel.setVisibility(View.GONE);
            secondWheel.setVisibility(View.GONE);
            contentView.setPadding(50, 0, 50, 0);
        }

    }


    /**
     * DAY_OF_MONTH is set to 1 before MONTH so that getActualMaximum measures the target month:
     * with calendar on the 31st and February selected, day 31 would otherwise roll into March.
     * selectedDay is then clamped to the month's length, so a selected 31 in a 30-day month
     * becomes 30 in both calendar and the field.
     */
    public Calendar syncCalendar() {
        calendar.set(Calendar.YEAR, selectedYear);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, selectedMonth - 1);
        // 得到指定月的天数
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        if (selectedDay > maxDay) {
            calendar.set(Calendar.DAY_OF_MONTH, maxDay);
            selectedDay = maxDay;
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
        }

        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
        calendar.set(Calendar.MINUTE, selectedMinute);
        calendar.set(Calendar.SECOND, selectedSecond);

        // Returns the shared calendar itself, not a copy.
        return calendar;
    }

    /**
     * Wheel adapter over a list of strings written into the item view's tempValue text; it shares
     * the dialog's list by reference, which the init methods clear and refill just before creating
     * a new adapter.
     */
    public class TextWheelAdapter extends BaseWheelTextAdapter {

        public ArrayList<String> items;

        public TextWheelAdapter(Context context, ArrayList<String> items, int current,
                                int current_size, int text_size) {
            super(context, R.layout.date_picker_item, 0, current, current_size, text_size);
            this.items = items;

            setItemTextResource(R.id.tempValue);
        }

        public TextWheelAdapter(Context context, ArrayList<String> items, int current,
                                int current_size, int text_size, int resource) {
            // Lets the caller pick the item layout; the year wheel uses its own year item layout.
            super(context, resource, 0, current, current_size, text_size);

            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public CharSequence getItemText(int index) {
            // The concatenation always yields a String, which the wheel listeners depend on when
            // they cast the result to String.
            return "" + items.get(index);
        }


        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // Tracks the shared list, so its size after filtering sets how many rows the wheel can
            // scroll through.
            return items.size();
        }
    }
}
