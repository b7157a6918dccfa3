/*
 * Shows vouchers as list rows and passes row taps to one click listener. loadItems replaces or
 * appends the backing list and redraws. onBindViewHolder fills the cached views of a
 * VoucherListViewHolder from one VoucherItemDto, choosing the status text color and background
 * from the numeric status. A tap calls dispatchItemClick with the position and item captured at
 * bind time.
 */
package com.global.seller.center.home.campaign.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.campaign.dto.VoucherItemDto;
import com.global.seller.center.middleware.ui.view.RoundImageView;

import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class VoucherListAdapter extends RecyclerView.Adapter<VoucherListAdapter.VoucherListViewHolder> {

    /**
     * Optional; if it is null, taps do nothing.
     */
    private OnItemClickListener itemClickListener;
    private List<VoucherItemDto> itemList = new ArrayList<>();

    /**
     * Case order does not affect matching, so the default in the middle still catches only
     * unlisted codes. Deactivated and pending deactivation share one background; pending
     * submission and unknown codes get the default.
     */
    private int getStatusBackground(int status) {
        switch (status) {
            case VoucherItemDto.STATUS_SUBMITTED:
                return ResourceIds.DrawableRes2.campaign_rec_circle_bg_8ff3;
            default:
                return ResourceIds.DrawableRes2.campaign_rec_circle_bg_fbe6;
            case VoucherItemDto.STATUS_DEACTIVATED:
            case VoucherItemDto.STATUS_PENDING_DEACTIVATION:
                return ResourceIds.DrawableRes2.campaign_rec_circle_bg_e9e7;
        }
    }

    /**
     * Only submitted and deactivated have their own colors; every other code, including pending
     * deactivation, takes the default.
     */
    private int getStatusTextColor(int status) {
        switch (status) {
            case VoucherItemDto.STATUS_SUBMITTED:
                return Color.parseColor("#027A48");
            default:
                return Color.parseColor("#A56E00");
            case VoucherItemDto.STATUS_DEACTIVATED:
                return Color.parseColor("#CF365C");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VoucherListViewHolder holder, int position) {
        // A stale position outside the list is ignored instead of throwing.
        if (position < 0 || position >= itemList.size()) {
            return;
        }

        VoucherItemDto item = itemList.get(position);
        // A null entry leaves the recycled row showing its previous content.
        if (item == null) {
            return;
        }

        // Every row gets the same image resource.
        VoucherListViewHolder.getImageView(holder).setImageResource(ResourceIds.DrawableRes2.voucher_img);
        // Turning the count into a String matters, because TextView.setText(int) would treat the
        // number as a string resource id.
        VoucherListViewHolder.getQtyText(holder).setText("" + item.getCanRedeemedCount());
        VoucherListViewHolder.getTitleText(holder).setText(item.getVoucherName());
        VoucherListViewHolder.getChannelText(holder).setText(item.getChannelDisplay());
        VoucherListViewHolder.getDiscountTypeText(holder).setText(item.getDiscountTypeDisplay());
        VoucherListViewHolder.getStatusText(holder).setText(item.getStatusDesc());
        // The label comes from statusDesc, while color and background come from the status code,
        // so they are two separate fields.
        VoucherListViewHolder.getStatusText(holder).setTextColor(getStatusTextColor(item.getStatus()));
        VoucherListViewHolder.getStatusText(holder).setBackgroundResource(getStatusBackground(item.getStatus()));
        // The lambda captures this bind's position and item; loadItems redraws every row, so the
        // captured values are refreshed after each load.
        holder.itemView.setOnClickListener((view -> {
            dispatchItemClick(position, item, view);
        }));
    }

    @NonNull
    @Override
    public VoucherListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row correct layout params and
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes2.item_voucher_list_item, parent, false);
        return new VoucherListViewHolder(view);
    }

    /**
     * A null list is ignored. With isLoadMore false the list is replaced; with true it is
     * appended, so 10 rows plus 10 more gives 20.
     */
    public void loadItems(List<VoucherItemDto> list, boolean isLoadMore) {
        if (list == null) {
            return;
        }

        if (!isLoadMore) {
            itemList.clear();
        }
        itemList.addAll(list);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    private void dispatchItemClick(int position, VoucherItemDto item, View view) {
        if (itemClickListener != null) {
            itemClickListener.clickItem(position, item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void clickItem(int position, VoucherItemDto item);
    }

    /**
     * Looks up each child view once per created view, so binds do not call findViewById. Static
     * getters take the holder as an argument.
     */
    public static class VoucherListViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView imageView;
        private TextView qtyText;
        private TextView statusText;
        private TextView titleText;
        private TextView channelText;
        private TextView discountTypeText;

        public VoucherListViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ResourceIds.IdRes2.voucher_item_img);
            qtyText = itemView.findViewById(ResourceIds.IdRes2.voucher_item_qty);
            statusText = itemView.findViewById(ResourceIds.IdRes2.voucher_item_status);
            titleText = itemView.findViewById(ResourceIds.IdRes2.voucher_item_title);
            channelText = itemView.findViewById(ResourceIds.IdRes2.voucher_item_channel);
            discountTypeText = itemView.findViewById(ResourceIds.IdRes2.voucher_item_discount_type);
        }

        public static RoundImageView getImageView(VoucherListViewHolder holder) {
            return holder.imageView;
        }

        public static TextView getQtyText(VoucherListViewHolder holder) {
            return holder.qtyText;
        }

        public static TextView getTitleText(VoucherListViewHolder holder) {
            return holder.titleText;
        }

        public static TextView getChannelText(VoucherListViewHolder holder) {
            return holder.channelText;
        }

        public static TextView getDiscountTypeText(VoucherListViewHolder holder) {
            return holder.discountTypeText;
        }

        public static TextView getStatusText(VoucherListViewHolder holder) {
            return holder.statusText;
        }
    }
}
