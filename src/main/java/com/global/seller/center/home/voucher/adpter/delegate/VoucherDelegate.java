/*
 * Renders one voucher row in the delegate-based voucher list and routes its buttons to a
 * VoucherDelegate.OnClickListener. The delegate only builds holders; each ViewHolder installs its
 * click handlers once, in its constructor, and each handler reads the currently bound item at
 * click time, while bind refills the row from a ShowVoucher on every use. Button labels set in
 * bind and the actions the handlers pick are both driven by the voucher's flags, so the two sides
 * have to stay in step.
 */
package com.global.seller.center.home.voucher.adpter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.recyclerview.BaseViewHolder;
import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.TypeData;
import com.global.seller.center.home.databinding.ItemVoucherVoucherBinding;
import com.global.seller.center.home.viewbinding.ViewBindingViewHolder;
import com.global.seller.center.home.voucher.mode.resp.ShowVoucher;

import app.resources.ResourceIds.ColorRes;
import app.resources.ResourceIds.StringRes;
import core.seller.common.modules.ui.list.delegate.AdapterDelegate;
import core.seller.common.modules.ui.text.TextBuilder;

import java.text.DateFormat;

public class VoucherDelegate extends AdapterDelegate {


    /**
     * Callbacks fired from a voucher row; each receives the voucher currently bound to the clicked
     * row.
     */
    public interface OnClickListener {

        void onView(ShowVoucher voucher);

        void onEdit(ShowVoucher voucher);

        void onShare(ShowVoucher voucher);

        void onDeactivate(ShowVoucher voucher);
        void onActivate(ShowVoucher voucher);
    }

    private final DateFormat dateFormat;
    private final OnClickListener listener;

    public VoucherDelegate(DateFormat dateFormat, OnClickListener listener) {
        this.dateFormat = dateFormat;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<? extends TypeData> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemVoucherVoucherBinding binding = ItemVoucherVoucherBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // The same DateFormat and listener are handed to every holder this delegate creates.
        return new ViewHolder(binding, dateFormat, listener);
    }

    public static class ViewHolder extends ViewBindingViewHolder<ShowVoucher, ItemVoucherVoucherBinding> {
        private final DateFormat dateFormat;

