/*
 * Shows a row of bottom tabs from a list of BottomTabInfo, with each tab bound to a text view
 * whose background marks the selected tab. Taps go to an optional TabItemClickListener along with
 * the tapped tab. The adapter never changes selection itself, so the caller updates the flags and
 * notifies the adapter to move the highlight.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.widgets.dashboard.bean.BottomTabInfo;

import seller.center.base.module.home.R;

import java.util.List;

public class DashboardTabAdapter extends RecyclerView.Adapter<DashboardTabAdapter.ViewHolder> {

    /**
     * The adapter holds the caller's list itself, not a copy, so changes to it show only after a
     * notify call; a null list makes getItemCount throw.
     */
    private List<BottomTabInfo> tabInfos;

    private Context context;

    public TabItemClickListener tabItemClickListener;

    public DashboardTabAdapter(Context context, List<BottomTabInfo> tabInfos) {
        this.context = context;
        this.tabInfos = tabInfos;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The width is forced to wrap content at every bind, whatever the layout file sets.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.valueView.setText(tabInfos.get(position).getTabName());
        if(tabInfos.get(position).isSelected()){
            holder.valueView.setBackgroundResource(R.drawable.bg_dashboard_tab_item);
        } else {
            holder.valueView.setBackgroundColor(context.getResources().getColor(R.color.transpant));
        }
        // The click handler keeps the position from this bind, so if the list changes without a
        // rebind, a tap reports the tab now at that old index.
        holder.valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if(tabItemClickListener != null){
                    tabItemClickListener.onClicked(tabInfos.get(position));
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dashboard_bottom_tabs, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tabInfos.size();
    }

    public void setTabItemClickListener(TabItemClickListener itemClickListener){
        this.tabItemClickListener = itemClickListener;
    }

    public interface TabItemClickListener{
        public void onClicked(BottomTabInfo tabInfo);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView valueView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            valueView = itemView.findViewById(R.id.tv_dashboard_tab_item_value);

        }
    }
}
