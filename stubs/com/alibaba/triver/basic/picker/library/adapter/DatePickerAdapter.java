package com.alibaba.triver.basic.picker.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.triver.basic.picker.library.IPickerViewOperation;
import com.alibaba.triver.basic.picker.library.IViewProvider;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the mini-app container kit (triver) SDK: DatePickerAdapter, the rows of one picker column. Its
 * view provider inflates and binds each row; one empty row pads either end so the first and last items can sit
 * on the selection line (offset 1). Selection changes go to the view provider and the scroll listener; a tap on
 * the selected row goes to the click listener. */
public class DatePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IPickerViewOperation {
    private static final int SELECTED_OFFSET = 1;

    private final Context context;
    private final List<Object> items = new ArrayList<>();
    private final IViewProvider provider;
    private final int visibleItemCount;
    private final int lineColor;
    private final OnClickListener clickListener;
    private final OnScrollListener scrollListener;

    private DatePickerAdapter(Builder<?> builder) {
        context = builder.context;
        provider = builder.viewProvider;
        visibleItemCount = builder.visibleItemCount;
        lineColor = builder.lineColor;
        clickListener = builder.clickListener;
        scrollListener = builder.scrollListener;
        for (int i = 0; i < SELECTED_OFFSET; i++) {
            items.add(null);
        }
        if (builder.dataList != null) {
            items.addAll(builder.dataList);
        }
        for (int i = 0; i < SELECTED_OFFSET; i++) {
            items.add(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context != null ? context : viewGroup.getContext())
                .inflate(provider.resLayout(), viewGroup, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        provider.onBindView(viewHolder.itemView, items.get(position));
    }

    @Override
    public int getLineColor() {
        return lineColor;
    }

    @Override
    public int getSelectedItemOffset() {
        return SELECTED_OFFSET;
    }

    @Override
    public int getVisibleItemNumber() {
        return visibleItemCount;
    }

    @Override
    public void updateDatePickerView(final View view, boolean selected, boolean touched) {
        provider.updateView(view, selected);
        if (selected && clickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onSelectedItemClicked(v);
                }
            });
        } else {
            view.setOnClickListener(null);
        }
        if (scrollListener != null) {
            scrollListener.onScrolled(view, selected);
        }
    }

    public static class Builder<T> {
        final Context context;
        List<T> dataList;
        IViewProvider<T> viewProvider;
        int visibleItemCount = 3;
        int lineColor;
        int orientation = 1;
        OnClickListener clickListener;
        OnScrollListener scrollListener;

        public Builder(Context context) {
            this.context = context;
        }
        public Builder<T> setDataList(List<T> list) {
            this.dataList = list;
            return this;
        }
        public Builder<T> setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }
        public Builder<T> setVisibleItemCount(int count) {
            this.visibleItemCount = count;
            return this;
        }
        public Builder<T> setDividerColor(String color) {
            this.lineColor = Color.parseColor(color);
            return this;
        }
        public Builder<T> setViewProvider(IViewProvider<T> provider) {
            this.viewProvider = provider;
            return this;
        }
        public Builder<T> setOnClickListener(OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }
        public Builder<T> setOnScrollListener(OnScrollListener listener) {
            this.scrollListener = listener;
            return this;
        }
        public DatePickerAdapter build() {
            return new DatePickerAdapter(this);
        }
    }

    public interface OnClickListener {
        void onSelectedItemClicked(View view);
    }

    public interface OnScrollListener {
        void onScrolled(View view, boolean selected);
    }
}
