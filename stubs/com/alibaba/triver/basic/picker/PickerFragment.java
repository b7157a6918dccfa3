package com.alibaba.triver.basic.picker;

/** Stand-in for the mini-app container kit (triver) SDK: PickerFragment, with what the app calls. */
public class PickerFragment {

    public interface OnConfirmListener {
    }

    public interface OnDataChangedListener {
    }
}
