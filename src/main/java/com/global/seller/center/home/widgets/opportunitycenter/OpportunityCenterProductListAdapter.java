/*
 * Shows up to three products in a RecyclerView, each cover sized to a square one third of the
 * parent width after two spacing gaps. setData replaces the items and refreshes the list.
 * onCreateViewHolder inflates an item, schedules the cover resize for after layout, and forwards
 * item clicks to one optional outside listener. ProductViewHolder.bind fills the cover image, a
 * hot index label and a "Top N" tag whose background drawable is looked up by position.
 */
package com.global.seller.center.home.widgets.opportunitycenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.widgets.opportunitycenter.OpportunityCenterEntity.ProductEntity;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OpportunityCenterProductListAdapter extends RecyclerView.Adapter<OpportunityCenterProductListAdapter.ProductViewHolder> implements View.OnClickListener {

    @Nullable
    public View.OnClickListener clickListener;

    @NonNull
    public final List<ProductEntity> items = new ArrayList<>();

    /**
     * Gap between items in pixels. Three items have two gaps, which resizeItem subtracts.
     */
    public final int itemSpacing;

    public OpportunityCenterProductListAdapter(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    private void resizeItem(ViewGroup parent, View holderRootView) {
        // Example: a parent 1080 px wide with 27 px spacing gives (1080 - 54) / 3 = 342 px.
        // Integer division drops any remainder.
        int itemSize = (parent.getWidth() - itemSpacing * 2) / 3;
        ViewGroup.LayoutParams layoutParams = holderRootView.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        holderRootView.requestLayout();
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_opportunity_center_list_item, parent, false);
        ProductViewHolder holder = new ProductViewHolder(rootView);
        View holderRootView = ProductViewHolder.getCoverView(holder);
        // Posted so the resize runs after the parent has been laid out. Before layout,
        // parent.getWidth() can still be 0.
        holderRootView.post(() -> resizeItem(parent, holderRootView));     // 调整 item 的宽度和高度
        // Taps on the whole item go to this adapter's onClick, which passes the tapped view, not a
        // position, to the outside listener.
        rootView.setOnClickListener(this);
        return holder;
    }

    public void setOnItemClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // The count is capped at three, so a list of five shows only its first three products.
        return Math.min(items.size(), 3);
    }

    @Override
    public void onClick(View v) {
        if (null != clickListener) {
            clickListener.onClick(v);
        }
    }

    public void setData(List<ProductEntity> productList) {
        items.clear();
        // A null or empty list leaves the items empty. Otherwise the elements are copied into the
        // adapter's own list, so later changes to the caller's list do not show until setData is
        // called again.
        if (null != productList && !productList.isEmpty()) {
            items.addAll(productList);
        }
        notifyDataSetChanged();
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        public final TUrlImageView coverView;

        @Nullable
        public final TextView tagView;

        @Nullable
        public final TextView labelView;

        public static TUrlImageView getCoverView(ProductViewHolder holder) {
            return holder.coverView;
        }

        public ProductViewHolder(@NonNull View rootView) {
            super(rootView);
            this.coverView = rootView.findViewById(R.id.iv_cover);
            this.tagView = rootView.findViewById(R.id.tv_tag);
            this.labelView = rootView.findViewById(R.id.tv_label);
        }


        public void bind(ProductEntity data, int position) {
            if (null != coverView) {
                // With null data the cover's image url is cleared.
                coverView.setImageUrl(null == data ? null : data.imgUrl);
            }

            if (null != labelView) {
                // The label is hidden when the data is null or hotIndex is zero or negative.
                if (data != null && data.hotIndex > 0) {
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setText(String.valueOf(data.hotIndex));
                } else {
                    labelView.setVisibility(View.GONE);
                }
            }

            if (null != tagView) {
                Context context = tagView.getContext();
                Resources resources = context.getResources();
                // Position 0 looks up "bg_opportunity_center_top_1", and so on. getIdentifier
                // returns 0 when no such drawable exists, and then the tag is hidden, so only
                // positions that have a matching drawable get a tag.
                int resId = resources.getIdentifier("bg_opportunity_center_top_" + (position + 1), "drawable", context.getPackageName());
                boolean hasTag = 0 != resId;
                if (hasTag) {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setBackgroundResource(resId);
                    tagView.setText(String.format(Locale.getDefault(), "Top %d", (position + 1)));
                } else {
                    tagView.setVisibility(View.GONE);
                }
            }
        }
    }
}
