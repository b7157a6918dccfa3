/*
 * Feeds a list of account strings into a RecyclerView, one text row per string, and turns row taps
 * into listener callbacks. The last row is drawn in its own color and, when tapped, calls clear
 * instead of reporting a selection. Other rows report either the whole string, when it contains
 * "@", or its second space-separated token. The list must be set through setItems, and the
 * listener through setItemClickListener, before rows are bound or tapped, since both fields start
 * unset.
 */
package com.global.seller.center.foundation.login.newuser.widget.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.List;

public class AccountSelectAdapter extends RecyclerView.Adapter<AccountSelectAdapter.AccountViewHolder> {
    public Context context;
    public List<String> items;
    public OnRecyclerViewItemClickListener itemClickListener;

    public AccountSelectAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params, while
        // leaving RecyclerView to attach the row itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.laz_login_item_account_select, parent, false);
        return new AccountViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        final String item = getItem(position);
        holder.textView.setText(item);
        // Every bind sets the color explicitly because holders are recycled. A holder that last
        // showed the highlighted last row would otherwise keep that color on an ordinary row.
        if (isLastPosition(position)) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.qn_199cb7));
        } else {
            holder.textView.setTextColor(holder.defaultTextColors);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLastPosition(position)) {// 最后一条清除所有数据的item
                    itemClickListener.clear();
                } else {
                    if (item.contains("@")) {
                        itemClickListener.onItemClick(v, item);
                    } else {
                        // otherwise pass the second space-separated token
                        itemClickListener.onItemClick(v, item.split(" ")[1]);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final String getItem(int position) {
        return items.get(position);
    }

    /**
     * With three items, only position 2 counts as last. On an empty list the target is -1, so no
     * position matches.
     */
    public final boolean isLastPosition(int position) {
        return position == getItemCount() - 1;
    }

    /**
     * A null list is ignored and the previous list stays. Otherwise the caller's list object
     * itself is stored and every row is redrawn.
     */
    public void setItems(List<String> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        /**
         * Captured once, from the freshly inflated layout before any bind changes it, so that
         * ordinary rows can be restored to their original colors.
         */
        private final ColorStateList defaultTextColors;

        public AccountViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.account_text);
            defaultTextColors = textView.getTextColors();
        }
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * onItemClick carries the chosen account value; clear is sent for the last row instead.
     */
    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, String item);

        void clear();
    }

}
