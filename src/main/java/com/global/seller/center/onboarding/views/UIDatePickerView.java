/*
 * Shows a date field in the onboarding form. Tapping the row opens a date dialog seeded with the
 * previous pick, or today, and capped at today. A pick is shown as dd/MM/yyyy and stored in
 * mUIEntity.result as epoch milliseconds. PickedDate wraps the Calendar and travels between taps
 * as the root view's tag, and a prefilled value is parsed as milliseconds at construction.
 */
package com.global.seller.center.onboarding.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.UiClickTracker;
import com.shop.sellercenter.R;

import com.global.seller.center.middleware.kit.utils.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UIDatePickerView extends FrameLayout implements UIInterface {

    private Context mContext;
    private UIEntity mUIEntity;
    private View mRootView;
    private TextView mTvName, mTvValue;

    public UIDatePickerView(@NonNull Context context, UIEntity uiEntity) {
        super(context);
        this.mContext = context;
        this.mUIEntity = uiEntity;
        init();
    }

    private void init() {
        // With this as the root, inflate returns this view itself, so the click listener covers
        // the whole row.
        mRootView = inflate(getContext(), R.layout.ui_date_picker_view, this);
        mRootView.setOnClickListener(view -> {
            UiClickTracker.getInstance().trackClick(mUIEntity.uiType, mUIEntity.name);
            PickedDate promotionDate = null;
            // The tag is null until a date is picked or a prefilled value parses, and then the
            // dialog opens on today.
            if (view.getTag() != null) {
                promotionDate = (PickedDate) view.getTag();
            }
            showCalendaDialog(mContext, promotionDate, (year, month, dayOfMonth) -> {
                PickedDate picked = new PickedDate(year, month, dayOfMonth);
                mTvValue.setText(picked.formatDate());
                mTvValue.setTextColor(0xFF333333);
                // The stored value is the start of the picked day in the device time zone, from
                // the int PickedDate constructor.
                mUIEntity.result = String.valueOf(picked.getTimeMillis());
                mRootView.setTag(picked);
            });
        });
        mTvName = findViewById(R.id.tv_list_name);
        String subject = mUIEntity.content;
        if (mUIEntity.require) {
            subject = "<font color='#FF0000'>*</font>" + subject;
        }
        mTvName.setText(Html.fromHtml(subject));
        mTvValue = findViewById(R.id.tv_list_value);
        setUIValue();
    }

    private void setUIValue() {
        if (!TextUtils.isEmpty(mUIEntity.value)) {
            // result is set before parsing, so a non-numeric value throws, is caught, and leaves
            // the label untouched while result still holds the raw value.
            mUIEntity.result = mUIEntity.value;
            //已经有值
            try {
                PickedDate picked = new PickedDate(Long.parseLong(mUIEntity.result));
                mTvValue.setText(picked.formatDate());
                mTvValue.setTextColor(0xFF333333);
                mRootView.setTag(picked);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface CalendaCallback {
        void onCalendaSelected(int year, int month, int dayOfMonth);
    }

    public static class PickedDate {
        public Calendar calendar;

        /**
         * Time fields are zeroed so that equal days give equal millis; month is zero-based, as
         * both DatePicker and Calendar use it.
         */
        public PickedDate(int year, int month, int dayOfMonth) {
            calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }

        /**
         * Keeps the time of day carried by the millis, unlike the int constructor.
         */
        public PickedDate(long timeMillis) {
            calendar = Calendar.getInstance();
            try {
                Date date = new Date(timeMillis);
                calendar.setTime(date);
            } catch (Exception e1) {

            }
        }

        public String formatDate() {
            try {
                // Formats with the default locale and time zone, so the shown day follows the
                // device setting.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                return sdf.format(calendar.getTime());
            } catch (Exception e) {

            }
            return "";
        }

        public long getTimeMillis() {
            return calendar.getTimeInMillis();
        }
    }

    private void showCalendaDialog(Context context, PickedDate currentPickedDate, CalendaCallback callback) {
        Calendar calendar = Calendar.getInstance();
        // The picked date's Calendar is only read here, for the initial year, month and day.
        if (currentPickedDate != null && currentPickedDate.calendar != null) {
            calendar = currentPickedDate.calendar;
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT,
                (datePicker, year, month, dayOfMonth) -> {
                    if (callback != null) {
                        callback.onCalendaSelected(year, month, dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Setting the max date to now keeps future dates from being picked.
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * An alternative picker: an AlertDialog holding a CalendarView that reports the first date
     * change and then closes itself.
     */
    private void showCalendaView(Context context, PickedDate currentPickedDate, CalendaCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //选择框
        final CalendarView calendarView = new CalendarView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        calendarView.setLayoutParams(layoutParams);
        if (currentPickedDate != null && currentPickedDate.calendar != null) {
            calendarView.setDate(currentPickedDate.calendar.getTimeInMillis());
        }
        builder.setView(calendarView);
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The listener is attached after show and fires only when the user changes the date, so
        // reopening on the same day reports nothing.
        calendarView.setOnDateChangeListener((view1, year, month, dayOfMonth) -> {
            if (callback != null) {
                callback.onCalendaSelected(year, month, dayOfMonth);
            }
            alertDialog.dismiss();
        });
    }

    @Override
    public UIEntity getUIEntity() {
        return mUIEntity;
    }

    @Override
    public boolean isValid() {
        if (mUIEntity.require) {
            return !(StringUtils2.isEmpty(mUIEntity.result));
        } else {
            return true;
        }
    }

    @Override
    public void setEditable(boolean editable) {
        // Only stops the row from taking clicks; passing true leaves it as it is.
        if (!editable) {
            if (mRootView != null) {
                mRootView.setClickable(false);
            }
        }
    }
}
