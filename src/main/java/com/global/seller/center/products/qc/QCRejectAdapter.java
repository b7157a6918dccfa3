/*
 * Lists reject reasons, each with a selected or unselected icon chosen from the bean's select
 * flag. The adapter never changes that flag itself. A row tap goes to the QCRejectReasonListener,
 * and the owner updates the beans and calls setReasons to redraw. The constructor stores the given
 * list reference, so changes the owner makes to those beans show on the next bind.
 */
package com.global.seller.center.products.qc;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.products.qc.bean.RejectReasonBean;
import com.shop.sellercenter.R;

import java.util.List;

public class QCRejectAdapter extends RecyclerView.Adapter<QCRejectAdapter.ViewHolder> {
    public List<RejectReasonBean> rejectReasons;

    public QCRejectReasonListener listener;

    public QCRejectAdapter(List<RejectReasonBean> rejectReasons) {
        this.rejectReasons = rejectReasons;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_qc_reject_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RejectReasonBean bean = rejectReasons.get(position);

        ViewHolder.getReasonText(holder).setText(bean.reason);
        int res;
        // The icon is chosen again on every bind, so a recycled row reflects its current bean
        // rather than the previous one.
        if (bean.select) {
            res = R.drawable.ic_product_qc_reject_select;
        } else {
            res = R.drawable.ic_product_qc_reject_normal;
        }
        Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), res);

        ViewHolder.getIcon(holder).setImageDrawable(drawable);

        // The listener field is read at tap time, so setListener has to be called before the first
        // tap. The clicked view is passed along but not used.
        holder.itemView.setOnClickListener(v -> notifySelect(bean, v));
    }

    @Override
    public int getItemCount() {
        return rejectReasons.size();
    }

    private void notifySelect(RejectReasonBean bean, View view) {
        listener.select(bean);
    }


    public void setListener(QCRejectReasonListener listener) {
        this.listener = listener;
    }

    public interface QCRejectReasonListener {
        void select(RejectReasonBean bean);
    }

    /**
     * Accepts the same list again as well as a new one. In both cases every row is rebound, so
     * changed select flags appear.
     */
    public void setReasons(List<RejectReasonBean> reasons) {
        rejectReasons = reasons;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView reason;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.reject_img);
            reason = itemView.findViewById(R.id.reject_reason);
        }

        public static TextView getReasonText(ViewHolder viewHolder) {
            return viewHolder.reason;
        }

        public static ImageView getIcon(ViewHolder viewHolder) {
            return viewHolder.icon;
        }
    }

}
