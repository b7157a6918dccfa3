/*
 * Shows a list of ActionItem entries as text rows in a RecyclerView and reports which one the user
 * taps. Each row's view is cast to TextView, so the root of the inflated item layout must be a
 * TextView. Taps go through dispatchItemClick to the OnItemClickListener last passed to
 * setItemClickListener. Until a listener is set, taps are dropped.
 */
package com.global.seller.center.order.returned.ui.action.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.order.returned.bean.list.ActionItem;
import com.shop.sellercenter.R;

import java.util.List;

import helper.ActionDialogFactory;

public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ActionItem actionItem);
    }

    public List<ActionItem> actionItems;

    public Context context;

    public OnItemClickListener itemClickListener;

    public ActionAdapter(Context context, List<ActionItem> actionItems) {
        this.actionItems = actionItems;
        this.context = context;
    }

    /**
     * The null check lets the adapter be attached and bound before any listener exists.
     */
    private void dispatchItemClick(ActionItem actionItem, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(actionItem);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ActionItem actionItem = actionItems.get(position);
        // Both colour branches are applied on every bind because row views are recycled. Without
        // this, a row reused from a reject action would keep the reject colour when it shows
        // another action.
        boolean isReject = ActionDialogFactory.isRejectAction(actionItem);
        int rejectColor = context.getResources().getColor(isReject ? R.color.order_returned_action_reject : R.color.black);
        ((TextView) (holder.itemView)).setTextColor(rejectColor);
        ((TextView) (holder.itemView)).setText(actionItem.getText());
        holder.itemView.setOnClickListener(v -> {
            dispatchItemClick(actionItem, v);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.order_returned_action_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return actionItems.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
