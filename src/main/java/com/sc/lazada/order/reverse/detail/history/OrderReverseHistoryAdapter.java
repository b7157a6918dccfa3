/*
 * Feeds a single-section list whose header shows one order item and whose rows are return history
 * entries, each with a status, a time and a connector line. The activity calls setItem for the
 * header, setData to replace the rows with a first page, and appendData to add later pages. Each
 * row holder stores its row index when bound, and click handlers set up at creation read that
 * index back to find the entry. No footer is used.
 */
package com.sc.lazada.order.reverse.detail.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.global.seller.center.globalui.recyclerview.RecyclerViewHolder;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.SectionedRecyclerViewAdapter;
import com.sc.lazada.order.detail.protocol.Item;
import com.sc.lazada.order.detail.protocol.OrderHistoryInfo;
import com.sc.lazada.order.util.OrderViewUtils;
import com.sc.lazada.order.widgets.ConnectorView;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class OrderReverseHistoryAdapter extends SectionedRecyclerViewAdapter<RecyclerViewHolder, RecyclerViewHolder, RecyclerViewHolder> {
    public Context context;
    /**
     * Rows of the one section, owned by the adapter; setData clears and refills it and appendData
     * adds to its end.
     */
    public List<OrderHistoryInfo.OrderHistoryItemInfo> historyItems = new ArrayList<>();
    /**
     * Header item; it can be null until setItem is called.
     */
    public Item orderItem;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    /**
     * 加载适配器
     */
    public OrderReverseHistoryAdapter(Context ctx) {
        context = ctx;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerViewHolder holder, int section) {
        View rootView = holder.getRootView();
        OrderViewUtils.bindItemView(rootView, orderItem, false);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewHolder holder, int section, int rowPosition) {
        // Holders are recycled, so the index is refreshed on every bind for the click handlers to
        // read.
        holder.setHolderPosition(rowPosition);
        OrderHistoryInfo.OrderHistoryItemInfo orderHistoryItem = historyItems.get(rowPosition);

        holder.setTextString(R.id.tv_order_item_title, orderHistoryItem.status)
                .setTextString(R.id.tv_order_item_content, orderHistoryItem.time);
        ConnectorView connectorView = ((ConnectorView) holder.findView(R.id.order_history_connector));

        // 0: first node, 1: middle node, 2: last node
        if (rowPosition == 0) {
            connectorView.setType(0);
        } else if (rowPosition < historyItems.size() - 1) {
            connectorView.setType(1);
        } else {
            connectorView.setType(2);
        }

    }

    @Override
    public void onBindFooterViewHolder(RecyclerViewHolder holder, int section) {
    }

    @Override
    public RecyclerViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.create(context, null, parent, R.layout.lyt_order_return_detail_history_header_content, -1);
    }

    @Override
    public RecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = RecyclerViewHolder.create(context, null, parent, R.layout.lyt_order_return_detail_history_list_content, -1);
        // The listeners are checked when the holder is created, so a listener set after rows have
        // been created is not attached to those existing holders.
        bindClickListeners(parent, holder, viewType);
        return holder;
    }

    @Override
    public RecyclerViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Triggers a full rebind so the header shows the new item.
     */
    public void setItem(Item orderItem) {
        this.orderItem = orderItem;
        notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getSectionItemCount(int section) {
        if (historyItems == null) {
            return 0;
        }
        return historyItems.size();
    }

    @Override
    public boolean hasFooter(int section) {
        return false;
    }

    /**
     * The given list's elements are copied into the adapter's own list rather than the list itself
     * being kept.
     */
    public void setData(List<OrderHistoryInfo.OrderHistoryItemInfo> list) {
        historyItems.clear();
        historyItems.addAll(list);
        notifyDataSetChanged();
    }

    public void appendData(List<OrderHistoryInfo.OrderHistoryItemInfo> list) {
        if (historyItems != null && list != null) {
            historyItems.addAll(list);
            int size = list.size();
            // getItemCount already includes the new rows, so if it returns 9 after adding 3, the
            // insert is reported at positions 6 to 8, the last three.
            notifyItemRangeInserted(getItemCount() - size, size);
        }
    }

    public void bindClickListeners(final ViewGroup parent, final RecyclerViewHolder holder, int itemType) {

        if (!isClickable(itemType)) {
            return;
        }

        if (itemClickListener != null) {
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's index within its section, stored when it was bound.
                    int position = holder.getHolderPosition();
                    // Skips clicks whose stored index no longer fits the current rows, for example
                    // after setData has shrunk the list.
                    if (position < 0 || position >= historyItems.size()) {
                        return;
                    }
                    OrderReverseHistoryAdapter.this.itemClickListener.onItemClick(parent, v, historyItems.get(position), position);
                }
            });
        }
        if (itemLongClickListener != null) {
            holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getHolderPosition();
                    // An out-of-range index returns false, so the long click is not consumed.
                    return position >= 0 && position < historyItems.size() && itemLongClickListener.onItemLongClick(parent, v, historyItems.get(position), position);
                }
            });
        }
    }

    /**
     * Returns true for every view type, so every created row gets listeners.
     */
    public boolean isClickable(int itemType) {
        return true;
    }

    // 列表点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    // 列表长点击事件
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * 列表点击内容委托
     */
    public interface OnItemClickListener<T> {
        /**
         * 消息点击获取数据源的点击函数
         */
        void onItemClick(ViewGroup parent, View view, T item, int position);
    }

    /**
     * 列表长点击内容委托
     */
    public interface OnItemLongClickListener<T> {
        /**
         * 消息点击获取数据源的点击函数
         */
        boolean onItemLongClick(ViewGroup parent, View view, T item, int position);
    }
}
