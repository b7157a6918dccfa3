/*
 * Shows brand options as rows of label text and reports a tapped row's option to a single listener
 * set by the page. The page replaces the whole list through updateData, which redraws every row.
 * Each bind sets the label and attaches a new click handler that captures that row's option.
 */
package com.global.seller.center.home.functioncard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.onboarding.api.bean.UIEntity;

import app.resources.ResourceIds.IdRes2;
import app.resources.ResourceIds.LayoutRes2;

import java.util.ArrayList;
import java.util.List;

public class BrandListAdapter extends RecyclerView.Adapter<BrandListAdapter.BrandListViewholder> {

    //品牌列表数据
    private List<UIEntity.Option> items = new ArrayList<>();

    /**
     * Holds at most one listener; a later setListener replaces it, and while it is null taps do
     * nothing.
     */
    private OnItemClicklistener listener;

    public interface OnItemClicklistener {
        void clickitem(UIEntity.Option option);
    }


    @Override
    public void onBindViewHolder(@NonNull BrandListViewholder holder, int position) {
        // Captured as final so the click reports the option bound here; a rebind of this holder
        // attaches a new handler with its own option.
        final UIEntity.Option option = items.get(position);
        holder.titleView.setText(option.label);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickitem(option);
                }
            }
        });
    }

    @NonNull
    @Override
    public BrandListViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new BrandListViewholder(inflater.inflate(LayoutRes2.choose_brand_item, parent, false));
    }

    public void setListener(OnItemClicklistener clicklistener) {
        listener = clicklistener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class BrandListViewholder extends RecyclerView.ViewHolder {


        private TextView titleView;

        public BrandListViewholder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(IdRes2.tv_title);
        }

    }

    /**
     * Keeps the given list itself rather than a copy, then asks the view to redraw every row,
     * since no finer change is reported.
     */
    public void updateData(List<UIEntity.Option> options) {
        this.items = options;
        notifyDataSetChanged();
    }
}
