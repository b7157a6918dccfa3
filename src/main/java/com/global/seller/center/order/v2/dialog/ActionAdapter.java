/*
 * Binds a list of Action entries to rows inflated from one layout, where each row's root view is
 * itself the TextView that shows the action's title. Rows for disabled actions are disabled, and a
 * click hands that row's action to the optional listener.
 */
package com.global.seller.center.order.v2.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.order.v2.api.bean.Action;
import com.shop.sellercenter.R;

import java.util.List;

public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ViewHolder> {

    public List<Action> actions;
    public Context context;

    public OnItemClickListener onItemClickListener;

    public ActionAdapter(Context context, List<Action> actions) {
        this.actions = actions;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself; the inflated
        // root must be a TextView because onBindViewHolder casts itemView to one.
        View view = LayoutInflater.from(context).
                inflate(R.layout.order_v2_action_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The listener is optional; with none set, clicks are dropped. The clicked view is not passed
     * on, only the action.
     */
    private void notifyItemClick(Action action, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(action);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final Action action = actions.get(i);
        TextView actionTextView = (TextView) viewHolder.itemView;
        actionTextView.setText(action.title);
        viewHolder.itemView.setEnabled(action.enabled);
        // The click listener is replaced on every bind, so a recycled row reports the action it
        // shows now and not the one it was bound to before.
        viewHolder.itemView.setOnClickListener(v -> notifyItemClick(action, v));
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Action action);
    }
}
