/*
 * Shows two tappable date fields for a free-shipping start and end time, opens a date picker for
 * each, and writes each picked day at midnight into a shared request object as a "yyyy-MM-dd
 * HH:mm:ss" string. setCurrentData fills the labels from a loaded response. setCallbackData clears
 * the request's times and then copies them from that response, so setCurrentData must be called
 * first for existing times to reach the request. The end picker needs a start time already in the
 * request and uses it as its earliest selectable day.
 */
package com.global.seller.center.business.freeshipping.freeshipping.widget;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailRequestData;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailResponse;

import app.platform.core.common.module.res.FreeShippingResourceIds;
import app.toast.ToastUtils2;
import shared.seller.platform.core.foundation.utils.common.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeChooseView extends LinearLayout implements View.OnClickListener {

    private TextView startTimeTv;
    private TextView endTimeTv;

    /**
     * Request object that receives picked times; only the reference is stored, so the caller reads
     * the values straight from its own object.
     */
    private FreeShippingDetailRequestData callbackData;
    private FreeShippingDetailResponse currentData;

    public TimeChooseView(Context context) {
        this(context, null);
    }

    public TimeChooseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeChooseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(FreeShippingResourceIds.layout.view_time_choose, this, true);
        initView();
    }

    private void initView() {
        startTimeTv = findViewById(FreeShippingResourceIds.id.time_choose_start_time);
        endTimeTv = findViewById(FreeShippingResourceIds.id.time_choose_end_time);

        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == startTimeTv) {
            handleChooseTimeDialog(startTimeTv, true);
        } else if (v == endTimeTv) {
            // The end picker parses startTime for its minimum date, so without a start time the
            // tap only shows a hint toast.
            if (TextUtils.isEmpty(callbackData.startTime)) {
                ToastUtils2.showShortToast(getContext(), getContext().getString(FreeShippingResourceIds.string.freeshipping_tip_select_start_time));
                return;
            }

            handleChooseTimeDialog(endTimeTv, false);
        }
    }

    public void setCallbackData(FreeShippingDetailRequestData callbackData) {
        this.callbackData = callbackData;
        // Both times are cleared first so that, with no current response, they stay empty instead
        // of keeping whatever the request held.
        callbackData.startTime = "";
        callbackData.endTime = "";
        if (currentData != null) {
            callbackData.startTime = currentData.startTime;
            callbackData.endTime = currentData.endTime;
        }
    }

    public void setCurrentData(FreeShippingDetailResponse currentData) {
        this.currentData = currentData;
        if (currentData != null) {
            if (!TextUtils.isEmpty(currentData.startTime)) {
                // The response's full timestamp is parsed and shown in DateUtils' default format;
                // an empty time leaves that label unchanged.
                long timestamp = DateUtils.parseMillis(currentData.startTime, "yyyy-MM-dd HH:mm:ss");
                startTimeTv.setText(DateUtils.formatDefault(timestamp));
            }
            if (!TextUtils.isEmpty(currentData.endTime)) {
                long timestamp = DateUtils.parseMillis(currentData.endTime, "yyyy-MM-dd HH:mm:ss");
                endTimeTv.setText(DateUtils.formatDefault(timestamp));
            }
        }
    }

    private void handleChooseTimeDialog(TextView timeTv, boolean isStartTime) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date; its month is zero-based like Calendar's, so the
        // listener passes it to CalendarDate unchanged (index 2 is March).
        DatePickerDialog dialog = new DatePickerDialog(getContext(), AlertDialog.THEME_HOLO_LIGHT, (view, year, month, dayOfMonth) -> {
            CalendarDate calendarDate = new CalendarDate(year, month, dayOfMonth);
            timeTv.setText(calendarDate.formatDate());
            if (callbackData != null) {
                if (isStartTime) {
                    // The stored string always ends in 00:00:00, because CalendarDate sets the
                    // picked day to midnight.
                    callbackData.startTime = DateUtils.formatMillis(calendarDate.toMillis(), "yyyy-MM-dd HH:mm:ss");
                } else {
                    callbackData.endTime = DateUtils.formatMillis(calendarDate.toMillis(), "yyyy-MM-dd HH:mm:ss");
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        if (!isStartTime) {
            // Using the start day's midnight as the minimum lets the end fall on the start day but
            // not before it.
            long startMillis = DateUtils.parseMillis(callbackData.startTime, "yyyy-MM-dd HH:mm:ss");
            dialog.getDatePicker().setMinDate(startMillis);
        }

        dialog.show();
    }

    public static class CalendarDate {
        public Calendar calendar;

        public CalendarDate(long millis) {
            calendar = Calendar.getInstance();
            try {
                Date date = new Date(millis);
                calendar.setTime(date);
            } catch (Exception ignore) {
            }
        }

        /**
         * Month is zero-based as in Calendar.set, and the time is fixed at the start of that day
         * in the default time zone.
         */
        public CalendarDate(int year, int month, int dayOfMonth) {
            calendar = Calendar.getInstance();
            //0时0分0秒
            calendar.set(year, month, dayOfMonth, 0, 0, 0);
        }

        public String formatDate() {
            try {
                // The label uses day/month/year, separate from the request's full timestamp
                // string; a formatting failure yields an empty label.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                return sdf.format(calendar.getTime());
            } catch (Exception ignore) {
                return "";
            }
        }

        public long toMillis() {
            return this.calendar.getTimeInMillis();
        }
    }
}
