/*
 * A form row for a date field described by a UIBean. The stored value is epoch milliseconds held
 * as a decimal string: it is read from fieldValue at start-up and written to UIBean.result, while
 * the row shows the date as dd/MM/yyyy. The DateValue that was picked last sits as the root view's
 * tag, so the picker reopens on that date. Picking a date or loading an initial value updates the
 * text and runs the floating-label animation from UIHelper.
 */
package com.sc.lazada.me.profile.view;

import com.sc.lazada.me.widget.IUIView;
import com.sc.lazada.me.model.UIBean;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UIDatePickerView extends FrameLayout implements IUIView {
    private Context mContext;
    private View mRootView;
    private TextView mTvName;
    private TextView mTvValue;
    private ImageView mIvArrow;
    private UIBean mUIEntity;

    public UIDatePickerView(@NonNull Context context, UIBean uIEntity) {
        super(context);
        this.mContext = context;
        this.mUIEntity = uIEntity;
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout and returns the root, so
        // mRootView is this FrameLayout itself.
        mRootView = FrameLayout.inflate(getContext(), R.layout.ui_date_view, this);
        mRootView.setOnClickListener(v -> {
            // The tag is null until a date is loaded or picked, and the dialog then opens on
            // today.
            DateValue value = v.getTag() != null ? (UIDatePickerView.DateValue) v.getTag() : null;
            showCalendaDialog(mContext, value, (year, month, dayOfMonth) -> {
                DateValue dateValue = new DateValue(year, month, dayOfMonth);
                // The result is the millisecond value of local midnight on the picked day, because
                // the three-int DateValue constructor zeroes the time fields.
                mUIEntity.result = String.valueOf(dateValue.getMillis());
                mRootView.setTag(dateValue);
                setTextView(dateValue.formatDate());
            });
        });

        mTvName = (TextView) findViewById(R.id.tv_list_name);
        String name = mUIEntity.fieldLabel;
        // A mandatory flag of "1" prefixes a red asterisk, which is rendered through Html.fromHtml
        // together with the label.
        if ("1".equals(mUIEntity.isMandatory)) {
            name = "<font color='#FF0000'>*</font>" + name;
        }
        mTvName.setText(Html.fromHtml(name));
        mTvValue = (TextView) findViewById(R.id.tv_list_value);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);

        setUIValue();
    }

    /**
     * An empty date restores the label to full size with an empty value; any other text shrinks
     * the label above the value.
     */
    private void setTextView(String date) {
        if (TextUtils.isEmpty(date)) {
            UIHelper.restoreLabel(mTvName);
            mTvValue.setText("");
        } else {
            UIHelper.shrinkLabel(mTvName);
            mTvValue.setText(date);
        }
    }

    /**
     * fieldValue must be decimal milliseconds. result is copied before parsing, so a non-numeric
     * value stays in result while the NumberFormatException is caught and nothing is displayed.
     */
    private void setUIValue() {
        if (!TextUtils.isEmpty(mUIEntity.fieldValue)) {
            String date = mUIEntity.fieldValue;
            mUIEntity.result = date;
            try {
                long millisecond = Long.parseLong(date);
                DateValue dateValue = new DateValue(millisecond);
                mRootView.setTag(dateValue);
                String localTime = dateValue.formatDate();

                setTextView(localTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public UIBean getUIBean() {
        return mUIEntity;
    }

    @Override
    public void setEditable(boolean isEditable) {
        // Clickability gates the picker dialog, and the arrow is hidden while the field is
        // read-only.
        if (mRootView != null) {
            mRootView.setClickable(isEditable);
        }
        if (mIvArrow != null) {
            mIvArrow.setVisibility(isEditable ? VISIBLE : GONE);
        }
    }

    /**
     * Opens a picker seeded from the given DateValue's calendar or from now. Months stay
     * zero-based on both sides, because Calendar and DatePicker use the same numbering.
     */
    private void showCalendaDialog(Context context, DateValue dateValue, final CalendaCallback calendaCallback) {
        Calendar calendar = Calendar.getInstance();
        if (dateValue != null && dateValue.calendar != null) {
            calendar = dateValue.calendar;
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        if (calendaCallback != null) {
                            calendaCallback.onCalendaSelected(year, month, dayOfMonth);
                        }
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Capping at the current moment keeps any future day from being picked.
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        datePickerDialog.show();
    }

    public interface CalendaCallback {
        void onCalendaSelected(int year, int month, int dayOfMonth);
    }

    /**
     * Wraps a Calendar in the default time zone. It is the form in which a date moves between the
     * picker, the view tag and the millisecond result.
     */
    public static class DateValue {
        public Calendar calendar;

        public DateValue(int year, int month, int dayOfMonth) {
            calendar = Calendar.getInstance();
            // set() does not clear MILLISECOND, so it is cleared separately to land on
            // exact local midnight.
            calendar.set(year, month, dayOfMonth, 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }

        /**
         * Builds the calendar from an epoch millisecond value, as parsed from fieldValue.
         */
        public DateValue(long millisecond) {
            calendar = Calendar.getInstance();
            try {
                Date date = new Date(millisecond);
                calendar.setTime(date);
            } catch (Exception e) {
            }
        }

        public String formatDate() {
            String localTime;
            try {
                // The pattern uses the default locale and time zone; if formatting fails, an empty
                // string is returned, which setTextView shows as no value.
                SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
                localTime = fmt.format(calendar.getTime());
            } catch (Exception e) {
                localTime = "";
            }
            return localTime;
        }

        public long getMillis() {
            return calendar.getTimeInMillis();
        }
    }

}
