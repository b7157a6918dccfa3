/*
 * Lists categories by their joined path text and passes taps to an optional listener. A disabled
 * category is drawn in a fixed muted colour and followed by a rounded "unauthorised" label. All
 * rows share one layout and one view holder type.
 */
package com.sc.lazada.addproduct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.view.RoundedLabelSpan;
import com.sc.lazada.addproduct.CategoryParser;
import com.shop.sellercenter.R;

import java.util.List;

/**
 * Holds the caller's list as given, so changes to it only appear once the adapter is notified.
 */
public class SearchCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<Category> categories;

    public SearchCategoryListAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * With no listener set, the tap is ignored.
     */
    private void onCategoryClick(Category category, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(category);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        Category category = categories.get(position);
        String categoryName = CategoryParser.joinCategoryPath(category.path);

        if (category.disabled) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(categoryName).append(" ");
            // start marks where the label text begins. The colour span covers the name and its
            // trailing space, [0, start), and the label span covers [start, end).
            int start = stringBuilder.length();
            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#C6CAD2")), 0, start,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The label string comes from the item view's context, so it is resolved through that
            // context's resources.
            stringBuilder.append(itemViewHolder.itemView.getContext().getString(R.string.add_product_category_unauthorised));
            stringBuilder.setSpan(new RoundedLabelSpan(Color.parseColor("#F2F3F7"), Color.parseColor("#4F5669"),
                            DisplayUtils.dpToPxInt(10), DisplayUtils.dpToPxInt(6),
                            DisplayUtils.dpToPxInt(2), DisplayUtils.dpToPxInt(4)),
                    start, stringBuilder.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            itemViewHolder.titleView.setText(stringBuilder);
        } else {
            itemViewHolder.titleView.setText(categoryName);
        }
        // Set on every bind so the listener receives the category now at this position.
        itemViewHolder.itemView.setOnClickListener(v -> onCategoryClick(category, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_category_list, parent, false));
    }

    public interface ItemClickListener {
        void onItemClick(Category category);
    }

    public ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
