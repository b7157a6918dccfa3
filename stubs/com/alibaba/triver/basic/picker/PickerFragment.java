package com.alibaba.triver.basic.picker;

/** Stand-in for the mini-app container kit (triver) SDK: PickerFragment, the listeners a picker dialog tells of
 * its closing and of a column's change. */
public class PickerFragment {

    public interface OnConfirmListener {
        void onConfirmClick(boolean confirmed);
    }

    public interface OnDataChangedListener {
        void onDataChanged(boolean firstColumn, String label, int value);
    }
}
