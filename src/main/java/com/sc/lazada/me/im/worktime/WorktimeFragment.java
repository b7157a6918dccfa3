/*
 * Edits a seller's weekday and weekend work hours. Each part has a switch, start and end rows, and
 * a time wheel under each row that opens or closes when the row is tapped. Every widget change is
 * written straight into mWorkTime, while mServerWorkTime keeps what the presenter loaded so
 * hasChanges can compare the two. Loading starts in onActivityCreated and arrives through
 * showWorkTime. doSave checks that each enabled range starts before it ends, then shows progress
 * and passes mWorkTime to the presenter, whose answer comes back through saveWorkTime. A back
 * press with unsaved changes opens a quit reminder that can save.
 */
package com.sc.lazada.me.im.worktime;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import app.toast.ToastUtils2;

import com.global.seller.center.globalui.timepicker.TimeWheelView;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.mvp.MVPBaseFragment;
import com.global.seller.center.middleware.ui.utils.DialogUtil;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;
import com.sc.lazada.me.im.OnSaveListener;
import com.shop.sellercenter.R;
import com.taobao.qui.component.menuitem.CoMenuNavView;

public class WorktimeFragment extends MVPBaseFragment<WorkTimePresenter>
        implements IWorktimeContracts.IView, View.OnClickListener, OnSaveListener {

    /**
     * Left inset in pixels, set from 16dp in onCreateView, used for both switch dividers and the
     * start rows' bottom lines.
     */
    public int mLeftMargin = 0;
    public SwitchMenuLayout mWorktimeSwitch;
    public CoMenuNavView mStartTimeNav;
    public CoMenuNavView mEndTimeNav;
    public TimeWheelView mStartTimePicker;
    public TimeWheelView mEndTimePicker;
    /**
     * Edited copy that every widget writes into; it is never replaced, only overwritten through
     * copyFrom.
     */
    public WorkTimeConfig mWorkTime = new WorkTimeConfig();
    /**
     * Null until showWorkTime runs, and still null if the load delivered no config; hasChanges
     * then compares against a default config.
     */
    public WorkTimeConfig mServerWorkTime = null;
    public SwitchMenuLayout mWeekendSwitch;
    public CoMenuNavView mWeekendStartNav;
    public CoMenuNavView mWeekendEndNav;
    public TimeWheelView mWeekendStartPicker;
    public TimeWheelView mWeekendEndPicker;

    @Override
    public WorkTimePresenter createPresenter() {
        return new WorkTimePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.setting_im_worktime, container, false);
        mWorktimeSwitch = (SwitchMenuLayout) parentView.findViewById(R.id.setting_worktime_switch);
        mStartTimeNav = (CoMenuNavView) parentView.findViewById(R.id.setting_worktime_starttime);
        mEndTimeNav = (CoMenuNavView) parentView.findViewById(R.id.setting_worktime_endtime);
        // Switching off hides the rows and any open pickers but keeps the stored times; only the
        // flag in mWorkTime changes.
        mWorktimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mStartTimeNav.setVisibility(View.VISIBLE);
                    mEndTimeNav.setVisibility(View.VISIBLE);
                    // Restores both rows' lines, which an open picker may have hidden.
                    mStartTimeNav.setNeedBottomLine(true);
                    mEndTimeNav.setNeedBottomLine(true);
                } else {
                    mStartTimeNav.setVisibility(View.GONE);
                    mEndTimeNav.setVisibility(View.GONE);
                    // The picker fields are read here and are only filled by initTimePickers at
                    // the end of onCreateView.
                    mStartTimePicker.setVisibility(View.GONE);
                    mEndTimePicker.setVisibility(View.GONE);
                }
                mWorkTime.setWeekdayEnabled(isChecked);
            }
        });
        mStartTimeNav.setOnClickListener(this);
        mEndTimeNav.setOnClickListener(this);
        // Only the start rows receive this inset on their bottom line; the end rows keep the
        // default line.
        mLeftMargin = DisplayUtils.dpToPxInt(16);
        mWorktimeSwitch.setDividerMargin(mLeftMargin, 0, 0, 0);
        mWorktimeSwitch.setTitle(getContext().getResources().getString(R.string.laz_im_setting_worktime_title));
        mStartTimeNav.setNeedNav(false);
        mStartTimeNav.setNeedBottomLine(true);
        mStartTimeNav.setBottomLineMarginLeft(mLeftMargin);
        mEndTimeNav.setNeedNav(false);
        mEndTimeNav.setNeedBottomLine(true);

        mWeekendSwitch = (SwitchMenuLayout) parentView.findViewById(R.id.setting_weekend_switch);
        mWeekendStartNav = (CoMenuNavView) parentView.findViewById(R.id.setting_weekend_starttime);
        mWeekendEndNav = (CoMenuNavView) parentView.findViewById(R.id.setting_weekend_endtime);
        mWeekendSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mWeekendStartNav.setVisibility(View.VISIBLE);
                    mWeekendEndNav.setVisibility(View.VISIBLE);
                    // Restores the weekend rows' lines for the same reason as in the weekday
                    // switch.
                    mWeekendStartNav.setNeedBottomLine(true);
                    mWeekendEndNav.setNeedBottomLine(true);
                } else {
                    mWeekendStartNav.setVisibility(View.GONE);
                    mWeekendEndNav.setVisibility(View.GONE);
                    mWeekendStartPicker.setVisibility(View.GONE);
                    mWeekendEndPicker.setVisibility(View.GONE);
                }
                mWorkTime.setWeekendEnabled(isChecked);
            }
        });
        mWeekendStartNav.setOnClickListener(this);
        mWeekendEndNav.setOnClickListener(this);
        mWeekendSwitch.setDividerMargin(mLeftMargin, 0, 0, 0);
        mWeekendSwitch.setTitle(getContext().getResources().getString(R.string.laz_im_setting_weekend_title));
        mWeekendStartNav.setNeedNav(false);
        mWeekendStartNav.setNeedBottomLine(true);
        mWeekendStartNav.setBottomLineMarginLeft(mLeftMargin);
        mWeekendEndNav.setNeedNav(false);
        mWeekendEndNav.setNeedBottomLine(true);

        // Must run before the switch listeners fire, since turning a switch off hides the pickers
        // these lookups assign.
        initTimePickers(parentView);
        return parentView;
    }


    /**
     * Each wheel's change writes the chosen string both to its row's right-hand text and to the
     * matching field of mWorkTime, so what is shown and what gets saved stay in step.
     */
    public final void initTimePickers(View parentView) {
        mStartTimePicker = parentView.findViewById(R.id.setting_worktime_starttime_timepicker_layout);
        mStartTimePicker.setOnTimeChangedListener(new TimeWheelView.OnTimeChangedListener() {
            @Override
            public void onChange(String time) {
                mStartTimeNav.setRightText(time);
                mWorkTime.setWeekdayStart(time);
            }
        });

        mEndTimePicker = parentView.findViewById(R.id.setting_worktime_endtime_timepicker_layout);
        mEndTimePicker.setOnTimeChangedListener(new TimeWheelView.OnTimeChangedListener() {
            @Override
            public void onChange(String time) {
                mEndTimeNav.setRightText(time);
                mWorkTime.setWeekdayEnd(time);
            }
        });

        mWeekendStartPicker = parentView.findViewById(R.id.setting_weekend_starttime_timepicker_layout);
        mWeekendStartPicker.setOnTimeChangedListener(new TimeWheelView.OnTimeChangedListener() {
            @Override
            public void onChange(String time) {
                mWeekendStartNav.setRightText(time);
                mWorkTime.setWeekendStart(time);
            }
        });

        mWeekendEndPicker = parentView.findViewById(R.id.setting_weekend_endtime_timepicker_layout);
        mWeekendEndPicker.setOnTimeChangedListener(new TimeWheelView.OnTimeChangedListener() {
            @Override
            public void onChange(String time) {
                mWeekendEndNav.setRightText(time);
                mWorkTime.setWeekendEnd(time);
            }
        });
    }

    @Override
    public void showWorkTime(WorkTimeConfig workTime) {
        // Stored before the null check, so a null load is also recorded and hasChanges falls back
        // to comparing against defaults.
        mServerWorkTime = workTime;
        if (workTime == null) {
            return;
        }
        // Copies the values rather than sharing the object, so later edits to mWorkTime leave
        // mServerWorkTime untouched as the baseline.
        mWorkTime.copyFrom(workTime);
        mWorktimeSwitch.setChecked(workTime.isWeekdayEnabled());
        mStartTimeNav.setRightText(workTime.getWeekdayStart());
        mEndTimeNav.setRightText(workTime.getWeekdayEnd());
        // The wheels start from the same loaded strings that the rows display.
        mStartTimePicker.setTimePickerData(workTime.getWeekdayStart());
        mEndTimePicker.setTimePickerData(workTime.getWeekdayEnd());

        mWeekendSwitch.setChecked(workTime.isWeekendEnabled());
        mWeekendStartNav.setRightText(workTime.getWeekendStart());
        mWeekendEndNav.setRightText(workTime.getWeekendEnd());
        mWeekendStartPicker.setTimePickerData(workTime.getWeekendStart());
        mWeekendEndPicker.setTimePickerData(workTime.getWeekendEnd());
    }

    @Override
    public void saveWorkTime(boolean success) {
        // Clears the progress shown by doSave whichever way the request ended.
        hideProgress();
        if (success) {
            ToastUtils2.showShortToastText(getContext(), getString(R.string.laz_im_setting_savesuccess));
            // Only a successful save closes the screen with RESULT_OK; after a failure the edits
            // stay on screen for another attempt.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            ToastUtils2.showShortToastText(getContext(), getString(R.string.laz_im_setting_savefailed));
        }
    }

    @Override
    public void onClick(View v) {
        // Each row toggles only its own picker, hiding the row's bottom line while the picker is
        // open and restoring it on close; the other pickers keep their state.
        if (v.getId() == R.id.setting_worktime_starttime) {
            if (mStartTimePicker.getVisibility() == View.VISIBLE) {
                mStartTimePicker.setVisibility(View.GONE);
                mStartTimeNav.setNeedBottomLine(true);
            } else {
                mStartTimePicker.setVisibility(View.VISIBLE);
                mStartTimeNav.setNeedBottomLine(false);
            }
        } else if (v.getId() == R.id.setting_worktime_endtime) {
            if (mEndTimePicker.getVisibility() == View.VISIBLE) {
                mEndTimePicker.setVisibility(View.GONE);
                mEndTimeNav.setNeedBottomLine(true);
            } else {
                mEndTimePicker.setVisibility(View.VISIBLE);
                mEndTimeNav.setNeedBottomLine(false);
            }
        } else if (v.getId() == R.id.setting_weekend_starttime) {
            if (mWeekendStartPicker.getVisibility() == View.VISIBLE) {
                mWeekendStartPicker.setVisibility(View.GONE);
                mWeekendStartNav.setNeedBottomLine(true);
            } else {
                mWeekendStartPicker.setVisibility(View.VISIBLE);
                mWeekendStartNav.setNeedBottomLine(false);
            }
        } else if (v.getId() == R.id.setting_weekend_endtime) {
            if (mWeekendEndPicker.getVisibility() == View.VISIBLE) {
                mWeekendEndPicker.setVisibility(View.GONE);
                mWeekendEndNav.setNeedBottomLine(true);
            } else {
                mWeekendEndPicker.setVisibility(View.VISIBLE);
                mWeekendEndNav.setNeedBottomLine(false);
            }
        }
    }

    /**
     * Runs from the save action and from the quit reminder's confirm button.
     */
    @Override
    public void doSave(boolean quit) {
        // Invalid ranges stop here after the error toast, with no progress shown and no request
        // sent.
        if (!validateTimes()) {
            return;
        }
        showProgress();
        mPresenter.saveWorkTime(mWorkTime);
    }

    @Override
    public boolean onKeyBack() {
        // With unsaved edits, the return value of the reminder dialog decides whether the back
        // press is consumed; confirming runs doSave, which can still stop on invalid times.
        if (hasChanges()) {
            return DialogUtil.showQuitReminderDialog(getActivity(), "key_work_time_not_remind", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    doSave(false);
                }
            });
        } else {
            return super.onKeyBack();
        }
    }

    /**
     * Compares against the loaded config when one exists, otherwise against a fresh default. With
     * nothing loaded, switching weekdays on counts as a change, while moving a time with both
     * switches off does not.
     */
    public final boolean hasChanges() {
        if (mServerWorkTime != null) {
            return mServerWorkTime.isChanged(mWorkTime);
        }
        return mWorkTime.isChanged(new WorkTimeConfig());
    }


    public final boolean validateTimes() {
        // Plain string order matches time order for equal-width strings: "09:00" to "18:00"
        // passes, while equal times or "22:00" to "06:00" fail, so a range crossing midnight is
        // rejected. A disabled part skips the check entirely.
        if (mWorkTime.isWeekdayEnabled() && mWorkTime.getWeekdayStart().compareTo(mWorkTime.getWeekdayEnd()) >= 0) {
            ToastUtils2.showLongResToast(getContext(), R.string.laz_im_setting_worktime_error_tips);
            return false;
        }
        if (mWorkTime.isWeekendEnabled() && mWorkTime.getWeekendStart().compareTo(mWorkTime.getWeekendEnd()) >= 0) {
            ToastUtils2.showLongResToast(getContext(), R.string.laz_im_setting_worktime_error_tips);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load is requested only after the views exist, because showWorkTime writes into them
        // when the result arrives.
        mPresenter.loadWorkTime();
    }
}
