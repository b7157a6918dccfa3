/*
 * Keeps its own copy of the PendingAction list and builds each chip in code, not from a layout.
 * setData replaces the copy and redraws the whole row, onCreateViewHolder makes a padded TextView,
 * and onBindViewHolder fills it from the action at that position. The action's code is passed as
 * the chip's left drawable resource id, and its action field is run on tap.
 */
package com.global.seller.center.business.message.residentkeyword;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import app.task2.PendingAction;

/**
 * The chat's row of resident keyword chips: each shows its action's icon (the action's code) and
 * label, and a tap runs the action.
 */
public class ResidentKeywordsAdapter extends RecyclerView.Adapter<ResidentKeywordsAdapter.ViewHolder> {

    /**
     * This is a copy of the list setData received, so later changes to the caller's list do not
     * show here.
     */
    private final List<PendingAction> items = new ArrayList<>();

    public void setData(List<PendingAction> actions) {
        items.clear();
        if (actions != null) {
            items.addAll(actions);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView chip = new TextView(parent.getContext());
        // This is 8 dp in pixels: at density 2.0 it is 16, which gives 16 px sides and 8 px for
        // the top, the bottom and the icon gap.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics());
        chip.setPadding(padding, padding / 2, padding, padding / 2);
        chip.setCompoundDrawablePadding(padding / 2);
        chip.setGravity(Gravity.CENTER_VERTICAL);
        chip.setBackgroundResource(R.drawable.shape_dialog_star_tag_grey_background);
        chip.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(chip);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PendingAction action = items.get(position);
        holder.chip.setText(action.label);
        holder.chip.setCompoundDrawablesWithIntrinsicBounds(action.code, 0, 0, 0);
        // The listener is set on every bind, so a recycled chip runs the action of its current
        // position.
        holder.chip.setOnClickListener(v -> {
            if (action.action != null) {
                action.action.run();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView chip;

        ViewHolder(@NonNull TextView chip) {
            super(chip);
            this.chip = chip;
        }
    }
}
