/*
 * Shows package-discount vouchers in a RecyclerView, with one row layout for the whole list chosen
 * by the adapter-wide viewType field. setVouchers replaces the held list and setViewType switches
 * between the available and expired modes, and each calls notifyDataSetChanged so every row is
 * bound again. Binding a row fills in the discount amount and code text. It also wires the copy
 * button to put the shown code on the clipboard and raise a toast, and sends taps on the terms tip
 * to the registered ItemClickListener.
 */
package com.global.seller.center.home.nsmd.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.nsmd.dto.PackageDiscountDto;

import app.resources.ResourceIds;
import app.toast.ToastUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PackageDiscountAdapter extends RecyclerView.Adapter<PackageDiscountAdapter.PackageDiscountViewHolder> {
    public final static int TYPE_AVAILABLE = 1;
    public final static int TYPE_EXPIRED = 2;
    /**
     * Mode for the whole list, not per row; it decides both the inflated layout and whether the
     * expiry date is filled in.
     */
    private int viewType = TYPE_AVAILABLE;
    /**
     * Owned by the adapter: setVouchers copies the caller's elements into this list, so later
     * changes to the caller's list are not seen until setVouchers runs again.
     */
    private List<PackageDiscountDto.PackageDiscountVoucherDto> vouchers = new ArrayList<>();
    private ItemClickListener clickListener;


    @NonNull
    @Override
    public PackageDiscountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument from RecyclerView is ignored here; the layout follows
        // this.viewType, so every holder in one mode shares a layout.
        if (this.viewType == TYPE_AVAILABLE) {
            return new PackageDiscountViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes2.view_package_discount_item, parent, false));
        } else if (this.viewType == TYPE_EXPIRED) {
            return new PackageDiscountViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes2.view_package_discount_expired_item, parent, false));

        }
        // Any value other than TYPE_AVAILABLE or TYPE_EXPIRED falls back to the available layout.
        return new PackageDiscountViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes2.view_package_discount_item, parent, false));
    }

    /**
     * With no listener set, a tap on the tip does nothing.
     */
    private void onTipClick(View v) {
        if (clickListener != null) {
            clickListener.clickTip();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PackageDiscountViewHolder holder, int position) {
        // Listeners are set again on every bind because holders are recycled across positions. The
        // code is read from the TextView at click time, so the copy always takes whatever code the
        // row shows at that moment.
        PackageDiscountViewHolder.getCopyCodeView(holder).setOnClickListener(v -> {
            String code = PackageDiscountViewHolder.getVoucherCodeView(holder).getText().toString();
            ClipboardManager clipboard = (ClipboardManager) holder.itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", code);
            clipboard.setPrimaryClip(clip);
            ToastUtils2.showShortToast(holder.itemView.getContext(), holder.itemView.getContext().getString(ResourceIds.StringRes2.nsmd_package_discount_card_copy_code_success));
        });
        PackageDiscountViewHolder.getTermConditionTip(holder).setOnClickListener(v -> onTipClick(v));
        PackageDiscountViewHolder.getDiscountValueView(holder).setText(vouchers.get(position).discountAmount);
        PackageDiscountViewHolder.getVoucherCodeView(holder).setText(vouchers.get(position).code);
        // Only available rows get an expiry date; in expired mode that view keeps whatever text
        // its layout gives it.
        if (this.viewType == TYPE_AVAILABLE) {
            PackageDiscountViewHolder.getExpireDateView(holder).setText(formatEndTime(vouchers.get(position)));
        }
    }

    /**
     * Treats endTime as epoch milliseconds and formats it in the device's default time zone and
     * locale as day-month-year. For example, 0 in UTC gives "01-01-1970". A null voucher gives an
     * empty string.
     */
    private String formatEndTime(PackageDiscountDto.PackageDiscountVoucherDto dto) {
        if (dto == null) {
            return "";
        }
        long time = dto.endTime;
        return new SimpleDateFormat("dd-MM-yyyy").format(time);
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears all rows.
     */
    public void setVouchers(List<PackageDiscountDto.PackageDiscountVoucherDto> data) {
        if (data == null) {
            return;
        }
        vouchers.clear();
        vouchers.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so that the expiry-date rule takes effect; the layout choice applies to
     * holders created after the switch.
     */
    public void setViewType(int type) {
        viewType = type;
        notifyDataSetChanged();
    }

    /**
     * Looks each child view up once per inflated row and keeps it, so binding does not search the
     * view tree again.
     */
    public static class PackageDiscountViewHolder extends RecyclerView.ViewHolder {
        private TextView discountValueView;
        private TextView voucherCodeView;
        private TextView copyCodeView;
        private ViewGroup termConditionTip;
        private TextView expireDateView;
        private TextView expireTipView;

        public PackageDiscountViewHolder(@NonNull View itemView) {
            super(itemView);
            discountValueView = itemView.findViewById(ResourceIds.IdRes2.package_discount_item_value);
            voucherCodeView = itemView.findViewById(ResourceIds.IdRes2.package_discount_item_voucher_code);
            copyCodeView = itemView.findViewById(ResourceIds.IdRes2.package_discount_item_copy_code);
            termConditionTip = itemView.findViewById(ResourceIds.IdRes2.package_discount_item_term_condition_tip);
            expireDateView = itemView.findViewById(ResourceIds.IdRes2.package_discount_item_expire_date);
            expireTipView = itemView.findViewById(ResourceIds.IdRes2.package_discount_item_expire_tip);
        }

        /**
         * These static accessors give the outer adapter access to the holder's private view
         * fields.
         */
        public static TextView getCopyCodeView(PackageDiscountViewHolder holder) {
            return holder.copyCodeView;
        }

        public static ViewGroup getTermConditionTip(PackageDiscountViewHolder holder) {
            return holder.termConditionTip;
        }

        public static TextView getDiscountValueView(PackageDiscountViewHolder holder) {
            return holder.discountValueView;
        }

        public static TextView getVoucherCodeView(PackageDiscountViewHolder holder) {
            return holder.voucherCodeView;
        }

        public static TextView getExpireDateView(PackageDiscountViewHolder holder) {
            return holder.expireDateView;
        }
    }

    /**
     * Callback for a tap on any row's terms tip; it passes no position or voucher, so every row
     * reports the same event.
     */
    public interface ItemClickListener {
        void clickTip();
    }
}
