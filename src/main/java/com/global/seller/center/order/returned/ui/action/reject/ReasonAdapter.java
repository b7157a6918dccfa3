/*
 * Binds a list of ReasonInfo to rows that show the reason name and a selected mark. The listener
 * given to the constructor receives the tapped ReasonInfo. The adapter does not change the
 * selection itself, so the mark moves only when the caller updates the items and the list is bound
 * again.
 */
package com.global.seller.center.order.returned.ui.action.reject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.order.returned.bean.reject.ReasonInfo;
import com.shop.sellercenter.R;

import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void click(ReasonInfo reasonInfo);
    }

    /**
     * Views are looked up once per holder, so binding does not search the row each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public ImageView selectedView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_view);
            selectedView = itemView.findViewById(R.id.selected_view);
        }
    }

    public Context context;
    public List<ReasonInfo> reasons;
    public OnItemClickListener listener;

    public ReasonAdapter(Context context, List<ReasonInfo> reasons, OnItemClickListener listener) {
        this.context = context;
        this.reasons = reasons;
        this.listener = listener;
    }

    private void dispatchClick(ReasonInfo reasonInfo, View itemView) {
        // The listener is called without a null check, so one must be passed to the constructor.
        listener.click(reasonInfo);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ReasonInfo reasonInfo = reasons.get(position);
        holder.nameView.setText(reasonInfo.getReasonName());
        // INVISIBLE, unlike GONE, keeps the mark's space, so names line up whether or not a row is
        // selected.
        holder.selectedView.setVisibility(reasonInfo.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            dispatchClick(reasonInfo, v);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.order_returned_item_reason, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

}
