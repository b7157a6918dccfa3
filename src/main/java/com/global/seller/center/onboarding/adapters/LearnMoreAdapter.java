/*
 * Lists learn-more entries in a RecyclerView, each row showing an option's label as its title and
 * its value as content text. When an option carries non-empty spannable text, that text and its
 * listener replace the plain value in the content view. Clicking any row clears the isSelect flag
 * on all options and rebinds every row, though the rows do not display that flag.
 */
package com.global.seller.center.onboarding.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.view.SpannableTextView;
import com.global.seller.center.onboarding.api.bean.UIEntity;

import lib.seller.app.base.photo.edit.AppResources;

import java.util.List;

public class LearnMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<UIEntity.Option> options;

    public LearnMoreAdapter(Context context, List<UIEntity.Option> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return this.options.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        UIEntity.Option option = options.get(position);
        ItemViewHolder.getTitleView(viewHolder).setText(option.label);
        // The plain value is set on every bind, so a recycled row does not keep spannable text
        // from an earlier option; the call below overwrites it only when spannableValue is
        // non-empty.
        ItemViewHolder.getContentView(viewHolder).setText(option.value);
        viewHolder.itemView.setOnClickListener(view -> handleItemClick(view));
        if (!TextUtils.isEmpty(option.spannableValue)) {
            ItemViewHolder.getContentView(viewHolder).setSpannableText(option.spannableValue, option.spannableListener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(AppResources.layout.dialog_list_learn_more_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * The tapped view is not read, so every row click has the same effect.
     */
    private void handleItemClick(View view) {
        resetData();
        this.notifyDataSetChanged();
    }

    private void resetData() {
        if (options == null) {
            return;
        }
        for (UIEntity.Option option : options) {
            option.isSelect = false;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private SpannableTextView contentView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(AppResources.id.learn_more_item_title);
            this.contentView = itemView.findViewById(AppResources.id.learn_more_item_content);
        }

        public static TextView getTitleView(ItemViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        public static SpannableTextView getContentView(ItemViewHolder viewHolder) {
            return viewHolder.contentView;
        }
    }
}
