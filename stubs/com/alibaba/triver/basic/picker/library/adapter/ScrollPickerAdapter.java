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

/** Stand-in for the mini-app container kit (triver) SDK: ScrollPickerAdapter, the rows of one scroll picker
 * column. Its view provider inflates and binds each row; the selected offset's number of empty rows pad either
 * end. The row on the selection line goes to the scroll listener; a tap on it to the click listener. */
public class ScrollPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IPickerViewOperation {
    private final Context context;
    private final List<Object> items = new ArrayList<>();
    private final IViewProvider provider;
    private final int selectedItemOffset;
    private final int visibleItemNumber;
    private final int lineColor;
    private final OnClickListener clickListener;
    private final OnScrollListener scrollListener;

    private ScrollPickerAdapter(Builder<?> builder) {
        context = builder.context;
        provider = builder.viewProvider;
        selectedItemOffset = builder.selectedItemOffset;
        visibleItemNumber = builder.visibleItemNumber;
        lineColor = builder.lineColor;
        clickListener = builder.clickListener;
        scrollListener = builder.scrollListener;
        for (int i = 0; i < selectedItemOffset; i++) {
            items.add(null);
        }
        if (builder.dataList != null) {
            items.addAll(builder.dataList);
        }
        for (int i = 0; i < selectedItemOffset; i++) {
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
        return selectedItemOffset;
    }

    @Override
    public int getVisibleItemNumber() {
        return visibleItemNumber;
    }

    @Override
    public void updateDatePickerView(View view, boolean selected, boolean touched) {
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
        if (selected && scrollListener != null) {
            scrollListener.onScrolled(view);
        }
    }

    public static class Builder<T> {
        final Context context;
        List<T> dataList;
        IViewProvider<T> viewProvider;
        int selectedItemOffset = 1;
        int visibleItemNumber = 3;
        int lineColor;
        OnClickListener clickListener;
        OnScrollListener scrollListener;

        public Builder(Context context) {
            this.context = context;
        }
        public Builder<T> setDataList(List<T> list) {
            this.dataList = list;
            return this;
        }
        public Builder<T> selectedItemOffset(int offset) {
            this.selectedItemOffset = offset;
            return this;
        }
        public Builder<T> visibleItemNumber(int number) {
            this.visibleItemNumber = number;
            return this;
        }
        public Builder<T> setDivideLineColor(String color) {
            this.lineColor = Color.parseColor(color);
            return this;
        }
        public Builder<T> setItemViewProvider(IViewProvider<T> provider) {
            this.viewProvider = provider;
            return this;
        }
        public Builder<T> setOnClickListener(OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }
        public Builder<T> setOnScrolledListener(OnScrollListener listener) {
            this.scrollListener = listener;
            return this;
        }
        public ScrollPickerAdapter build() {
            return new ScrollPickerAdapter(this);
        }
    }

    public interface OnClickListener {
        void onSelectedItemClicked(View view);
    }

    public interface OnScrollListener {
        void onScrolled(View view);
    }
}
