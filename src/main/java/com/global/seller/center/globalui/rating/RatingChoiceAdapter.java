/*
 * Lists rating choices in a RecyclerView and lets the user toggle each one by tapping its row.
 * Each row carries its Choice as the view tag. A single click handler shared by all rows flips
 * that choice's selected flag, notifies the listener and redraws the list. setData copies
 * references, not objects, so a toggle changes the very Choice instances the caller passed in.
 */
package com.global.seller.center.globalui.rating;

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

public class RatingChoiceAdapter extends RecyclerView.Adapter<RatingChoiceAdapter.ViewHolder> implements View.OnClickListener {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            selectView = itemView.findViewById(R.id.iv_select);
        }

        public final TextView titleView;
        public final ImageView selectView;

        public void bind(RatingConfig.Choice choice) {
            // The tag is how onClick finds the choice behind a tapped row, since one listener
            // serves all rows.
            itemView.setTag(choice);
            titleView.setText(choice.title);
            selectView.setSelected(choice.selected);
        }

    }

    public final List<RatingConfig.Choice> choices = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RatingConfig.Choice choice = choices.get(position);
        holder.bind(choice);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_rating, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return choices.size();
    }

    @Override
    public void onClick(View v) {
        Object o = v.getTag();
        if (o instanceof RatingConfig.Choice) {
            RatingConfig.Choice choice = (RatingConfig.Choice) o;
            choice.selected = !choice.selected;
            // The listener runs before the redraw, but the selected flag is already updated, so it
            // reads the new state.
            if(listener != null){
                listener.onSelectChanged();
            }
            notifyDataSetChanged();
        }
    }

    public void setData(List<RatingConfig.Choice> list) {
        // Null or empty input leaves the list empty, and the redraw still runs.
        choices.clear();
        if (list != null && !list.isEmpty()) {
            choices.addAll(list);
        }
        notifyDataSetChanged();
    }

    public OnSelectChangeListener listener;

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSelectChangeListener{
        void onSelectChanged();
    }
}
