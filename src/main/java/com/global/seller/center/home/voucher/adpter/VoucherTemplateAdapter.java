/*
 * Recycler adapter that renders voucher templates as cards showing the template tag, discount,
 * minimum spend and validity text, with a try button that hands the card's template to the
 * OnClickListener given at construction.
 */
package com.global.seller.center.home.voucher.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.recyclerview.BaseAdapter;
import com.global.seller.center.home.databinding.ItemVoucherVoucherTemplateBinding;
import com.global.seller.center.home.viewbinding.ViewBindingViewHolder;
import com.global.seller.center.home.voucher.mode.resp.VoucherTemplate;

import app.resources.ResourceIds.StringRes;

public class VoucherTemplateAdapter extends BaseAdapter<VoucherTemplate, VoucherTemplateAdapter.TemplateViewHolder> {

    public interface OnClickListener {
        void onVoucherTemplateTry(VoucherTemplate template);
    }

    private final OnClickListener clickListener;

    public VoucherTemplateAdapter(OnClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }


    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent so layout params resolve, but not attached; RecyclerView
        // attaches the row itself.
        ItemVoucherVoucherTemplateBinding binding = ItemVoucherVoucherTemplateBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new TemplateViewHolder(binding, clickListener);
    }


    public static class TemplateViewHolder extends ViewBindingViewHolder<VoucherTemplate, ItemVoucherVoucherTemplateBinding> {

        public TemplateViewHolder(@NonNull ItemVoucherVoucherTemplateBinding viewBinding, OnClickListener clickListener) {
            super(viewBinding);
            // The click listener is installed once per holder and reads the bound item when
            // clicked, so it follows whatever template the recycled holder currently shows; clicks
            // with no listener, a stale position or no item are ignored.
            viewBinding.tryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null && isPositionValid() && item != null) {
                        clickListener.onVoucherTemplateTry(item);
                    }
                }
            });
        }

        @Override
        public void bind(RecyclerView.Adapter<?> adapter, VoucherTemplate item, int position) {
            Context context = itemView.getContext();
            binding.tagTv.setText(item.oneStepTypeDesc);
            String value;
            // discountType 1 is shown as a fixed amount and any other value as a percentage:
            // discountValue 10 with currency USD gives "10 USD" for type 1 and "10%" otherwise,
            // which is then placed into the discount-off string.
            if (item.discountType == 1) {
                value = item.discountValue + " " + item.currency;
            } else {
                value = item.discountValue + "%";
            }
            binding.valueTv.setText(context.getString(StringRes.ssu_tools_voucher_discount_off, value));
            binding.minSpendTv.setText(context.getString(StringRes.ssu_tools_voucher_min_spend, item.minOrderAmount, item.currency));
            binding.timeTv.setText(item.validtyDesc);
        }
    }
}
