/*
 * Shows summary tiles in a two-column grid backed by CustomReturnSummaryAdapter, with a
 * SummaryItemDecoration built from 5dp converted to pixels. The constructor wires the adapter's
 * tip and item taps to two listener fields that are read at tap time. As a result,
 * setActionListener and setOnClickSummary can be called in any order after construction. setData
 * and setCurrentTab only pass values through to the adapter.
 */
package com.sc.lazada.order.customreturn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.order.customreturn.adapter.CustomReturnSummaryAdapter;
import com.sc.lazada.order.customreturn.adapter.SummaryActionListener;
import com.sc.lazada.order.customreturn.dto.SummaryData;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import vendor.resources.app.module.R;

import java.util.List;

public class CustomReturnSummaryView extends FrameLayout {

    private RecyclerView summaryListView;

    private CustomReturnSummaryAdapter adapter;

    private SummaryActionListener actionListener;

    private OnSummaryItemClickListener clickListener;

    public CustomReturnSummaryView(@NonNull Context context) {
        this(context, null);
    }

    public CustomReturnSummaryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomReturnSummaryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.custom_return_summary, this, true);
        summaryListView = findViewById(R.id.summary_list_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        summaryListView.setLayoutManager(gridLayoutManager);
        summaryListView.addItemDecoration(new SummaryItemDecoration(DisplayUtils.dpToPx(5)));
        adapter = new CustomReturnSummaryAdapter(context);
        summaryListView.setAdapter(adapter);
        // Tip taps are forwarded; nothing happens until a SummaryActionListener is set.
        adapter.setActionListener(data -> {
            if (actionListener != null) {
                actionListener.clickTip(data);
            }
        });
        // Only the tapped data is passed on; the position the adapter supplies is dropped.
        adapter.setOnClickItemListener((position, data) -> {
            if (clickListener != null) {
                clickListener.onClick(data);
            }
        });
    }

    public void setActionListener(SummaryActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The constructor always creates the adapter, so this check only matters if that changes.
     */
    public void setCurrentTab(String currentTab) {
        if(adapter!=null){
            adapter.setCurrentTab(currentTab);
        }
    }

    public void setData(List<SummaryData> summaryData) {
        adapter.setData2(summaryData);
    }

    public void setOnClickSummary(OnSummaryItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Receives the tapped tile's data, without its position.
     */
    public interface OnSummaryItemClickListener {
        void onClick(SummaryData data);
    }
}
