package com.alibaba.triver.basic.picker.library.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The picker column of the option dialog: the date picker's column (selection band, snapping, selected-row
 * styling through its picker adapter), with the dialog's style chosen by setTbPicker.
 */
public class ScrollPickerView extends DatePickerView {

    public ScrollPickerView(@NonNull Context context) {
        super(context);
    }

    public ScrollPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTbPicker(boolean tbPicker) {
        this.tbPicker = tbPicker;
    }
}
