/*
 * Binds the main product-optimisation list. Each row shows title, image, score and a status badge,
 * plus critical and updating tags that are toggled by flags on the item. While an item is
 * updating, its badge background, badge text color and score color switch to gray styles in place
 * of the normal per-status look. Taps on a row's optimize button go to the OnItemClickListener set
 * through setOnItemClickListener, with that row's context and item. The final items list is
 * replaced or extended by updateItems, which then redraws all rows.
 */
package com.global.seller.center.products.optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.products.optimize.bean.ProductBean;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import productstatus.ProductStatusStyle;

import java.util.ArrayList;
import java.util.List;

public class ProductOptimizeAdapter extends RecyclerView.Adapter<ProductOptimizeAdapter.ViewHolder> {

    /**
     * dispatchItemClick calls this with no null check, so it must be set before any optimize
     * button can be tapped.
     */
    public OnItemClickListener listener;

    /**
     * The reference never changes; only its contents are cleared and refilled by updateItems.
     */
    public final List<ProductBean> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The context is taken from the row view, so the adapter needs no constructor context.
        Context ctx = holder.itemView.getContext();
        ProductBean item = items.get(position);
        ViewHolder.getTitle(holder).setText(item.getTitle());
        ViewHolder.getImage(holder).setImageUrl(item.getImage());
        String scoreText = ctx.getString(R.string.global_product_optimize_filter_score)
                + ": " + item.getScore();
        ViewHolder.getScore(holder).setText(scoreText);
        // This uses the resource-id overload of setText, so the status string is resolved by the
        // TextView itself.
        ViewHolder.getStatus(holder).setText(ProductStatusStyle.getTextRes(item.getStatus()));
        ViewHolder.getStatus(holder).setBackground(ContextCompat.getDrawable(ctx, getStatusBackground(item.isShowInUpdating(), item.getStatus())));
        ViewHolder.getStatus(holder).setTextColor(getStatusTextColor(ctx, item.isShowInUpdating(), item.getStatus()));
        // The score is grayed while updating; otherwise it uses the regular gray score color.
        ViewHolder.getScore(holder).setTextColor(ContextCompat.getColor(ctx, item.isShowInUpdating() ? R.color.product_optimize_gray_text : R.color.product_qc_gray));
        ViewHolder.getCriticalStatus(holder).setVisibility(item.isShowCritical() ? View.VISIBLE : View.GONE);
        ViewHolder.getUpdatingStatus(holder).setVisibility(item.isShowInUpdating() ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, so a recycled holder always reports the item it
        // currently shows.
        ViewHolder.getOptimizeBtn(holder).setOnClickListener(btn -> {
            dispatchItemClick(ctx, item, btn);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_product_optimize, parent, false);
        return new ViewHolder(view);
    }

    private void dispatchItemClick(Context context, ProductBean item, View btn) {
        listener.onItemClick(context, item);
    }

    /**
     * With append false the list is cleared first. A null or empty newItems still redraws, which
     * shows an empty list after a replace.
     */
    public void updateItems(boolean append, List<ProductBean> newItems) {
        if (!append) {
            items.clear();
        }
        if (newItems == null || newItems.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Context context, ProductBean item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The updating flag wins over status: with isUpdating true, any status, even null, gives the
     * updating background. Otherwise the status decides through ProductStatusStyle.
     */
    public final int getStatusBackground(boolean isUpdating, String status) {
        if (isUpdating) {
            return R.drawable.product_status_bg_updating;
        }
        return ProductStatusStyle.getBackgroundRes(status);
    }

    /**
     * Returns a resolved color value, not a resource id, in both branches, because the result goes
     * straight to setTextColor.
     */
    public final int getStatusTextColor(Context context, boolean updating, String status) {
        if (updating) {
            return ContextCompat.getColor(context, R.color.product_optimize_gray_text);
        }
        return ProductStatusStyle.getTextColor(status);
    }

    /**
     * Caches each row's views, including the two tags that are toggled and the optimize button
     * that receives the click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TUrlImageView image;
        public TextView title;
        public TextView score;
        public TextView status;
        public TextView criticalStatus;
        public TextView updatingStatus;
        public TextView optimizeBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.product_img);
            title = itemView.findViewById(R.id.product_title);
            score = itemView.findViewById(R.id.product_score);
            status = itemView.findViewById(R.id.product_status);
            criticalStatus = itemView.findViewById(R.id.product_optimize_status_critical);
            updatingStatus = itemView.findViewById(R.id.product_optimize_status_in_updating);
            optimizeBtn = itemView.findViewById(R.id.product_optimize_btn);
        }

        public static TextView getTitle(ViewHolder holder) {
            return holder.title;
        }

        public static TUrlImageView getImage(ViewHolder holder) {
            return holder.image;
        }

        public static TextView getScore(ViewHolder holder) {
            return holder.score;
        }

        public static TextView getStatus(ViewHolder holder) {
            return holder.status;
        }

        public static TextView getCriticalStatus(ViewHolder holder) {
            return holder.criticalStatus;
        }

        public static TextView getUpdatingStatus(ViewHolder holder) {
            return holder.updatingStatus;
        }

        public static TextView getOptimizeBtn(ViewHolder holder) {
            return holder.optimizeBtn;
        }
    }
}
