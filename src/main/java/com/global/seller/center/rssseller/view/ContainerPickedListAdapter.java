/*
 * Fills list rows for the JobItems of a picked container. Each row shows the name, the weight or
 * volume text, the formatted SKU id and fulfilled quantity, the image URL, and an expiry-date line
 * that appears only when a display date exists. The adapter only creates holders; each holder
 * fills its own views in bindItem.
 */
package com.global.seller.center.rssseller.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.rssseller.beans.JobItem;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * PNP job details container list adapter
 */
public class ContainerPickedListAdapter extends BaseAdapter<JobItem> {

    @NonNull
    @Override
    public ContainerPickedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still gives the row's root its XML layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_job_details_item_view, parent, false);
        return new ContainerPickedViewHolder(view);
    }

    public static class ContainerPickedViewHolder extends BaseViewHolder<JobItem> {

        /**
         * job item image
         */
        public final TUrlImageView imageView;
        /**
         * job item name
         */
        public final TextView nameText;
        /**
         * sku weight or volume info
         */
        public final TextView skuInfoText;
        /**
         * sku id
         */
        public final TextView skuIdText;
        /**
         * sku qty
         */
        public final TextView skuQtyText;
        /**
         * sku date
         */
        public final TextView skuDateText;

        /**
         * Views are looked up once here and reused every time the recycled holder is bound.
         */
        public ContainerPickedViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_job_item_image);
            nameText = itemView.findViewById(R.id.tv_job_item_name);
            skuInfoText = itemView.findViewById(R.id.tv_job_item_sku_info);
            skuIdText = itemView.findViewById(R.id.tv_job_item_sku_id);
            skuQtyText = itemView.findViewById(R.id.tv_job_item_sku_qty);
            skuDateText = itemView.findViewById(R.id.tv_job_item_sku_date);
        }

        @Override
        public void bindItem(JobItem item) {
            // For a null item the method returns early, so the views keep whatever they showed
            // before.
            if (item == null) {
                return;
            }
            Context context = itemView.getContext();

            nameText.setText(item.name);
            skuInfoText.setText(item.weightOrVolume);
            // Each format string takes a single argument, the SKU for the id line and qtyFulfilled
            // for the count line.
            skuIdText.setText(context.getString(R.string.global_rssseller_job_item_sku_id, item.sku));
            skuQtyText.setText(context.getString(R.string.global_rssseller_job_item_items_count, item.qtyFulfilled));
            imageView.setImageUrl(item.imageUrl);
            // Both branches set the text and the visibility because holders are recycled. Without
            // the else branch, a row with no date would keep the previous item's date visible.
            if(!TextUtils.isEmpty(item.minimumExpiryDateDisplay) ) {
                skuDateText.setText(item.minimumExpiryDateDisplay);
                skuDateText.setVisibility(View.VISIBLE);
            } else {
                skuDateText.setText("");
                skuDateText.setVisibility(View.GONE);
            }
        }
    }
}