        public ViewHolder(@NonNull ItemVoucherVoucherBinding binding, DateFormat dateFormat,
                          VoucherDelegate.OnClickListener listener) {
            super(binding);
            this.dateFormat = dateFormat;
            // Each handler ignores clicks when the holder's position is stale or no item is bound,
            // which can happen while the list is changing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPositionValid() && item != null) {
                        listener.onView(item);
                    }
                }
            });
            binding.viewBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPositionValid() && item != null) {
                        // Editable vouchers go to onEdit and others to onView, matching the Edit
                        // or View label that bind puts on this button.
                        if (item.isCanEdit()) {
                            listener.onEdit(item);
                        } else {
                            listener.onView(item);
                        }
                    }
                }
            });
            binding.shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPositionValid() && item != null) {
                        listener.onShare(item);
                    }
                }
            });
            binding.deactivateOrActivateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPositionValid() && item != null) {
                        // Deactivated vouchers are sent to onActivate, all others to onDeactivate.
                        if (item.isDeactivated()) {
                            listener.onActivate(item);
                        } else {
                            listener.onDeactivate(item);
                        }
                    }
                }
            });
        }

        @Override
        public void bind(RecyclerView.Adapter<?> adapter, ShowVoucher voucher, int position) {
            Context context = itemView.getContext();
            binding.channelTv.setText(String.format("%s | %s", voucher.applyToDesc, voucher.channelTypeDesc));
            // Start and end use the shared adapter format and are joined as "start - end".
            String start = dateFormat.format(voucher.getValidFromDate());
            String end = dateFormat.format(voucher.getValidToDate());
            binding.timeTv.setText(String.format("%s - %s", start, end));
            binding.viewBtn.setText(voucher.isCanEdit() ? StringRes.ssu_tools_voucher_edit : StringRes.ssu_tools_voucher_home_view);
            int colorBgBar;
            int colorTextBar;
            // Checks run in order and the first match wins; a voucher that is none of ongoing, not
            // started or expired gets the deactivated colours.
            if (voucher.isOngoing()) {
                colorBgBar = ColorRes.voucher_status_ongoing_bg;
                colorTextBar = ColorRes.voucher_status_ongoing_text;
            } else if (voucher.isNotStarted()) {
                colorBgBar = ColorRes.voucher_status_not_started_bg;
                colorTextBar = ColorRes.voucher_status_not_started_text;
            } else if (voucher.isExpired()) {
                colorBgBar = ColorRes.voucher_status_expired_bg;
                colorTextBar = ColorRes.voucher_status_expired_text;
            } else {
                colorBgBar = ColorRes.voucher_status_deactivated_bg;
                colorTextBar = ColorRes.voucher_status_deactivated_text;
            }
            // The tag's background tint and text colour are set on every bind so a recycled row
            // drops the previous voucher's status colours.
            ViewCompat.setBackgroundTintList(binding.tagTv, ContextCompat.getColorStateList(binding.tagTv.getContext(), colorBgBar));
            binding.tagTv.setTextColor(ContextCompat.getColorStateList(binding.tagTv.getContext(), colorTextBar));
            binding.tagTv.setText(voucher.showStatusDesc);
            //分享按钮
            if (voucher.shareAble) {
                binding.shareBtn.setVisibility(View.VISIBLE);
            } else {
                binding.shareBtn.setVisibility(View.GONE);
            }
            //激活或者取消
            if (voucher.changeStatusAble) {
                // Shown only when the voucher allows a status change; the label reads deactivate
                // for activated vouchers and activate otherwise.
                binding.deactivateOrActivateBtn.setText(voucher.isActivated() ? StringRes.ssu_tools_voucher_home_deactivate : StringRes.ssu_tools_voucher_home_activite);
                binding.deactivateOrActivateBtn.setVisibility(View.VISIBLE);
            } else {
                binding.deactivateOrActivateBtn.setVisibility(View.GONE);
            }

            // Collectable vouchers have no code line, so the spacer takes its place; other
            // vouchers show their voucherCode in the code string.
            if (voucher.isCollectable()) {
                binding.codeTv.setVisibility(View.GONE);
                binding.space.setVisibility(View.VISIBLE);
            } else {
                binding.codeTv.setVisibility(View.VISIBLE);
                binding.space.setVisibility(View.GONE);
                binding.codeTv.setText(context.getString(StringRes.ssu_yools_voucher_home_code, voucher.voucherCode));
            }
            binding.nameTv.setText(voucher.name);
            // The description is styled text with values in the major text colour: minimum order
            // and discount on the first line, then an optional maximum discount and the usage
            // limit on the second.
            TextBuilder detail = TextBuilder.of(context.getString(StringRes.ssu_tools_voucher_home_min_order_value))
                    .appendColored(context, voucher.minOrderAmount + " " + voucher.currency, ColorRes.voucher_major_text_color)
                    .appendText(", ")
                    .appendText(context.getString(StringRes.ssu_tools_voucher_home_discount_value));
            // Percentage discounts print as "15%", fixed ones with the currency, as in "15 USD".
            if (voucher.isPercentage()) {
                detail.appendColored(context, voucher.discountValue + "%", ColorRes.voucher_major_text_color);
            } else {
                detail.appendColored(context, voucher.discountValue + " " + voucher.currency, ColorRes.voucher_major_text_color);
            }
            detail.appendChar('\n');
            // A maximum discount is shown only for percentage vouchers whose cap is set and above
            // zero; otherwise the second line holds just the quantity. For example, minimum 100
            // USD, 15% and cap 20 give the minimum 100 USD and discount 15% on the first line,
            // then max 20 USD | quantity on the second.
            if (voucher.isPercentage() && voucher.maxDiscountAmount != null && voucher.maxDiscountAmount > 0) {
                detail.appendText(context.getString(StringRes.ssu_tools_voucher_home_max_discount_value))
                        .appendColored(context, voucher.maxDiscountAmount + " " + voucher.currency, ColorRes.voucher_major_text_color)
                        .appendText(" | ");
            }
            detail.appendText(context.getString(StringRes.ssu_tools_voucher_home_quantity))
                    .appendColored(context, String.valueOf(voucher.usageLimit), ColorRes.voucher_major_text_color)
                    .applyTo(binding.descTv);
        }
    }
}
