package com.alibaba.triver.basic.picker.library.adapter;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.ariver.zebra.widget.LinearBox;
import java.util.List;

/** Stand-in for the mini-app container kit (triver) SDK: DatePickerAdapter, with what the app calls. */
public class DatePickerAdapter extends RecyclerView.Adapter {
    public int getItemCount() {
        return 0;
    }
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int value) {
    }
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int value) {
        return null;
    }

    public static class Builder<T> {
        public Builder() {
        }
        public Builder(Object arg) {
        }
        public com.alibaba.triver.basic.picker.library.adapter.DatePickerAdapter build() {
            return null;
        }
        public void onSelectedItemClicked(View view) {
        }
        public LinearBox setDataList(List<Object> list) {
            return null;
        }
        public void setOnScrollListener(Object arg) {
        }
    }

    public interface OnClickListener {
        void onSelectedItemClicked(View view);
    }

    public interface OnScrollListener {
        void onScrolled(View view, boolean flag);
    }
}
