/*
 * Shows area codes in a RecyclerView with a flag, the code prefixed by "+", the country name and a
 * check mark. A tap unchecks every item, checks the tapped one, redraws and reports the item to
 * the listener. It does this even when the tapped item was already selected. The list from update
 * is kept by reference, so the selected flags change in the caller's objects.
 */
package com.global.seller.center.foundation.login.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.login.model.AreaCodeItem;

import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class AreaCodeSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty so the count is 0 until update supplies a list.
     */
    private List<AreaCodeItem> items = new ArrayList<>();
    private OnRecyclerViewItemClickListener<AreaCodeItem> itemClickListener;

    public AreaCodeSelectAdapter(Context context) {
        super();
        this.context = context;
    }

    private AreaCodeItem getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public AreaCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.layout.laz_login_item_area_code_select, parent, false);
        return new AreaCodeViewHolder(view);
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<AreaCodeItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AreaCodeItem item = getItem(position);
        AreaCodeViewHolder vh = (AreaCodeViewHolder) holder;
        vh.flagView.setImageResource(item.countryFlag);
        // An areaCode of 62 shows as "+62".
        vh.codeView.setText("+" + String.valueOf(item.areaCode));
        vh.nameView.setText(item.countryName);
        // GONE takes the check mark out of the layout, not just out of sight.
        vh.selectView.setVisibility(item.selected ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item is reset before the tapped one is set, so exactly one is selected
                // afterwards, and the full refresh redraws both the old and new check marks.
                for (AreaCodeItem areaCodeItem : items) {
                    areaCodeItem.selected = false;
                }
                item.selected = true;
                notifyDataSetChanged();

                // 传递出选择的结果
                itemClickListener.onItemClick(v, item);
            }
        });
    }

    /**
     * A null list is ignored; otherwise the list is kept by reference and every row is rebound.
     */
    public void update(List<AreaCodeItem> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public static class AreaCodeViewHolder extends RecyclerView.ViewHolder {

        private ImageView flagView;
        private TextView nameView;
        private TextView codeView;
        private View selectView;

        public AreaCodeViewHolder(View itemView) {
            super(itemView);
            flagView = itemView.findViewById(ResourceIds.id.country_img);
            nameView = itemView.findViewById(ResourceIds.id.country_name);
            codeView = itemView.findViewById(ResourceIds.id.area_code);
            selectView = itemView.findViewById(ResourceIds.id.select_view);
        }
    }

    /**
     * T is not used: onItemClick takes an AreaCodeItem whatever T is.
     */
    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, AreaCodeItem item);
    }
}
