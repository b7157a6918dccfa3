package com.alibaba.triver.basic.picker.library.adapter;

import android.view.View;
import java.util.List;

/** Stand-in for the mini-app container kit (triver) SDK: ScrollPickerAdapter, with what the app calls. */
public class ScrollPickerAdapter {

    public static class Builder<T> {
        public Builder() {
        }
        public Builder(Object arg) {
        }
        public void onSelectedItemClicked(View view) {
        }
        public com.alibaba.triver.basic.picker.library.adapter.ScrollPickerAdapter.Builder setDataList(List<Object> list) {
            return this;
        }
    }

    public interface OnClickListener {
        void onSelectedItemClicked(View view);
    }

    public interface OnScrollListener {
        void onScrolled(View view);
    }
}
