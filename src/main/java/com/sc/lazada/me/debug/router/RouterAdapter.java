/*
 * Binds a list of label and path pairs to RecyclerView rows, one TextView per pair, and reports
 * the path of a tapped row to a single optional listener. The list is held as given, so the item
 * count follows its current size.
 */
package com.sc.lazada.me.debug.router;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.List;

import model.pair.StringPair;

public class RouterAdapter extends RecyclerView.Adapter<RouterAdapter.ViewHolder> {
    public List<StringPair> routes;
    public Context context;
    public OnItemClickListener itemClickListener;

    public RouterAdapter(Context context, List<StringPair> routes) {
        this.routes = routes;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StringPair route = routes.get(position);
        // The root view of item_router must itself be a TextView, or this cast fails.
        TextView textView = (TextView) holder.itemView;
        textView.setText(route.key);
        // The listener is reset on every bind, so a recycled row reports the pair it currently
        // shows and not the one it showed before.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(route, v));
    }

    private void dispatchItemClick(StringPair route, View v) {
        // If no listener has been set, taps are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(route.value);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself. Passing parent
        // still lets the row's layout params be resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.item_router, parent, false);

        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String route);
    }
}
