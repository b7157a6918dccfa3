/*
 * Extends the wallet transaction filter bar so the time filter picks an explicit begin and end
 * date instead of a fixed range, and the type filter offers only settlement and withdrawal. The
 * superclass constructor calls the overridden initView. That rebuilds the type menu and, through
 * super.initView, reaches the overridden initTimePopupWindowData, which installs a TimePopupWindow
 * with begin and end rows. Opening the time popup puts the date picker in START_TIME. Its callback
 * stores the begin date, its dismiss switches to END_TIME, and an accepted end date triggers
 * notifyFilterChange, after which the next dismiss returns to NONE and closes the popup. Dates are
 * epoch milliseconds, with -1 meaning unset.
 */
package com.global.seller.center.business.wallet.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.global.seller.center.business.wallet.view.timepicker.CustomDatePicker;

import app.seller.center.shared.business.wallet.R;
import app.seller.center.shared.business.wallet.util.date.DateUtils;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import app.seller.center.shared.middleware.core.utils.DateFormatUtil;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.track.TrackUtil;
import app.seller.center.shared.middleware.ui.toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeTransactionFilterView extends TransactionFilterView {
    /**
     * Which date the picker callback is currently filling; NONE when no selection is in progress.
     */
    public enum DataPickerState {
        START_TIME,
        END_TIME,
        NONE
    }
    /**
     * Assigned inside initView, which runs from the superclass constructor before this class's
     * field initializers; it must stay without an initializer, or that assignment would be
     * overwritten with null.
     */
    private CustomDatePicker customDatePicker;
    /**
     * Begin and end dates in epoch milliseconds; -1 means not chosen yet, which initTime checks
     * and which notifyFilterChange passes on unchanged.
     */
    private long startTime = -1;
    private long endTime = -1;
    private DataPickerState curPickerState = DataPickerState.NONE;

    public TimeTransactionFilterView(Context context) {
        this(context, null);
    }

    public TimeTransactionFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeTransactionFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Formats a millisecond timestamp, given as decimal text, as yyyy-MM-dd; null or empty text
     * yields today's date, so getStringDate(null) serves as the picker's default. Non-numeric text
     * would make Long.parseLong throw NumberFormatException, but callers here only pass
     * String.valueOf of a long.
     */
    private String getStringDate(String timeStamp) {
        Date date;
        if(!TextUtils.isEmpty(timeStamp)) {
            date = new Date(Long.parseLong(timeStamp));
        } else {
            date = new Date();
        }

        SimpleDateFormat sdf = DateFormatUtil.getFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 初始化时间
     */
    private void initTime() {
        // Refreshes the begin and end rows from the stored dates so a reopened popup shows the
        // earlier choice; rows whose value is still -1 are left as they are.
        if (endTime != -1) {
            timePopupWindow.updateTime(context.getString(R.string.lazada_wallet_end_date), getStringDate(String.valueOf(endTime)));
        }

        if (startTime != -1) {
            timePopupWindow.updateTime(context.getString(R.string.lazada_wallet_begin_date), getStringDate(String.valueOf(startTime)));
        }

    }

    @Override
    public void initTimePopupWindowData() {
        // Replaces the superclass's fixed-range menu with a TimePopupWindow styled the same way;
        // this runs during the superclass constructor, before this class's own field initializers.
        timePopupWindow = new TimePopupWindow(getContext(), this);
        timePopupWindow.setItemHeight(DisplayUtils.dpToPx(56));
        timePopupWindow.setItemWidth(DisplayUtils.getScreenWidth());
        timePopupWindow.setItemLeftPadding(DisplayUtils.dpToPx(16));
        timePopupWindow.setMenuTextRes(R.color.qn_3a434d);
        timePopupWindow.setMenuSelectedTextRes(R.color.qn_3a434d);
        timePopupWindow.setMenuTextSize(17f);
        timePopupWindow.setShowSelectedIcon(true);

        timePopupWindow.setMenuBgColor(R.color.qn_f7f7f7);
        timePopupWindow.setMenuBgRes(0);
        timePopupWindow.setDividColor(R.color.qn_bcbbc1);
        timePopupWindow.setTopMargin(0);
        timePopupWindow.setBgDrawable(new ColorDrawable(context.getResources().getColor(R.color.qn_882cb6c0)));

        // Resets the time tab arrow to black whenever the popup closes, undoing the blue arrow set
        // when it opens.
        timePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterTimeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_triangle_black, 0);
            }
        });


        // These rows get no click listener; their text is changed later through updateTime, which
        // is called with these same label strings.
        timePopupWindow.addItem(context.getString(R.string.lazada_wallet_begin_date), null);
        timePopupWindow.addItem(context.getString(R.string.lazada_wallet_end_date), null);
    }

    @Override
    public void initView() {
        super.initView();
        // Drops the All, Settlement and Withdrawal items added by super.initView, whose listeners
        // would call the superclass's private notifyFilterChange and report the two-argument form;
        // the replacements below call this class's version.
        typePopupWindow.clear();
        typePopupWindow.addItem(context.getResources().getString(R.string.lazada_wallet_finance_transaction_filter_type_settlement), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transactionType = context.getResources().getString(R.string.lazada_wallet_finance_transaction_filter_type_settlement);
                notifyFilterChange();
            }
        });

        typePopupWindow.addItem(context.getResources().getString(R.string.lazada_wallet_withdrawal_lower), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transactionType = context.getResources().getString(R.string.lazada_wallet_withdrawal_lower);
                notifyFilterChange();
            }
        });

        // The callbacks drive a two-step flow, begin date first and end date second; the
        // selectable range passed at the end runs from 2009-01-01 to the moment initView runs.
        customDatePicker = new CustomDatePicker(context, new CustomDatePicker.Callback() {

            @Override
            public void onTimeSelected(long timestamp) {
                // An end date earlier than startTime is refused with a toast; while startTime is
                // still -1 any non-negative timestamp passes, e.g. 1000 is not less than -1.
                if (curPickerState == DataPickerState.END_TIME) {
                    if(timestamp < startTime) {
                        ToastUtils.showToast(AppContextHolder.getContext(), context.getString(R.string.lazada_wallet_end_date_cant_less_than_begin_date));
                        // Setting START_TIME here makes the next onDismiss take its START_TIME
                        // branch, which re-titles the picker for the end date and returns to
                        // END_TIME instead of closing the popup, so the end date is asked for
                        // again.
                        curPickerState = DataPickerState.START_TIME;
                    } else {
                        endTime = timestamp;
                        timePopupWindow.updateTime(context.getString(R.string.lazada_wallet_end_date), getStringDate(String.valueOf(timestamp)));
                        // Only an accepted end date notifies listeners; choosing a begin date
                        // alone just updates its row.
                        notifyFilterChange();
                    }
                } else if (curPickerState == DataPickerState.START_TIME){
                    startTime = timestamp;
                    timePopupWindow.updateTime(context.getString(R.string.lazada_wallet_begin_date), getStringDate(String.valueOf(timestamp)));
                }
            }

            @Override
            public void onDismiss() {
                // Closing the picker after the begin step sets it up for the end step with today
                // as default; after the end step, or with no step active, it resets to NONE and
                // closes the time popup.
                if (curPickerState == DataPickerState.START_TIME) {
                    customDatePicker.setDefaultDate(getStringDate(null));
                    customDatePicker.setTitle(context.getString(R.string.lazada_wallet_end_time));
                    curPickerState = DataPickerState.END_TIME;
                } else {
                    curPickerState = DataPickerState.NONE;
                    timePopupWindow.dismissPopWindow();
                }

            }
        }, DateUtils.parse("2009-01-01", false), System.currentTimeMillis());

        customDatePicker.setLoopEnabled(true);
        customDatePicker.setCanShowPreciseTime(false);
        customDatePicker.setCanShowAnim(false);
        customDatePicker.setScrollLoop(false);

    }

    @Override
    public void onClick(View v) {
        // The type tab behaves as in the superclass: it toggles the type menu when popups are
        // enabled, otherwise forwards the click, and is tracked either way.
        if (v.getId() == R.id.transaction_type) {
            if (enablePopup) {
                if (typePopupWindow.togglePopupWindow()) {
                    filterTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_triangle_blue, 0);
                }
            } else {
                if (onFilterClickListener != null) {
                    onFilterClickListener.onClick(v);
                }
            }

            TrackUtil.trackClick("Page_Wallet_Main", "transactionFilter");
        } else if (v.getId() == R.id.transaction_time) {
            // Unlike the superclass, the time tab records no tracking event. When the toggle opens
            // the popup, the stored dates are shown, the picker defaults to today with the
            // begin-date title, and the state becomes START_TIME; a toggle that closes it changes
            // none of this.
            if (enablePopup) {
                if (timePopupWindow.togglePopupWindow()) {
                    initTime();
                    filterTimeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_triangle_blue, 0);
                    customDatePicker.setDefaultDate(getStringDate(null));
                    if (endTime == -1){
                        customDatePicker.setTitle(context.getString(R.string.lazada_wallet_begin_date));
                    } else {
                        customDatePicker.setTitle(context.getString(R.string.lazada_wallet_begin_date));
                    }

                    curPickerState = DataPickerState.START_TIME;
                }
            } else {
                if (onFilterClickListener != null) {
                    onFilterClickListener.onClick(v);
                }
            }
        }
    }

    /**
     * Sets only the type: the time argument is not read and this.time is left unchanged. An
     * unknown type leaves typeName null and transactionType as it was, and listeners are still
     * notified.
     */
    @Override
    public void setDefaultFilterType(int type, int time) {
        String typeName = null;
        switch (type) {
            case TRANSACTION_TYPE_ALL:
                typeName = context.getResources().getString(R.string.lazada_wallet_all);
                transactionType = null;
                break;
            case TRANSACTION_TYPE_SETTLEMENT:
                typeName = context.getResources().getString(R.string.lazada_wallet_finance_transaction_filter_type_settlement);
                transactionType = typeName;
                break;
            case TRANSACTION_TYPE_WITHDRAW:
                typeName = context.getResources().getString(R.string.lazada_wallet_withdrawal_lower);
                transactionType = typeName;
                break;
        }

        typePopupWindow.setCurText(typeName);
        notifyFilterChange();
    }

    @Override
    public void showPopUp(int id) {
        // Unlike onClick, this toggles without checking the result, so the picker is reset to
        // START_TIME with today's default even when the toggle closes the popup.
        if(id == filterTypeTextView.getId()) {
            typePopupWindow.togglePopupWindow();
        } else {
            timePopupWindow.togglePopupWindow();
            initTime();
            customDatePicker.setDefaultDate(getStringDate(null));
            customDatePicker.setTitle(context.getString(R.string.lazada_wallet_begin_date));
            curPickerState = DataPickerState.START_TIME;
        }
    }

    /**
     * Private, so it does not override the superclass method of the same name. It reports through
     * the three-argument onChange: "1" when transactionType equals the settlement label and "2"
     * for anything else, including null from All, plus startTime and endTime, either of which may
     * still be -1.
     */
    private void notifyFilterChange() {
        if (onFilterChangeListener != null) {
            onFilterChangeListener.onChange(context.getResources().getString(R.string.lazada_wallet_finance_transaction_filter_type_settlement).equals(transactionType) ? "1" : "2", startTime, endTime);
        }
    }
}
