/*
 * Lists UIBean entries by their field label and passes the tapped entry to a
 * ModifyHistoryListListener. Each bind puts a click handler on the row that captures that row's
 * UIBean. The list is stored by reference and must be non-null.
 */
package com.sc.lazada.me.profile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.me.model.UIBean;
import com.shop.sellercenter.R;

import java.util.List;

public class ModifyHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<UIBean> historyList;
    public ModifyHistoryListListener listener;

    public ModifyHistoryListAdapter(Context context, List<UIBean> options, ModifyHistoryListListener listener) {
        this.context = context;
        this.historyList = options;
        this.listener = listener;
    }

    /**
     * Gets the UIBean of the row that was tapped.
     */
    public interface ModifyHistoryListListener {
        void onItemClick(UIBean item);
    }

    /**
     * With a null listener a tap does nothing; the clicked view is not passed on.
     */
    private void notifyItemClick(UIBean item, View v) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        UIBean option = historyList.get(position);
        itemViewHolder.titleView.setText(option.fieldLabel);
        // Set again on every bind, so a recycled row reports the item it now shows, not an earlier
        // one.
        holder.itemView.setOnClickListener((v) -> {
            notifyItemClick(option, v);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // A single layout serves every row; the view type is ignored.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.modify_history_item, viewGroup, false));
    }
}
