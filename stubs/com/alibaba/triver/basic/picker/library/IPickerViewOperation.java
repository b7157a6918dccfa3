package com.alibaba.triver.basic.picker.library;

import android.view.View;

/** Stand-in for the mini-app container kit (triver) SDK: IPickerViewOperation, with what the app calls. */
public interface IPickerViewOperation {
    default int getLineColor() {
        return 0;
    }
    default int getSelectedItemOffset() {
        return 0;
    }
    default int getVisibleItemNumber() {
        return 0;
    }
    default void updateDatePickerView(View view, boolean flag, boolean flag2) {
    }
}
