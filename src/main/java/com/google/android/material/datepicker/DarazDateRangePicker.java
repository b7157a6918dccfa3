/*
 * Wraps a MaterialDatePicker range picker, seeds it with an optional start and end, and reports
 * the confirmed range as two year/month/day triples decoded in UTC. Once the picker's view exists,
 * a row of Checkable shortcut views is injected into its layout. At each ON_START the class
 * subscribes itself to every PickerFragment child, so a manual selection change clears the
 * shortcuts' checked state. Clicking a shortcut writes a range starting today straight into the
 * RangeDateSelector taken from the builder. It then pushes that selection to the children's other
 * listeners through reflection and refreshes the calendar lists. mZoneId, set in init, decides
 * which zone "today" is computed in.
 */
package com.google.android.material.datepicker;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TimeZone;

@SuppressLint("RestrictedApi")
public class DarazDateRangePicker extends OnSelectionChangedListener<Pair<Long, Long>> implements View.OnClickListener {
    /**
     * Marks a date field as absent; if any one of an endpoint's three fields is UN_SET, that
     * endpoint is null.
     */
    public static final int UN_SET = -1;

    public interface OnDateSelectListener {
        void onDateSelected(int startYear, int startMonth, int startDay,
                            int endYear, int endMonth, int endDay);
    }

    private MaterialDatePicker<Pair<Long, Long>> mDatePicker;
    private OnDateSelectListener mListener;

    /**
     * Zone used by today(); null or empty means the device default.
     */
    private String mZoneId;
    /**
     * Taken from the builder before build, so it is the selector the built picker shows and
     * returns.
     */
    private RangeDateSelector mRangeDateSelector;

    /**
     * Injected shortcut row; null while the picker has no view, which makes onClick return early.
     */
    private ViewGroup mVoucherActions;

