/*
 * Lists variation properties by label, marks those in selectedItems through the row view's
 * selected state, and ignores taps on them. Taps on any other row are passed to the registered
 * listener with that member, and setItems clears the marking by passing a null selection.
 */
package com.sc.lazada.addproduct.view.variation.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.addproduct.bean.PropertyMember;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class VariationSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so no rows are shown before items are set.
     */
    public List<PropertyMember> items = new ArrayList<>();
    /**
     * May be null after setItems; isMemberSelected treats null and empty alike as nothing
     * selected.
     */
    public List<PropertyMember> selectedItems = new ArrayList<>();
    public OnRecyclerViewItemClickListener<PropertyMember> itemClickListener;
    public boolean selectable;

    public VariationSelectAdapter(Context context) {
        this.context = context;
    }

    public final PropertyMember getItem(int position) {
        return items.get(position);
    }

    public Context context;
    public final boolean isMemberSelected(PropertyMember member) {
        // Membership uses the list's contains, so it depends on PropertyMember equality.
        return selectedItems!= null && !selectedItems.isEmpty() && selectedItems.contains(member);
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<PropertyMember> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<PropertyMember> items) {
        setItemsWithSelection(items, null);
    }

    /**
     * A null items list is ignored and both lists stay unchanged; otherwise both lists are stored
     * as given and every row is rebound.
     */
    public void setItemsWithSelection(List<PropertyMember> items, List<PropertyMember> selectedItems) {
        if (items == null) {
            return;
        }
        this.items = items;
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MemberViewHolder viewHolder = (MemberViewHolder) holder;
        PropertyMember member = getItem(position);

        viewHolder.titleText.setText(member.label);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is checked when the row is tapped, not when it was bound, so taps on
                // members in selectedItems never reach the listener.
                if (itemClickListener != null && !isMemberSelected(member)) {
                    itemClickListener.onItemClick(v, member);
                }
            }
        });

        boolean selected = isMemberSelected(member);
        // Setting the state on every bind also clears it on recycled rows that earlier showed a
        // selected member.
        viewHolder.itemView.setSelected(selected);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_variation_select_dialog, parent, false);
        return new MemberViewHolder(view);
    }

    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, PropertyMember data);
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView selectIcon;

        public MemberViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            selectIcon = itemView.findViewById(R.id.iv_select);
        }
    }
}
