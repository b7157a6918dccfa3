/*
 * Lists account strings in a RecyclerView where the last row is a clear action rather than an
 * account. Tapping the last row calls the listener's clear. Tapping any other row passes a string
 * to onItemClick: an entry containing "@" is passed whole, and any other entry passes only its
 * second space-separated word. The last row gets a distinct text colour, and every other row
 * resets to the colours read from the inflated layout.
 */
package com.global.seller.center.foundation.login.widget.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;

import java.util.List;

public class AccountSelectAdapter extends RecyclerView.Adapter<AccountSelectAdapter.AccountViewHolder> {

    private Context context;
    /**
     * Has no starting list, so update must supply one before the RecyclerView lays out rows, since
     * getItemCount reads items.size().
     */
    private List<String> items;
    private OnRecyclerViewItemClickListener itemClickListener;

    public AccountSelectAdapter(Context context) {
        super();
        this.context = context;
    }

    private String getItem(int position) {
        return items.get(position);
    }

    private boolean isLastPosition(int position) {
        // With n items, row n - 1 is the clear row; with an empty list no position matches.
        return position == getItemCount() - 1;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.layout.laz_login_item_account_select, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        String item = getItem(position);
        holder.textView.setText(item);

        if (isLastPosition(position)) {
            // Only the last row sets this colour. Other rows restore the layout's default colours.
            holder.textView.setTextColor(ContextCompat.getColor(context, ResourceIds.color.qn_199cb7));
        } else {
            // A recycled holder may last have shown the clear row, so the layout's colours are put
            // back explicitly.
            holder.textView.setTextColor(holder.defaultTextColors);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last entry acts as the clear action
                if (isLastPosition(position)) {
                    itemClickListener.clear();
                } else {
                    if (item.contains("@")) {
                        itemClickListener.onItemClick(v, item);
                    } else {
                        // Passes the second space-separated word: "label 12345" gives "12345".
                        itemClickListener.onItemClick(v, item.split(" ")[1]);
                    }
                }
            }
        });
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null list is ignored; otherwise the list is kept by reference and every row is rebound.
     */
    public void update(List<String> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ColorStateList defaultTextColors;

        public AccountViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(ResourceIds.id.account_text);
            // Read once when the holder is created, before any bind changes the colour, so it
            // holds the layout's own colours.
            defaultTextColors = textView.getTextColors();
        }
    }

    /**
     * T is not used; accounts arrive as String, and clear is called for the last row instead of
     * onItemClick.
     */
    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, String text);

        void clear();
    }
}