    /**
     * Both instants are decoded in UTC to match covertToUTCTime, so the chosen dates round-trip
     * unchanged.
     */
    private void dispatchTimeSetedCallback(long startDate, long endDate) {
        if (mListener != null) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(startDate);
            int startYear = calendar.get(Calendar.YEAR);
            int startMonth = calendar.get(Calendar.MONTH);
            int startDay = calendar.get(Calendar.DAY_OF_MONTH);

            calendar.setTimeInMillis(endDate);
            int endYear = calendar.get(Calendar.YEAR);
            int endMonth = calendar.get(Calendar.MONTH);
            int endDay = calendar.get(Calendar.DAY_OF_MONTH);

            mListener.onDateSelected(startYear, startMonth, startDay, endYear, endMonth, endDay);
        }
    }

    /**
     * Only the date fields are set, so the instant carries the current UTC time of day on that
     * date.
     */
    private long covertToUTCTime(int year, int month, int day) {
        Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utcCalendar.set(year, month, day);
        return utcCalendar.getTimeInMillis();
    }

    /**
     * @param start UTC时间
     * @param end   UTC时间
     */
    public DarazDateRangePicker(long start, long end) {
        this(start, end, null);
    }

    /**
     * @param start    UTC时间
     * @param end      UTC时间
     * @param timeZone null表示本地时区
     */
    public DarazDateRangePicker(long start, long end, String timeZone) {
        // Both values at zero or below mean nothing is preselected. If only one is positive, only
        // that endpoint is set; e.g. a positive start with end 0 gives a start and a null end.
        if (start <= 0 && end <= 0) {
            init(UN_SET, UN_SET, UN_SET, UN_SET, UN_SET, UN_SET, timeZone);
            return;
        }
        int startYear, startMonth, startDay, endYear, endMonth, endDay;
        startYear = startMonth = startDay = endYear = endMonth = endDay = UN_SET;

        Calendar localCalendar;
        if (TextUtils.isEmpty(timeZone)) {
            localCalendar = Calendar.getInstance();
        } else {
            localCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        }

        if (start > 0) {
            localCalendar.setTimeInMillis(start);

            startYear = localCalendar.get(Calendar.YEAR);
            startMonth = localCalendar.get(Calendar.MONTH);
            startDay = localCalendar.get(Calendar.DAY_OF_MONTH);
        }

        if (end > 0) {
            localCalendar.setTimeInMillis(end);

            endYear = localCalendar.get(Calendar.YEAR);
            endMonth = localCalendar.get(Calendar.MONTH);
            endDay = localCalendar.get(Calendar.DAY_OF_MONTH);
        }

        init(startYear, startMonth, startDay, endYear, endMonth, endDay, timeZone);
    }


    /**
     * 开始时间/结束时间，任何一个日期字段为{@link #UN_SET}则表示未选中任何时间段，
     * 传null表示本地时区，和当前时间初始化。
     */
    public DarazDateRangePicker(int startYear, int startMonth, int startDay,
                                int endYear, int endMonth, int endDay, String timeZone) {
        init(startYear, startMonth, startDay, endYear, endMonth, endDay, timeZone);
    }

    private void init(int startYear, int startMonth, int startDay,
                      int endYear, int endMonth, int endDay, String timeZone) {
        // An endpoint counts as present only when all three of its fields are set.
        boolean isStartDateExisted = !(startYear == UN_SET || startMonth == UN_SET || startDay == UN_SET);
        boolean isEndDateExisted = !(endYear == UN_SET || endMonth == UN_SET || endDay == UN_SET);
        mZoneId = timeZone;
        Long start = isStartDateExisted ? covertToUTCTime(startYear, startMonth, startDay) : null;
        Long end = isEndDateExisted ? covertToUTCTime(endYear, endMonth, endDay) : null;
        // Opens at the start if present, else the end, else today. mZoneId is assigned above
        // because today() reads it.
        long current = isStartDateExisted ? start : isEndDateExisted ? end : today();

        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
        constraintsBuilder.setOpenAt(current);

        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.<Pair<Long, Long>>dateRangePicker()
                .setSelection(Pair.create(start, end))
                .setTheme(ResourceIds.style.ThemeOverlay_Daraz_MaterialCalendar_Range)
                .setCalendarConstraints(constraintsBuilder.build());

        // Must be read before build() so the reference matches the picker's selector.
        mRangeDateSelector = (RangeDateSelector) builder.dateSelector;
        mDatePicker = builder.build();
        // Observed with the picker as owner. Each new fragment view reinstalls the shortcut row,
        // and a null view drops the stale reference.
        mDatePicker.getViewLifecycleOwnerLiveData().observe(mDatePicker, new Observer<LifecycleOwner>() {
            @Override
            public void onChanged(LifecycleOwner owner) {
                if (owner != null) {
                    initVoucherActions();
                } else {
                    mVoucherActions = null;
                }
            }
        });
        // The child fragments exist by ON_START. The listener set is a LinkedHashSet, as the
        // reflective read below shows, so repeated starts do not add this twice.
        mDatePicker.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {
                    List<Fragment> fragments = mDatePicker.getChildFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof PickerFragment) {
                            ((PickerFragment) fragment).addOnSelectionChangedListener(DarazDateRangePicker.this);
                        }
                    }
                }
            }
        });
        mDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                dispatchTimeSetedCallback(selection.first, selection.second);
            }
        });
    }

    public DarazDateRangePicker show(FragmentManager fragmentManager) {
        mDatePicker.show(fragmentManager, "DarazDateRangePicker");
        return this;
    }

    public void dismiss() {
        mDatePicker.dismissAllowingStateLoss();
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        mListener = listener;
    }

    /**
     * Today's calendar date in mZoneId, returned as a UTC instant on that date. For example, at
     * 23:30 UTC on Jan 1 with zone Asia/Karachi (UTC+5), the local date is Jan 2, so the result
     * falls on Jan 2.
     */
    private long today() {
        Calendar localCalendar;
        if (TextUtils.isEmpty(mZoneId)) {
            localCalendar = Calendar.getInstance();
        } else {
            localCalendar = Calendar.getInstance(TimeZone.getTimeZone(mZoneId));
        }
        return covertToUTCTime(localCalendar.get(Calendar.YEAR),
                localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A row already found under range_action_layout is reused. Otherwise the voucher layout is
     * inflated and inserted at the standard action bar's index, which places it just before that
     * bar.
     */
    private void initVoucherActions() {
        View content = mDatePicker.getView();
        mVoucherActions = content.findViewById(ResourceIds.id.range_action_layout);
        if (mVoucherActions == null) {
            View actionLayout = content.findViewById(ResourceIds.id.date_picker_actions);
            ViewGroup parent = (ViewGroup) actionLayout.getParent();
            int actionIndex = parent.indexOfChild(actionLayout);
            mVoucherActions = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds.layout.voucher_layout_date_range_actions, parent, false);
            parent.addView(mVoucherActions, actionIndex);
        }

        // Only Checkable children act as shortcuts and get this click handler.
        int childCount = mVoucherActions.getChildCount();
        for (int i = 0; i < childCount; i += 1) {
            View child = mVoucherActions.getChildAt(i);
            if (child instanceof Checkable) {
                child.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof Checkable) {
            if (((Checkable) v).isChecked()) {
                return;
            }
            if (mRangeDateSelector == null || mVoucherActions == null) {
                return;
            }
            setCheckedView(v);
            long today = today();
            long target;
            int id = v.getId();
            // today_tv gives a one-day range. week_tv adds 6 days, e.g. Mar 10 to Mar 16, seven
            // days inclusive. Any other Checkable adds one month, and Calendar clamps the day, so
            // Jan 31 becomes Feb 28 or 29.
            if (id == ResourceIds.id.today_tv) {
                target = today;
            } else if (id == ResourceIds.id.week_tv) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.setTimeInMillis(today);
                calendar.add(Calendar.DAY_OF_MONTH, 6);
                target = calendar.getTimeInMillis();
            } else {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.setTimeInMillis(today);
                calendar.add(Calendar.MONTH, 1);
                target = calendar.getTimeInMillis();
            }
            // The new range is then pushed to the fragments' listeners and calendar views below.
            mRangeDateSelector.setSelection(Pair.create(today, target));

            dispatchDurationActionClicked(today);
        }
    }

    /**
     * Applies to every PickerFragment child; others are skipped.
     */
    private void dispatchDurationActionClicked(long today) {
        List<Fragment> fragments = mDatePicker.getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (!(fragment instanceof PickerFragment)) {
                continue;
            }
            dispatchDurationActionClicked((PickerFragment<?>) fragment, today);
        }
    }

    /**
     * Reads the private onSelectionChangedListeners field by reflection and notifies every
     * listener except this one, so the shortcut just checked is not unchecked by
     * onSelectionChanged. A missing field or access failure is rethrown unchecked.
     */
    private void dispatchDurationActionClicked(PickerFragment<?> fragment, long today) {
        try {
            Field onSelectionChangedListenersField = PickerFragment.class.getDeclaredField("onSelectionChangedListeners");
            onSelectionChangedListenersField.setAccessible(true);
            LinkedHashSet<OnSelectionChangedListener> onSelectionChangedListeners = (LinkedHashSet<OnSelectionChangedListener>) onSelectionChangedListenersField.get(fragment);
            for (OnSelectionChangedListener item : onSelectionChangedListeners) {
                if (item == this) {
                    continue;
                }
                item.onSelectionChanged(mRangeDateSelector.getSelection());
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        // Only the calendar fragment has its visible month moved and its month and year lists
        // redrawn, so the new range highlight appears.
        if (fragment instanceof MaterialCalendar) {
            // 跳到起始时间所在月份
            ((MaterialCalendar<?>) fragment).setCurrentMonth(Month.create(today));
            // Without a view the month is still set, and the redraw is skipped.
            View content = fragment.getView();
            if (content == null) {
                return;
            }
            RecyclerView calendar = content.findViewById(ResourceIds.id.mtrl_calendar_months);
            if (calendar != null){
                RecyclerView.Adapter adapter = calendar.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            RecyclerView yearSelector = content.findViewById(ResourceIds.id.mtrl_calendar_year_selector_frame);
            if (yearSelector != null) {
                RecyclerView.Adapter adapter = yearSelector.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Checks exactly the given view among the Checkable children and unchecks the rest; null
     * unchecks all of them.
     */
    private void setCheckedView(@Nullable View view) {
        int childCount = mVoucherActions.getChildCount();
        for (int i = 0; i < childCount; i += 1) {
            View child = mVoucherActions.getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(child == view);
            }
        }
    }

    /**
     * Runs on selection changes reported by the picker fragments, such as tapping days; the
     * shortcut's own push skips this listener, so its checked state survives.
     */
    @Override
    public void onSelectionChanged(Pair<Long, Long> selection) {
        // 清除选中态
        setCheckedView(null);
    }
}
