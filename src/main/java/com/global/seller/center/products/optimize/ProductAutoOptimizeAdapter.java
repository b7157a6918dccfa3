/*
 * Binds a list of auto-optimisable products into RecyclerView rows. Each row shows the product
 * image, the title, a localized score line, a status badge, and one inflated issue line for each
 * string in the item's optimize list. The list lives in the public items field, and updateItems
 * replaces it or extends it before redrawing everything with notifyDataSetChanged. The context
 * given to the constructor is used for inflating issue rows and resolving strings while binding,
 * while row layouts are inflated from the parent's context.
 */
package com.global.seller.center.products.optimize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.products.optimize.bean.AutoOptimizeProductBean;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import productstatus.ProductStatusStyle;

import java.util.ArrayList;
import java.util.List;

public class ProductAutoOptimizeAdapter extends RecyclerView.Adapter<ProductAutoOptimizeAdapter.ViewHolder> {

    public Context context;

    /**
     * Positions match indexes in this list; it changes only through updateItems or direct access
     * to the public field.
     */
    public List<AutoOptimizeProductBean> items = new ArrayList<>();

    public ProductAutoOptimizeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AutoOptimizeProductBean item = items.get(position);
        List<String> issues = item.getOptimizeList();
        // Holders are recycled, so issue rows left from the previous item are removed first;
        // otherwise they would pile up under the new ones.
        ViewHolder.getIssuesLayout(holder).removeAllViews();
        // An item with an empty issue list leaves the issues layout empty.
        for (String issue: issues) {
            // attachToRoot is false so the row takes layout params from the issues layout without
            // being added twice; it is attached explicitly below.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_product_optimize_issue, ViewHolder.getIssuesLayout(holder), false);
            TextView textView = view.findViewById(R.id.issue_text);
            textView.setText(issue);
            ViewHolder.getIssuesLayout(holder).addView(view);
        }
        ViewHolder.getImage(holder).setImageUrl(item.getImage());
        ViewHolder.getTitle(holder).setText(item.getTitle());
        // With a score of 85 the text is the localized score label followed by ": 85".
        String scoreText = context.getString(R.string.global_product_optimize_filter_score)
                + ": " + item.getScore();
        ViewHolder.getScore(holder).setText(scoreText);
        // Background, text and text color all come from the same status value, so the badge style
        // stays consistent for any given status.
        ViewHolder.getStatus(holder).setBackground(ContextCompat.getDrawable(context, ProductStatusStyle.getBackgroundRes(item.getStatus())));
        ViewHolder.getStatus(holder).setText(context.getString(ProductStatusStyle.getTextRes(item.getStatus())));
        ViewHolder.getStatus(holder).setTextColor(ProductStatusStyle.getTextColor(item.getStatus()));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_product_auto_optimize, parent, false);
        return new ViewHolder(view);
    }

    /**
     * With append false the list is cleared first. An empty or null newItems still triggers a
     * redraw, so a replace with nothing shows an empty list, while an append with nothing leaves
     * the rows unchanged.
     */
    public void updateItems(boolean append, List<AutoOptimizeProductBean> newItems) {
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

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once at creation so binding does not call findViewById for every
     * bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TUrlImageView image;
        public TextView title;
        public TextView score;
        public TextView status;
        public LinearLayout issuesLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.product_img);
            title = itemView.findViewById(R.id.product_title);
            score = itemView.findViewById(R.id.product_score);
            status = itemView.findViewById(R.id.product_status);
            issuesLayout = itemView.findViewById(R.id.product_issues_layout);
        }

        public static LinearLayout getIssuesLayout(ViewHolder holder) {
            return holder.issuesLayout;
        }

        public static TUrlImageView getImage(ViewHolder holder) {
            return holder.image;
        }

        public static TextView getTitle(ViewHolder holder) {
            return holder.title;
        }

        public static TextView getScore(ViewHolder holder) {
            return holder.score;
        }

        public static TextView getStatus(ViewHolder holder) {
            return holder.status;
        }
    }

}
