/*
 * A popup window that shows a horizontal row of time-range items and reports which one the user
 * taps. The constructor inflates the layout, installs a horizontal LinearLayoutManager and a
 * ChartItemAdapter, then loads four default ranges with the first marked chosen. A tap goes from
 * the row's click listener to the adapter's onItemClicked, which marks only that item chosen,
 * refreshes when the list is idle, and calls the listener set through setOnItemClickListener; that
 * listener forwards to the caller and dismisses the popup. Setters act on whichever adapter is
 * current, so setCustomAdapter must come before setData, setNeedShowChosen and
 * setOnItemClickListener for them to reach the new adapter.
 */
package com.global.seller.center.home.advisor.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.advisor.data.TimePeriodEmun;

import app.resources.ResourceIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChartTimeChooseWindow extends PopupWindow {

    private View mRoot;
    private RecyclerView mTimeItemList;
    private boolean needShowChosen = true;

    private AbsChartChooseListAdapter adapter;

    /**
     * The size comes from the width and height arguments. initView must run before initData,
     * because initData hands the defaults to the adapter that initView creates.
     */
    public ChartTimeChooseWindow(Context context, int width, int height, boolean focusable) {
        super();
        // The layout is inflated without a parent, so its root layout params are not applied; the
        // popup's size is set explicitly below instead.
        mRoot = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.popup_chart_choose_time, null);
        mTimeItemList = (RecyclerView) mRoot.findViewById(ResourceIds.IdRes2.popup_chart_choose_time_list);
        setContentView(mRoot);
        setTouchable(true);
        setHeight(height);
        setWidth(width);
        setOutsideTouchable(true);

        initView();
        initData();
    }

    /**
     * The defaults are "1D", "7D", "30D" and "90D", with only "1D" chosen; timeStamp, timePeriod
     * and chooseData stay null.
     */
    private void initData() {
        List<ChartChooseModel> data = new ArrayList<>();
        ChartChooseModel model1 = new ChartChooseModel();
        model1.chooseContent = "1D";
        model1.choose = true;
        ChartChooseModel model2 = new ChartChooseModel();
        model2.chooseContent = "7D";
        model2.choose = false;
        ChartChooseModel model3 = new ChartChooseModel();
        model3.chooseContent = "30D";
        model3.choose = false;
        ChartChooseModel model4 = new ChartChooseModel();
        model4.chooseContent = "90D";
        model4.choose = false;
        data.add(model1);
        data.add(model2);
        data.add(model3);
        data.add(model4);

        adapter.setData3(data);
    }

    private void initView() {
        mTimeItemList.setLayoutManager(new LinearLayoutManager(mRoot.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ChartItemAdapter(mTimeItemList);
        mTimeItemList.setAdapter(adapter);
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs for both dimensions, so the result is the content's
     * natural width rather than a width bounded by any parent. Returns -1 if measuring throws.
     */
    public int getContentViewWidth() {
        try
        {
            mRoot.measure(0,0);
            return mRoot.getMeasuredWidth();
        } catch (Exception e) {
            return -1;
        }
    }

    public RecyclerView getListView() {
        return mTimeItemList;
    }

    /**
     * The model built here serves only as a lookup key, since selectItem matches on chooseContent
     * text. Text that matches no item leaves the current choice as it is.
     */
    public void setChosenItem(String str) {
        ChartChooseModel data = new ChartChooseModel();
        data.chooseContent = str;
        data.choose = true;
        adapter.selectItem(data);
    }

    /**
     * A null adapter is ignored. A new adapter starts with no click listener and shows the chosen
     * state, so listener and flag must be set again after the swap.
     */
    public void setCustomAdapter(AbsChartChooseListAdapter adapter) {
        if (adapter == null) return;
        this.adapter = adapter;
        mTimeItemList.setAdapter(adapter);
    }

    public void setData(List<ChartChooseModel> data) {
        adapter.setData3(data);
    }

    public void setListLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) return;

        mTimeItemList.setLayoutManager(layoutManager);
    }

    public void setNeedShowChosen(boolean need) {
        this.needShowChosen = need;
        adapter.setNeedShowChosen2(need);
    }

    /**
     * The listener may be null, and the popup is dismissed after every tap either way. Registering
     * again replaces the earlier listener on the current adapter.
     */
    public void setOnItemClickListener(ChartTimeItemClickListener listener) {

        adapter.setItemClickListener((position, data) -> {
            if (listener != null) {
                listener.onClick(position, data);
            }
            dismiss();
        });
    }

    public interface ChartTimeItemClickListener {
        void onClick(int position, ChartChooseModel data);
    }

    /**
     * chooseContent is both the label shown and the key that selectItem compares; the choose flag
     * decides how a row is styled.
     */
    public static class ChartChooseModel implements Serializable {
        public String chooseContent;

        public String timeStamp;
        public TimePeriodEmun timePeriod;

        public Object chooseData;
        public boolean choose = false;
    }

    /**
     * The only concrete adapter here; it differs from the base only in supplying the row layout.
     */
    public static class ChartItemAdapter extends AbsChartChooseListAdapter {

        public ChartItemAdapter(RecyclerView rcv) {
            super(rcv);
        }

        @Override
        public View createItemView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes2.chart_time_choose_item, null);
        }
    }

    /**
     * setData3 copies the caller's model references into chooseList, so changing choose flags here
     * also changes the caller's model objects. Every row is bound from chooseList by position.
     */
    public static abstract class AbsChartChooseListAdapter extends RecyclerView.Adapter<AbsChartChooseListAdapter.ItemViewHolder> {
        private RecyclerView recyclerView;
        private List<ChartChooseModel> chooseList = new ArrayList<>();
        private ChartTimeItemClickListener itemClickListener;
        private boolean needShowChosen = true;

        public AbsChartChooseListAdapter(RecyclerView rcv) {
            this.recyclerView = rcv;
        }

        public abstract View createItemView(ViewGroup parent);

        /**
         * Clears every flag, then sets the tapped one. notifyDataSetChanged is skipped while the
         * list scrolls or computes layout, because RecyclerView rejects it during layout; the
         * flags still change and rows pick them up when next bound. The listener receives the
         * model after its flag is set.
         */
        private void onItemClicked(int position, View v) {
            for (int i = 0; i < chooseList.size(); i++) {
                chooseList.get(i).choose = false;
            }

            chooseList.get(position).choose = true;
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
                notifyDataSetChanged();
            }

            if (itemClickListener != null) {
                itemClickListener.onClick(position, chooseList.get(position));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Guards against binding a position that lies past the current list.
            if (chooseList.size() <= position) {
                return;
            }

            holder.textView.setText(chooseList.get(position).chooseContent);
            // When needShowChosen is false, text color and background are not touched, so a row
            // keeps what its layout or an earlier bind gave it.
            if (needShowChosen) {
                holder.textView.setTextColor(chooseList.get(position).choose ? Color.WHITE : Color.parseColor("#313131"));
            }

            if (needShowChosen) {
                if (chooseList.get(position).choose) {
                    holder.itemView.setBackgroundResource(ResourceIds.DrawableRes.red_rec_cir_bg);
                } else {
                    holder.itemView.setBackgroundColor(Color.WHITE);
                }
            }

            // The click listener is set again on every bind, with the position captured at that
            // bind.
            holder.itemView.setOnClickListener(v -> {
                onItemClicked(position, v);
            });
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(createItemView(parent));
        }

        @Override
        public int getItemCount() {
            return chooseList.size();
        }

        public void setItemClickListener(ChartTimeItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public void setNeedShowChosen2(boolean need) {
            needShowChosen = need;
        }

        /**
         * Works in two passes. The first marks every item whose chooseContent equals the key, and
         * the second clears the others only if the first found a match. Example: with 1D chosen
         * and 7D not, selecting "7D" makes 7D chosen and 1D not, while selecting "2D" changes no
         * flags. TextUtils.equals treats two null texts as equal.
         */
        public void selectItem(ChartChooseModel data) {
            if (data == null) return;

            boolean found = false;
            for (int i = 0; i < chooseList.size(); i++) {
                if (TextUtils.equals(chooseList.get(i).chooseContent, data.chooseContent)) {
                    chooseList.get(i).choose = true;
                    found = true;
                }
            }

            if (found) {
                for (int i = 0; i < chooseList.size(); i++) {
                    if (!TextUtils.equals(chooseList.get(i).chooseContent, data.chooseContent)) {
                        chooseList.get(i).choose = false;
                    }
                }
            }

            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
                notifyDataSetChanged();
            }
        }

        /**
         * A null list is ignored, and an empty list clears the rows. While layout is being
         * computed, the refresh is posted to run after the current pass instead of being called
         * directly.
         */
        public void setData3(List<ChartChooseModel> data) {
            if (data == null) return;
            chooseList.clear();
            chooseList.addAll(data);

            if (recyclerView.isComputingLayout()) {
                recyclerView.post(this::notifyDataSetChanged);
            } else {
                notifyDataSetChanged();
            }
        }

        public static class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(ResourceIds.IdRes2.chart_time_choose_item);
            }
        }
    }
}
