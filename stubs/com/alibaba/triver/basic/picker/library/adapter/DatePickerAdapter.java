package com.alibaba.triver.basic.picker.library.adapter;

import android.view.View;

/** Stand-in for the mini-app container kit (triver) SDK: DatePickerAdapter, with what the app calls. */
public class DatePickerAdapter {

    public static class Builder<T> {
        public Builder() {
        }
        public Builder(Object arg) {
        }
        public void onSelectedItemClicked(View view) {
        }
    }

    public interface OnClickListener {
    }

    public interface OnScrollListener {
        void onScrolled(View view, boolean flag);
    }
}
