package com.global.seller.center.middleware.ui.view.sectionedRecyclerView;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of a section header in {@link SimpleSectionedAdapter}: it shows the section's title
 * in the text view of the given id.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public HeaderViewHolder(View itemView, int titleId) {
        super(itemView);
        titleView = itemView.findViewById(titleId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
