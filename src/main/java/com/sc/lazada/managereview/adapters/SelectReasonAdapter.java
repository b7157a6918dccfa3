/*
 * Lists report reasons as rows with a check image and text, drawing the check from each
 * ReportReason's selected flag. Tapping a row first gives the OnItemSelectedListener that reason's
 * id and text, then marks only that reason selected and redraws the whole list, so the choice is
 * single. The flags are written on the reason objects in the list passed in, so whoever holds that
 * list sees the choice.
 */
package com.sc.lazada.managereview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.managereview.beans.reportreason.ReportReason;
import com.shop.sellercenter.R;

import java.util.List;

public class SelectReasonAdapter extends RecyclerView.Adapter<SelectReasonAdapter.ViewHolder> {

    public Context context;
    public List<ReportReason> reasons;
    public OnItemSelectedListener itemListener;

    public void setItemListener(OnItemSelectedListener itemListener) {
        this.itemListener = itemListener;
    }

    public SelectReasonAdapter(List<ReportReason> reasons, Context context) {
        this.context = context;
        this.reasons = reasons;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectReasonAdapter.ViewHolder holder, int position) {
        holder.contentView.setText(reasons.get(position).reasonContent);
        // The check image is set on every bind in both branches, so a reused row always matches
        // its own reason's flag.
        if (reasons.get(position).selected) {
            holder.checkbox.setBackgroundResource(R.drawable.icon_checked);
        } else {
            holder.checkbox.setBackgroundResource(R.drawable.icon_uncheck);
        }
        // The position captured here stays correct because every tap ends in a full refresh that
        // rebinds all rows.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemSelected(reasons.get(position).reasonId, reasons.get(position).reasonContent);
                }
                if (reasons == null || reasons.isEmpty()) {
                } else {
                    // Clearing every flag before setting the tapped one leaves exactly one
                    // selected: with A, B and C and B selected, tapping C leaves only C selected.
                    for (int i = 0; i < reasons.size(); i++) {
                        reasons.get(i).selected = false;
                    }
                }
                reasons.get(position).selected = true;
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public SelectReasonAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_manage_review_select_reason_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // reasons must be non-null; its size sets the number of rows.
        return reasons.size();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String id, String reason);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView checkbox;
        public TextView contentView;
        public LinearLayout rootLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.dialog_select_reason_item_root);
            checkbox = itemView.findViewById(R.id.dialog_select_reason_item_checkbox);
            contentView = itemView.findViewById(R.id.dialog_select_reason_item_content);
        }
    }
}
