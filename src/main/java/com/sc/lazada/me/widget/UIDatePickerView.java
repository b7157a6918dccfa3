/*
 * Shows one date field of a form and lets the user pick a date no later than today. The picked
 * date is stored in the field's UIBean.result as a string of epoch milliseconds and shown as
 * dd/MM/yyyy. The currently shown date is kept as a DateValue in the root view's tag. Both the
 * initial value from fieldValue and each picker result write that tag, and the click handler reads
 * it to open the picker at that date. setEditable switches the row's clickability and the arrow
 * icon.
 */
package com.sc.lazada.me.widget;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sc.lazada.me.model.UIBean;
import com.sc.lazada.me.utils.UIHelper;

import common.profile.app.module.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UIDatePickerView extends FrameLayout implements IUIView {

    private Context mContext;
    private UIBean mUIEntity;

    private View mRootView;
    private TextView mTvValue;
    private TextView mTvName;
    private ImageView mIvArrow;

    public UIDatePickerView(@NonNull Context context, UIBean uiEntity) {
        super(context);
        mContext = context;
        mUIEntity = uiEntity;
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout and returns this FrameLayout, so the
        // click listener covers the whole row.
        mRootView = inflate(getContext(), R.layout.ui_date_view, this);
        mRootView.setOnClickListener((view) -> {
            DateValue dateValue = null;
            // The tag is null until a value has been loaded or picked; the picker then opens at
            // the current date.
            if (view.getTag() != null) {
                dateValue = (DateValue) view.getTag();
            }
            showCalendaDialog(mContext, dateValue, (year, month, dayOfMonth) -> {
                // The month from the picker is zero-based like Calendar's, so it is passed through
                // unchanged; the stored millis are local midnight of that day.
                DateValue newValue = new DateValue(year, month, dayOfMonth);
                mUIEntity.result = String.valueOf(newValue.getTimeMillis());
                mRootView.setTag(newValue);
                setTextView(newValue.formatDate());
            });
        });
        mTvName = findViewById(R.id.tv_list_name);
        String fieldName = mUIEntity.fieldLabel;
        // Mandatory fields are marked with a red asterisk
        if("1".equals(mUIEntity.isMandatory)){
            fieldName = "<font color='#FF0000'>*</font>" + fieldName;
        }
        // Html.fromHtml turns the font tag into a red span; any HTML in the label itself is
        // interpreted too.
        mTvName.setText(Html.fromHtml(fieldName));
        mTvValue = findViewById(R.id.tv_list_value);
        mIvArrow = findViewById(R.id.iv_arrow);
        // Runs after all views are found, because setUIValue writes the tag and the value text.
        setUIValue();
    }

    /**
     * An empty string clears the value and runs the "up" label animation; any other string is
     * shown with the "down" animation.
     */
    private void setTextView(String date) {
        if (TextUtils.isEmpty(date)) {
            UIHelper.animateTextUp(mTvName);
            mTvValue.setText("");
        } else {
            UIHelper.animateTextDown(mTvName);
            mTvValue.setText(date);
        }
    }

    private void setUIValue() {
        if (!TextUtils.isEmpty(mUIEntity.fieldValue)) {
            // The raw fieldValue becomes the result before parsing, so a value that is not a
            // number is still kept as the result, while the text stays empty and the tag stays
            // null.
            mUIEntity.result = mUIEntity.fieldValue;
            try {
                long timeMillis = Long.parseLong(mUIEntity.result);
                DateValue dateValue = new DateValue(timeMillis);
                mRootView.setTag(dateValue);
                setTextView(dateValue.formatDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showCalendaDialog(Context context, DateValue dateValue, CalendaCallback callback) {
        Calendar calendar = Calendar.getInstance();
        // Reusing the stored Calendar opens the picker at the last shown date instead of today.
        if (dateValue != null && dateValue.calendar != null) {
            calendar = dateValue.calendar;
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, (datePicker, year, month, day) -> {
            if (callback != null) {
                callback.onCalendaSelected(year, month, day);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // Dates in the future cannot be picked
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        // The listener fires only when the user confirms, so dismissing the picker leaves the
        // result and the tag unchanged.
        datePickerDialog.show();
    }

    public interface CalendaCallback {
        void onCalendaSelected(int year, int month, int day);
    }

    @Override
    public UIBean getUIBean() {
        return mUIEntity;
    }

    @Override
    public void setEditable(boolean isEditable){
        if(mRootView != null){
            // setOnClickListener in init made the row clickable, so this call, made later, decides
            // whether taps reach the picker.
            mRootView.setClickable(isEditable);
        }
        if(mIvArrow != null){
            mIvArrow.setVisibility(isEditable ? VISIBLE : GONE);
        }
    }

    /**
     * Holds a single date as a Calendar in the device's default time zone and locale.
     */
    public static class DateValue{

        public Calendar calendar;

        /**
         * month is zero-based, so 0 is January; day is the day of the month starting at 1.
         */
        public DateValue(int year,int month,int day){
            calendar = Calendar.getInstance();
            // Hours, minutes, seconds and milliseconds are zeroed.
            calendar.set(year,month,day,0,0,0);
            calendar.set(Calendar.MILLISECOND, 0);
        }

        public DateValue(long timeMillis){
            calendar = Calendar.getInstance();
            try {
                Date date = new Date(timeMillis);
                // The Calendar keeps the exact instant, including its time of day, since only the
                // other constructor zeroes the time.
                calendar.setTime(date);
            } catch (Exception ex) {
            }
        }

        public long getTimeMillis(){
            return calendar.getTimeInMillis();
        }

        /**
         * A Calendar at day 7 with month index 0 formats as "07/01/" followed by the four-digit
         * year; any formatting exception yields an empty string.
         */
        public String formatDate(){
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                return sdf.format(calendar.getTime());
            } catch (Exception ex){
                return "";
            }
        }
    }
}
