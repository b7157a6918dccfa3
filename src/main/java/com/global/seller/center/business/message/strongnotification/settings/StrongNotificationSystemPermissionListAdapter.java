/*
 * Lists system permissions as selectable rows, each showing a name and an open or closed label
 * derived from its status, with one row highlighted. The selection lives in selectedBean and is
 * matched to rows by permission type, so it survives setItems replacing the data with new bean
 * objects of the same type. Every row view shares the adapter as its click listener. onClick reads
 * the row's position from the view tag set during binding, then updates the selection, calls the
 * OnItemClickListener and redraws all rows.
 */
package com.global.seller.center.business.message.strongnotification.settings;

import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.message.strongnotification.settings.permission.PermissionBean;
import com.shop.sellercenter.R;

import app.context.AppContext2;

import java.util.ArrayList;
import java.util.List;

public class StrongNotificationSystemPermissionListAdapter extends RecyclerView.Adapter<StrongNotificationSystemPermissionListAdapter.PermissionViewHolder> implements View.OnClickListener {

    @NonNull
    public final List<Pair<PermissionBean, Integer>> items = new ArrayList<>();

    @Nullable
    public PermissionBean selectedBean;
    @Nullable
    public OnItemClickListener itemClickListener;

    @Nullable
    public PermissionBean getSelectedBean() {
        return selectedBean;
    }

    @NonNull
    @Override
    public PermissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_strong_notification_guidance_item, parent, false);

        view.setOnClickListener(this);

        return new PermissionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PermissionViewHolder holder, int position) {
        int nameRes = items.get(position).first.mNameResource;
        int type = items.get(position).first.mType;
        int state = items.get(position).second;

        // The tag is rewritten on every bind, so a recycled view always reports its current
        // position to onClick.
        holder.itemView.setTag(position);
        holder.bindPermission(nameRes, state, this.selectedBean != null && type == this.selectedBean.mType);
    }

    public void setItemClickListener(@Nullable OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The argument must be non-null, because isEmpty is called on it directly. The first bean
     * becomes selected only when nothing is selected yet, so an earlier choice is kept across
     * reloads.
     */
    public void setItems(List<Pair<PermissionBean, Integer>> items) {
        this.items.clear();

        if (!items.isEmpty()) {
            this.items.addAll(items);
            if (this.selectedBean == null) {
                this.selectedBean = this.items.get(0).first;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer tag, such as ones clicked before they were bound, are ignored.
        if (v.getTag() instanceof Integer) {
            int position = (int) v.getTag();

            Pair<PermissionBean, Integer> item = items.get(position);
            this.selectedBean = item.first;

            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClicked(item);
            }

            // All rows are redrawn so that the previous highlight is cleared and the new one is
            // shown.
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(Pair<PermissionBean, Integer> item);
    }

    public static class PermissionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Resolved once, when the class is initialized, from the application context's resources.
         * As a static final value it does not follow later resource changes.
         */
        public static final int colorPrimary = AppContext2.getContext().getResources().getColor(R.color.color_primary);
        public static final int colorGray = Color.parseColor("#4F5669");
        public static final int colorGreen = Color.parseColor("#2CB360");
        public static final int colorRed = Color.parseColor("#E02020");

        public final TextView nameView;
        public final TextView stateView;

        public PermissionViewHolder(@NonNull View itemView) {
            super(itemView);

            this.nameView = itemView.findViewById(R.id.tv_item_name);
            this.stateView = itemView.findViewById(R.id.tv_item_state);
        }

        public void bindPermission(int nameRes, int state, boolean selected) {
            this.nameView.setText(nameRes);

            // -1 means no status could be read. Any status other than 1 is shown as closed, so 0
            // shows lazada_permission_close in colorRed.
            if (state == -1) {
                this.stateView.setVisibility(View.INVISIBLE);
            } else {
                this.stateView.setVisibility(View.VISIBLE);
                this.stateView.setText(state == 1 ? R.string.lazada_permission_open : R.string.lazada_permission_close);
                this.stateView.setTextColor(state == 1 ? colorGreen : colorRed);
            }

            itemView.setSelected(selected);
            this.nameView.setTextColor(selected ? colorPrimary : colorGray);
        }
    }
}
