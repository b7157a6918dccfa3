/*
 * Feeds the return detail list as a single section. The header is built from the first two info
 * groups: order info whose rows can report link clicks, then customer info shown as selectable
 * rows. Below it comes one row per Item, with no footer. The activity pushes data through
 * setInfoGroups and setData, and each call rebinds everything. Click listeners are attached when a
 * row holder is created, and they find the item at click time from the holder's stored position. A
 * header row click passes the clicked view's tag to the link listener.
 */
package com.sc.lazada.order.reverse.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.recyclerview.RecyclerViewHolder;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.SectionedRecyclerViewAdapter;
import com.sc.lazada.order.detail.protocol.InfoGroup;
import com.sc.lazada.order.detail.protocol.Item;
import com.sc.lazada.order.detail.protocol.ItemInfo;
import com.sc.lazada.order.util.OrderViewUtils;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class OrderReverseDetailAdapter extends SectionedRecyclerViewAdapter<RecyclerViewHolder, RecyclerViewHolder, RecyclerViewHolder> {

    public Context context;
    /**
     * Never null. setData empties and refills this same list rather than adopting the caller's
     * list.
     */
    public List<Item> items = new ArrayList<>();

    /**
     * Stored by reference and may be null. The header binding checks for null before use.
     */
    public List<InfoGroup> infoGroups;

    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    public OnHeaderItemLinkClickListener headerItemLinkClickListener;

    public OrderReverseDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewHolder holder, int section, int relativePosition) {
        // Saves the position within the section, which matches the index into items, so the click
        // handler can look the item up later.
        holder.setHolderPosition(relativePosition);
        Item item = items.get(relativePosition);
        OrderViewUtils.bindItemView(holder.getRootView(), item, false);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerViewHolder holder, int section) {
        // Without any info group the header keeps whatever its layout shows.
        if (infoGroups == null || infoGroups.size() < 1) {
            return;
        }

        final InfoGroup infoGroup = infoGroups.get(0);
        holder.setTextString(R.id.tv_order_info_title, infoGroup.title);
        List<ItemInfo> rowList = infoGroup.rows;
        if (rowList != null) {
            View.OnClickListener clickListener = null;
            // The row listener is built only when a link listener is registered. Otherwise the
            // rows receive a null listener.
            if (headerItemLinkClickListener != null) {
                clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (headerItemLinkClickListener != null) {
                            // The clicked view's tag is passed on as the data. The activity's
                            // listener is typed for ItemInfo, so the tag has to be one.
                            headerItemLinkClickListener.onLinkClick(v, v.getTag());
                        }
                    }
                };
            }
            LinearLayout rowContainer = (LinearLayout) holder.findView(R.id.order_header_order_info_container);
            OrderViewUtils.addInfoRowsInternal(context, rowList, rowContainer, clickListener, true);
        }

        // The customer section is optional and is filled only when at least two groups exist.
        if (infoGroups != null && infoGroups.size() >= 2) {
            final InfoGroup customInfoGroup = infoGroups.get(1);
            holder.setTextString(R.id.tv_order_customer_title, customInfoGroup.title);
            List<ItemInfo> rowListCustomer = customInfoGroup.rows;
            if (rowListCustomer != null) {

                LinearLayout customerInfoContainer = (LinearLayout) holder.findView(R.id.order_header_customer_info_container);
                OrderViewUtils.addInfoRowsSelectable(context, rowListCustomer, customerInfoContainer, true);

            }
        }

    }

    @Override
    public void onBindFooterViewHolder(RecyclerViewHolder holder, int section) {

    }

    @Override
    public RecyclerViewHolder onCreateItemViewHolder(final ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = RecyclerViewHolder.create(context, null, parent, R.layout.lyt_order_return_detail_list_content, -1);
        // Listeners are attached once per holder, not on every bind, which is why they read the
        // current position at click time.
        bindItemClickListeners(parent, viewHolder, viewType);
        return viewHolder;
    }

    @Override
    public RecyclerViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.create(context, null, parent, R.layout.lyt_order_return_detail_list_header, -1);
    }

    @Override
    public RecyclerViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Never called for creation, because hasFooter always returns false.
        return null;
    }

    @Override
    public boolean hasFooter(int section) {
        return false;
    }

    @Override
    public int getSectionCount() {
        // One section holds every item under one shared header.
        return 1;
    }

    @Override
    public int getSectionItemCount(int section) {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public void setData(List<Item> itemList) {
        this.items.clear();
        this.items.addAll(itemList);
        notifyDataSetChanged();
    }

    public void setInfoGroups(List<InfoGroup> infoGroups) {
        this.infoGroups = infoGroups;
        notifyDataSetChanged();
    }

    /**
     * Only listeners already registered when a holder is created get attached, so the listener
     * setters must run before the list first lays out rows.
     */
    public void bindItemClickListeners(final ViewGroup parent, final RecyclerViewHolder holder, int viewType) {
        if (!isItemValid(viewType)) {
            return;
        }
        if (itemClickListener != null) {
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getHolderPosition();
                    // Guards against a stale holder position once setData has shrunk the list.
                    if (position < 0 || position >= items.size()) {
                        return;
                    }
                    itemClickListener.onItemClick(parent, view, items.get(position), position);
                }
            });
        }
        if (itemLongClickListener != null) {
            holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Uses the adapter position rather than the stored holder position.
                    int position = getItemPosition(holder);

                    if (position < 0 || position >= items.size()) {
                        return false;
                    }

                    return itemLongClickListener.onItemLongClick(parent, view, items.get(position), position);
                }
            });
        }
    }

    /**
     * Always true here, so every created row gets the registered listeners.
     */
    public boolean isItemValid(int viewType) {
        return true;
    }

    public int getItemPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    public void setOnHeaderItemLinkClickListener(OnHeaderItemLinkClickListener headerItemLinkClickListener) {
        this.headerItemLinkClickListener = headerItemLinkClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;

    }

    /**
     * The adapter passes Item objects to this callback through a raw type, so T should be Item.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(ViewGroup parent, View view, T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(ViewGroup parent, View view, T item, int position);
    }

    public interface OnHeaderItemLinkClickListener<T> {
        void onLinkClick(View view, T data);
    }
}
