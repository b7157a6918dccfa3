/*
 * Shows a list of strings as clickable rows in a RecyclerView and forwards a click on any row to
 * the single listener given at construction. setItems replaces the whole list and redraws it.
 * Binding gives each row's TextView its string and a click handler that passes the row's view and
 * string to that listener.
 */
package com.global.seller.center.foundation.login.newuser.email;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext2;

public class EmailHelperAdapter extends RecyclerView.Adapter<EmailHelperAdapter.EmailItemViewHolder> {
    /**
     * Backing list read by binding and counting; setItems copies the caller's elements into it
     * rather than keeping the caller's list.
     */
    public final List<String> items = new ArrayList<>();

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String item);
    }

    public OnRecyclerViewItemClickListener listener;

    public EmailHelperAdapter(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    private void notifyItemClick(String item, View view) {
        listener.onItemClick(view, item);
    }

    @Override
    public void onBindViewHolder(@NonNull EmailItemViewHolder holder, int position) {
        String item = items.get(position);
        ((TextView)holder.itemView).setText(item);
        // The handler captures this row's string, so a recycled holder gets a fresh handler every
        // time it is bound.
        holder.itemView.setOnClickListener(view -> {
            notifyItemClick(item, view);
        });
    }

    @NonNull
    @Override
    public EmailItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AppContext2.getContext()).inflate(R.layout.laz_login_item_email, parent, false);
        return new EmailItemViewHolder(view);
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class EmailItemViewHolder extends RecyclerView.ViewHolder {
        public EmailItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
