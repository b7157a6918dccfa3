/*
 * Shows a list of reason strings with single selection. Tapping a row stores its text as the
 * selected reason, tells the optional listener, and re-binds every row so that only rows equal to
 * the selection appear checked.
 */
package com.global.seller.center.business.message.block;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReasonListAdapter extends RecyclerView.Adapter<ReasonListAdapter.ReasonViewHolder> implements View.OnClickListener {
    public final List<String> reasons = new ArrayList<>();
    public String selectedReason;

    public String getSelectedReason() {
        return selectedReason;
    }

    @Override
    public void onBindViewHolder(@NonNull ReasonViewHolder holder, int position) {
        final String item = reasons.get(position);
        // Before any tap the selection is null, so no non-null row is checked; duplicate reason
        // strings would be checked together.
        holder.bind(item, Objects.equals(item, selectedReason));
    }

    @NonNull
    @Override
    public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_im_message_block, parent, false);
        view.setOnClickListener(this);
        return new ReasonViewHolder(view);
    }

    /**
     * Null and empty input both leave the list empty. The selected reason is kept, so a matching
     * entry in the new list shows as checked.
     */
    public void setReasons(List<String> data) {
        reasons.clear();
        if (data != null && !data.isEmpty()) {
            reasons.addAll(data);
        }
        notifyDataSetChanged();
    }

    public OnSelectChangedListener listener;

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the reason set in bind. If it is not a String, the previous selection stays,
        // but the listener is still called with it.
        if (v.getTag() instanceof String) {
            selectedReason = (String) v.getTag();
        }

        if (listener != null) {
            listener.onSelectChanged(selectedReason);
        }

        // A full refresh is needed because the previously checked row must also be unchecked.
        notifyDataSetChanged();
    }

    public static class ReasonViewHolder extends RecyclerView.ViewHolder {
        public final TextView reasonText;
        public final ImageView checkedView;

        public ReasonViewHolder(@NonNull View itemView) {
            super(itemView);
            reasonText = itemView.findViewById(R.id.report_reason);
            checkedView = itemView.findViewById(R.id.checked_view);
        }

        public void bind(String reason, boolean checked) {
            itemView.setTag(reason);
            checkedView.setSelected(checked);
            reasonText.setText(reason);
        }
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(String reason);
    }
}
