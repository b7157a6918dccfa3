package com.global.seller.center.globalui.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * An hour wheel and a minute wheel side by side. The time is read and reported as "HH:mm".
 */
public class TimeWheelView extends LinearLayout {

    public interface OnTimeChangedListener {
        void onChange(String time);
    }

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private OnTimeChangedListener listener;

    public TimeWheelView(Context context) {
        this(context, null);
    }

    public TimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hourPicker = createPicker(context, 23);
        minutePicker = createPicker(context, 59);
        addView(hourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(minutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private NumberPicker createPicker(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(value -> String.format(Locale.US, "%02d", value));
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            if (listener != null) {
                listener.onChange(getTime());
            }
        });
        return picker;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the wheels to the given "HH:mm" time; a missing or malformed time leaves them as they are.
     */
    public void setTimePickerData(String time) {
        if (time == null) {
            return;
        }
        String[] parts = time.split(":");
        if (parts.length < 2) {
            return;
        }
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            hourPicker.setValue(hour);
            minutePicker.setValue(minute);
        } catch (NumberFormatException e) {
            // not a time: the wheels stay where they are
        }
    }

    public String getTime() {
        return String.format(Locale.US, "%02d:%02d", hourPicker.getValue(), minutePicker.getValue());
    }
}
