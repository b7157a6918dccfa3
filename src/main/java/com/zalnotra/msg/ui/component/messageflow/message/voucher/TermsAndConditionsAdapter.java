/*
 * Shows a list of terms-and-conditions entries in a RecyclerView, each with an optional title,
 * optional content and a nested list of sub-entries. setData replaces the backing list and
 * triggers a full rebind. onBindViewHolder hands each entry to ViewHolder.bind, which shows or
 * hides views depending on whether their text is empty. bind fills the sub_tc container by reusing
 * child views that earlier binds of the same holder inflated.
 */
package com.zalnotra.msg.ui.component.messageflow.message.voucher;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class TermsAndConditionsAdapter extends RecyclerView.Adapter<TermsAndConditionsAdapter.ViewHolder> {

    /**
     * The reference is final; setData changes only its contents, in place.
     */
    public final List<TermsAndConditionsBean> items = new ArrayList<>();


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_dialog_terms_and_conditions_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TermsAndConditionsBean data = items.get(position);
        holder.bind(data);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<TermsAndConditionsBean> tcs) {
        // Clears first, so passing null or an empty list leaves the adapter with zero items.
        // Otherwise the elements are copied into items, and later structural changes to tcs do not
        // affect the adapter.
        items.clear();
        if (tcs != null && !tcs.isEmpty()) {
            items.addAll(tcs);
        }
        // Rebinds every row, including in the empty case, so no stale rows stay on screen.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView contentView;
        public final LinearLayout subContainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);
            subContainer = itemView.findViewById(R.id.sub_tc);
        }

        public void bind(TermsAndConditionsBean data) {
            // Each view is set both ways because holders are recycled; hiding on empty stops a
            // previous entry's text from showing.
            if (!TextUtils.isEmpty(data.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(data.title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.content)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(data.content);
            } else {
                contentView.setVisibility(View.GONE);
            }
            if (data.subTC != null && !data.subTC.isEmpty()) {
                subContainer.setVisibility(View.VISIBLE);
                // Children already in the container come from earlier binds of this recycled
                // holder; the loop reuses them by position before inflating new ones.
                int subChildCount = subContainer.getChildCount();
                int subCount = 0;
                for (TermsAndConditionsBean subData : data.subTC) {
                    View subItemView;
                    if (subCount < subChildCount) {
                        subItemView = subContainer.getChildAt(subCount);
                        subItemView.setVisibility(View.VISIBLE);
                    } else {
                        subItemView = LayoutInflater.from(subContainer.getContext())
                                .inflate(R.layout.view_dialog_terms_and_conditions_list_item_sub, subContainer, false);
                        subContainer.addView(subItemView);
                        // Keeps the count equal to the container's child count, so the hiding loop
                        // below touches only leftover views.
                        subChildCount++;
                    }

                    ViewGroup.LayoutParams layoutParams = subItemView.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        // The first sub-entry gets no top margin and later ones get 15dp, e.g. 30
                        // px at density 2.0. Both cases are assigned because a reused view may
                        // still carry the other margin.
                        if (subCount == 0) {
                            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
                        } else {
                            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, subItemView.getContext().getResources().getDisplayMetrics());
                        }
                    }

                    TextView subTitleView = subItemView.findViewById(R.id.sub_title);
                    if (!TextUtils.isEmpty(subData.title)) {
                        subTitleView.setVisibility(View.VISIBLE);
                        subTitleView.setText(subData.title);
                    } else {
                        subTitleView.setVisibility(View.GONE);
                    }
                    TextView subContentView = subItemView.findViewById(R.id.sub_content);
                    if (!TextUtils.isEmpty(subData.content)) {
                        subContentView.setVisibility(View.VISIBLE);
                        subContentView.setText(subData.content);
                    } else {
                        subContentView.setVisibility(View.GONE);
                    }
                    subCount++;
                }
                // Leftover children are hidden, not removed, so a later entry with more
                // sub-entries can reuse them. For example, binding 2 sub-entries after a previous
                // 4 hides children 2 and 3.
                if (subCount < subChildCount) {
                    for (int i = subCount; i < subChildCount; i++) {
                        subContainer.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else {
                subContainer.setVisibility(View.GONE);
            }
        }
    }
}
