/*
 * Bottom sheet that asks the user to confirm deactivating one voucher. onCreate inflates the
 * layout, builds a warning sentence around the voucher's name and wires three buttons. Close and
 * cancel only dismiss the sheet. The deactivate button dismisses it and then hands the voucher and
 * this dialog to the listener, which does the actual work.
 */
package com.global.seller.center.home.voucher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.global.seller.center.home.databinding.DialogVoucherVoucherDeactivateBinding;
import com.global.seller.center.home.voucher.mode.resp.ShowVoucher;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import shared.seller.app.base.util.text.RichText;
import app.resources.ResourceIds;

public class DeactivateBottomDialog extends BottomSheetDialog {

    private final ShowVoucher voucher;
    /**
     * May be null; the deactivate button then only closes the sheet.
     */
    private final OnDeactivateListener listener;

    @SuppressWarnings("WeakerAccess")
    public interface OnDeactivateListener {

        void onDeactivate(ShowVoucher voucher, Dialog dialog);
    }

    public DeactivateBottomDialog(@NonNull Context context, ShowVoucher voucher, OnDeactivateListener listener) {
        super(context, ResourceIds.style.Theme_Radius_BottomSheetDialog);
        this.voucher = voucher;
        this.listener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        DialogVoucherVoucherDeactivateBinding binding = DialogVoucherVoucherDeactivateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);

        String warning = getContext().getString(ResourceIds.string.ssu_tools_voucher_home_deactivate_warning_pre);
        String end = getContext().getString(ResourceIds.string.ssu_tools_voucher_home_deactivate_warning_end);
        String voucherName = voucher.name;
        // The sentence is built in a fixed order: the text before the name, then the voucher name,
        // then the text after it. Translations must therefore split around the name.
        RichText.of(warning).appendValue(voucherName).append(end).into(binding.warningText);

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        binding.deactivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the callback runs, so the dialog the listener
                // receives is already dismissed.
                dismiss();
                if (listener != null) {
                    listener.onDeactivate(voucher, DeactivateBottomDialog.this);
                }
            }
        });
    }
}
