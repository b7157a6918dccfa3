/*
 * Binds each order group to a list row that shows its name, order type, delivery type and an
 * action button, and forwards taps on that button to a listener. The list is shared with the
 * owning activity. After a successful package creation the activity calls markGroupPackaged, which
 * sets the group's flag and re-binds the row so the button turns into a plain processed label.
 */
package com.global.seller.center.order.v2.action.batch.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.order.v2.action.batch.group.bean.Group;
import com.shop.sellercenter.R;

import java.util.List;

public class BatchPackGroupAdapter extends RecyclerView.Adapter<BatchPackGroupAdapter.ViewHolder> {
    public Context context;
    /**
     * This is the same list object the activity passes in, so any change to it needs a matching
     * notify call before it reaches the screen.
     */
    public List<Group> groups;
    public OnItemClickListener onItemClickListener;

    public BatchPackGroupAdapter(Context context, List<Group> groups) {
        this.context = context;
        this.groups = groups;
    }

    @NonNull
    @Override
    public BatchPackGroupAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.order_v2_batch_pack_group_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull BatchPackGroupAdapter.ViewHolder holder, int position) {
        Group group = groups.get(position);
        holder.getGroupNameView().setText(group.getFormatGroupName());
        holder.getOrderTypeView().setText(group.getOrderTypeName());
        holder.getDeliveryTypeView().setText(group.getDeliveryTypeName());
        // Both branches set background, text colour and text, because a recycled holder may still
        // carry the other state.
        if (group.isPackaged()) {
            holder.getActionView().setBackground(null);
            holder.getActionView().setTextColor(context.getResources().getColor(R.color.black));
            holder.getActionView().setText(R.string.order_v2_processed);
        } else {
            holder.getActionView().setTextColor(context.getResources().getColor(R.color.white));
            holder.getActionView().setBackground(ContextCompat.getDrawable(context, R.drawable.globalui_btn_bg_blue));
            // Digital groups show the deliver label, and every other unpackaged group shows the
            // pack-and-print label.
            holder.getActionView().setText(group.isDigital() ?
                    R.string.order_v2_deliver_digital : R.string.order_action_packPrint);
        }
        // Each bind creates a fresh click listener that captures this row's group. The packaged
        // check runs at tap time, so a packaged row ignores taps, and nothing fires when no
        // listener is set.
        holder.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && !group.isPackaged()) {
                    onItemClickListener.onItemClick(group);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.groups.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Matches by reference, not by equality, so only the exact instance from this list is marked,
     * and a group that is not found changes nothing. Example: if the tapped group sits at index 2,
     * its flag becomes true and only row 2 re-binds.
     */
    public void markGroupPackaged(Group group) {
        for (int i = 0; i < groups.size(); i++) {
            Group temp = groups.get(i);
            if (temp == group) {
                temp.setPackaged(true);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not search the view tree
     * each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView groupNameView;
        public TextView orderTypeView;
        public TextView deliveryTypeView;
        public TextView actionView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            groupNameView = itemView.findViewById(R.id.batch_pack_group_name);
            orderTypeView = itemView.findViewById(R.id.batch_pack_group_order_type);
            deliveryTypeView = itemView.findViewById(R.id.batch_pack_group_delivery_type);
            actionView = itemView.findViewById(R.id.batch_pack_group_action);
        }

        public TextView getGroupNameView() {
            return groupNameView;
        }

        public TextView getOrderTypeView() {
            return orderTypeView;
        }

        public TextView getDeliveryTypeView() {
            return deliveryTypeView;
        }

        public TextView getActionView() {
            return actionView;
        }
    }
}
