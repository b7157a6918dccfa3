/*
 * Lists SKUs as cards in a RecyclerView. Each card shows one FixVariantSkuItemView per property,
 * then the price, stock and seller SKU, and a delete button. The holders share the activity-scoped
 * FixVariantsViewModel. Every edit (removing a property member, replacing an option, removing a
 * SKU) is sent to that view model, and the adapter never changes its list itself; new data arrives
 * only through setItems. The view model's duplicate state chooses each card's background and
 * margins so that related SKUs are drawn as one joined block.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.bean.FixVariantBean;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.mvvm.FixVariantsViewModel;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class FixVariantsAdapter extends RecyclerView.Adapter<FixVariantsAdapter.FixVariantsViewHolder> {
    /**
     * Holds the adapter's own copy of the list. setItems replaces its contents rather than the
     * reference.
     */
    public final List<SkuData> items = new ArrayList<>();

    @NonNull
    @Override
    public FixVariantsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new FixVariantsViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_fix_variants_issue, parent, false),
                ViewModelProviders.of((FragmentActivity) context).get(FixVariantsViewModel.class));
    }

    @Override
    public void onBindViewHolder(@NonNull FixVariantsViewHolder holder, int position) {
        // The list size is passed so bind can disable deletion when only one SKU remains.
        holder.bind(items.get(position), position, items.size());
    }

    /**
     * A null or empty argument just empties the list. Every visible row is then rebound.
     */
    public void setItems(List<SkuData> skus) {
        items.clear();
        if (skus != null && !skus.isEmpty()) {
            items.addAll(skus);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FixVariantsViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public TextView priceView;
        public TextView stockView;
        public TextView sellerSkuView;
        public View deleteView;

        public View dividerView;
        public TextView errorView;

        public FixVariantsViewModel viewModel;

        public FixVariantsViewHolder(@NonNull View itemView, FixVariantsViewModel viewModel) {
            super(itemView);
            this.viewModel = viewModel;
            container = itemView.findViewById(R.id.ly_variants);
            priceView = itemView.findViewById(R.id.tv_price_value);
            stockView = itemView.findViewById(R.id.tv_stock_value);
            sellerSkuView = itemView.findViewById(R.id.tv_seller_sku_value);
            deleteView = itemView.findViewById(R.id.ly_delete);

            dividerView = itemView.findViewById(R.id.ly_fix_variants_error_divider);
            errorView = itemView.findViewById(R.id.tv_error_msg);
        }

        public void bind(SkuData item, int bindingAdapterPosition, int itemCount) {
            if (item == null) {
                return;
            }

            // Cards of one group touch, with no margin between them, and get 6dp outside the
            // group. Only the group's first card shows the error message, so it appears once per
            // block. Any state other than 1, 2 or 3 is drawn as a standalone card with 6dp above
            // and below.
            int position = viewModel.getDuplicateState(bindingAdapterPosition);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();

            int customMargin = DisplayUtils.dpToPxInt(6);
            // 1: first item of a group, 2: middle item, 3: last item
            if (position == 1) {
                itemView.setBackgroundResource(R.drawable.light_product_publish_item_top_bg);
                dividerView.setVisibility(View.GONE);

                params.topMargin = customMargin;
                params.bottomMargin = 0;

                errorView.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                itemView.setBackgroundColor(Color.WHITE);
                dividerView.setVisibility(View.VISIBLE);

                params.topMargin = 0;
                params.bottomMargin = 0;
                errorView.setVisibility(View.GONE);
            } else if (position == 3) {
                itemView.setBackgroundResource(R.drawable.light_product_publish_item_bottom_bg);
                dividerView.setVisibility(View.VISIBLE);

                params.topMargin = 0;
                params.bottomMargin = customMargin;

                errorView.setVisibility(View.GONE);
            } else {
                itemView.setBackgroundResource(R.drawable.light_product_publish_item_bg);
                dividerView.setVisibility(View.GONE);

                params.topMargin = customMargin;
                params.bottomMargin = customMargin;

                errorView.setVisibility(View.GONE);
            }

            // Holders are recycled, so rows from a previously bound SKU must be removed before the
            // new ones are added.
            container.removeAllViews();

            List<PropertyOptions> props = item.props;
            if (props != null && !props.isEmpty()) {//variants丰富的多个name+可选value

                for (PropertyOptions option : props) {
                    FixVariantSkuItemView itemView = new FixVariantSkuItemView(container.getContext());

                    // Each property row gets the member that the view model finds under the
                    // option's name.
                    PropertyMember member = viewModel.findMemberByName(option.name);
                    itemView.setData(new FixVariantBean(member, option));

                    // The first row takes no top margin; each later row sits 6dp below the
                    // previous one.
                    if (container.getChildCount() != 0) {
                        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = DisplayUtils.dpToPxInt(6);
                        itemView.setLayoutParams(layoutParams);
                    }

                    // A row's delete drops the whole property member through the view model. A
                    // selection change asks the view model to swap the old option for the new one.
                    itemView.setVariantActionListener(new FixVariantSkuItemView.OnVariantActionListener() {
                        @Override
                        public void onVariantDelete(PropertyMember member) {
                            getViewModel(FixVariantsViewHolder.this).removeMember(member);
                        }

                        @Override
                        public void onVariantSelectionChanged(PropertyOptions oldOption, PropertyOptions newOption) {
                            getViewModel(FixVariantsViewHolder.this).replaceOption(oldOption, newOption);
                        }
                    });

                    container.addView(itemView);
                }
            }

            // While the view model's isForceCheck is true the card shows supply_price instead of
            // price.
            priceView.setText(viewModel.isForceCheck() ? item.supply_price : item.price);
            stockView.setText(item.quantity);
            sellerSkuView.setText(item.sellerSku);

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getViewModel(FixVariantsViewHolder.this).removeSku(item);
                }
            });

            // With itemCount 1 the button is disabled; with 2 or more it is enabled.
            deleteView.setEnabled(itemCount > 1);
        }

        public static FixVariantsViewModel getViewModel(FixVariantsViewHolder aViewHolder) {
            return aViewHolder.viewModel;
        }
    }
}
