/*
 * Shows advisor product search results in a RecyclerView, reusing the holder base, the empty and
 * error holders and the retry listener of ProductListAdapter. Callers fill the rows with setData
 * or appendData. getItemViewType picks a normal, empty or error row from each item's flags,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. A normal row
 * shows only the product name and opens the product detail page when tapped. An error row passes
 * its retry tap to the listener given to setRetryListener.
 */
package com.global.seller.center.home.advisor.widget.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.advisor.data.AdvisorProductDataItem;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;

import com.global.seller.center.resources.R;
import config.NavConfig;

import java.util.ArrayList;
import java.util.List;

public class AdvisorSearchProductResultListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListAbsViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to differ from one another.
     */
    private static final int VIEW_TYPE_NORMAL = 0x0;

    private static final int VIEW_TYPE_EMPTY = 0x1;

    private static final int VIEW_TYPE_ERROR = 0x2;
    /**
     * Rows in display order; each item is one row, and its isEmpty or isError flag turns it into a
     * placeholder row instead of a product.
     */
    private List<AdvisorProductDataItem> productItems = new ArrayList<AdvisorProductDataItem>();

    private ProductListAdapter.RetryListener retryListener;

    /**
     * Retry taps from an error row land here; with no listener set, the tap does nothing.
     */
    private void onRetryClick(View view) {
        if (retryListener != null) {
            retryListener.retry();
        }
    }

    /**
     * Adds the new items after the current ones and redraws the whole list; a null list is ignored
     * and the current rows stay as they are.
     */
    public void appendData(List<AdvisorProductDataItem> newItems) {
        //判断数据的有效性
        if (newItems == null) {
            return;
        }

        //更新数据
        productItems.addAll(newItems);

        //通知界面更新
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull ProductListAdapter.ProductListAbsViewHolder tempHolder, int position) {
        // Returns without binding for a position outside the list or for a null item, so the
        // holder keeps whatever it showed before.
        if (position < 0 || position >= productItems.size()) {
            return;
        }

        AdvisorProductDataItem target = productItems.get(position);

        //空的检查
        if (target == null) {
            return;
        }

        if (position < 0 || position >= productItems.size()) {
            return;
        }

        if (tempHolder instanceof ProductListAdapter.ProductListEmptyViewHolder) {

        } else if (tempHolder instanceof ProductListAdapter.ProductListErrorViewHolder) {

            ((ProductListAdapter.ProductListErrorViewHolder) tempHolder).retryView.setOnClickListener(this::onRetryClick);

        } else if (tempHolder instanceof AdvisorSearchProductViewHolder) {
            //产品详情条目的UI更新
            AdvisorSearchProductViewHolder holder = (AdvisorSearchProductViewHolder) tempHolder;
            //文字更新
            AdvisorSearchProductViewHolder.getTitleView(holder).setText(target.productName);

            // The lambda captures this bind's item, so a tap sends that item as a serializable
            // extra to the path /advisor/productDetail, under the scheme and host from NavConfig,
            // with the clear-top and new-task intent flags.
            holder.itemView.setOnClickListener(view -> {
                Dragon.navigation(holder.itemView.getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/advisor/productDetail"))
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .thenExtra()
                        .putSerializable("product_detail_input_original_data", target)
                        .start();
            });
        }
    }

    @NonNull
    @Override
    public ProductListAdapter.ProductListAbsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        //抛错
        if (viewType == VIEW_TYPE_ERROR) {
            //创建抛错界面的ViewHolder
            return new ProductListAdapter.ProductListErrorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_product_list_error, viewGroup, false));
        } else if (viewType == VIEW_TYPE_EMPTY) {
            //创建空白界面的ViewHolder
            return new ProductListAdapter.ProductListEmptyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_product_list_empty, viewGroup, false));
        } else {
            //创建产品条目的ViewHolder
            return new AdvisorSearchProductViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.advisor_search_product_item, viewGroup, false));
        }
    }

    /**
     * Replaces all rows with the new items; an empty list clears the list, while null is ignored
     * and keeps the old rows.
     */
    public void setData(List<AdvisorProductDataItem> newItems) {
        //判断数据的有效性
        if (newItems == null) {
            return;
        }

        //更新数据
        productItems.clear();
        productItems.addAll(newItems);

        //通知界面更新
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return productItems.size();
    }

    /**
     * Out-of-range positions and null items fall back to the normal product row.
     */
    @Override
    public int getItemViewType(int position) {
        //检查数据
        if (position < 0 || position >= productItems.size()) {
            return VIEW_TYPE_NORMAL;
        }

        AdvisorProductDataItem target = productItems.get(position);

        if (target == null) {
            return VIEW_TYPE_NORMAL;
        }

        // isEmpty is checked first, so an item flagged both empty and error shows the empty view.
        if (target.isEmpty) {
            return VIEW_TYPE_EMPTY;
        }

        if (target.isError) {
            return VIEW_TYPE_ERROR;
        }

        return VIEW_TYPE_NORMAL;
    }

    public static class AdvisorSearchProductViewHolder extends ProductListAdapter.ProductListAbsViewHolder {

        private TextView titleView;

        /**
         * Static accessor for the private title view, used by onBindViewHolder to set the product
         * name.
         */
        public static TextView getTitleView(AdvisorSearchProductResultListAdapter.AdvisorSearchProductViewHolder holder) {
            return holder.titleView;
        }

        public AdvisorSearchProductViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.advisor_product_search_item_tv);
        }
    }

    public void setRetryListener(ProductListAdapter.RetryListener listener) {
        retryListener = listener;
    }

}
