/*
 * Bottom sheet that previews a voucher detail and can optionally show a submit button. onCreate
 * fills the shop name from the session service and formats the code, discount, minimum spend,
 * validity period and total budget from the voucher. onStart then forces the sheet to open fully
 * expanded. When showSubmit is true, tapping submit passes the voucher to the listener and then
 * closes the sheet.
 */
package com.global.seller.center.home.voucher.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.global.seller.center.home.databinding.DialogVoucherVoucherPreviewBinding;
import com.global.seller.center.home.voucher.mode.resp.VoucherDetail;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import service.ServiceLocator;
import app.resources.ResourceIds;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class PreviewBottomDialog extends BottomSheetDialog {

    /**
     * Formats both ends of the validity period as abbreviated month, day and year, using the
     * device's default locale.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy", Locale.getDefault());
    private final VoucherDetail voucher;
    private final boolean showSubmit;
    private final OnSubmitClickListener listener;

    public interface OnSubmitClickListener {

        void onSubmit(VoucherDetail voucher);
    }

    /**
     * Preview-only form: no submit button and no listener.
     */
    public PreviewBottomDialog(@NonNull Context context, VoucherDetail voucher) {
        this(context, voucher, false, null);
    }

    public PreviewBottomDialog(@NonNull Context context, VoucherDetail voucher, boolean showSubmit, OnSubmitClickListener listener) {
        super(context, ResourceIds.style.Theme_Radius_BottomSheetDialog);
        this.voucher = voucher;
        this.showSubmit = showSubmit;
        this.listener = listener;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        DialogVoucherVoucherPreviewBinding binding = DialogVoucherVoucherPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);

        // Together with the expand in onStart, the sheet opens at full height, and a downward drag
        // hides it instead of stopping at the collapsed height.
        getBehavior().setSkipCollapsed(true);
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        // Without a session service, the shop name is left blank instead of failing.
        binding.shopName.setText(sessionService != null ? sessionService.getShopName() : "");
        if ("code".equals(voucher.voucherType)) {
            binding.voucherCode.setText(voucher.voucherCode);
            binding.voucherCode.setVisibility(View.VISIBLE);
        } else {
            binding.voucherCode.setVisibility(View.GONE);
        }
        // discountType 1 shows an amount followed by the currency, so value 50 gives "50 " plus
        // the currency. Any other type shows a percentage, so 15 gives "15%".
        String discount = voucher.discountType == 1 ? voucher.discountValue + " " + voucher.currency :
                voucher.discountValue + "%";
        binding.discount.setText(getContext().getString(ResourceIds.string.ssu_tools_voucher_discount_off, discount));
        String minSpend = getContext().getString(ResourceIds.string.ssu_tools_voucher_min_spend, voucher.minOrderAmount,
                voucher.currency);
        binding.minSpend.setText(minSpend);
        String dateRange = dateFormat.format(voucher.getValidFromDate()) + " - " + dateFormat.format(voucher.getValidToDate());
        binding.period.setText(dateRange);
        String totalBudget = getContext().getString(ResourceIds.string.ssu_tools_voucher_total_budget, voucher.getTotalBudgetDesc());
        binding.totalBudget.setText(totalBudget);
        // Hidden when showSubmit is false, so the null listener from the preview-only constructor
        // is never reached through this button.
        binding.submitButton.setVisibility(showSubmit ? View.VISIBLE : View.GONE);
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubmit(voucher);
                }
                // Unlike the deactivate sheet, the callback runs before the dismiss.
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, not onCreate, so the expanded state is applied each time the sheet
        // starts.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
