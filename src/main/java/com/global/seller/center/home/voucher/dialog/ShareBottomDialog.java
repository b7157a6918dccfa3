/*
 * Bottom sheet that shows a voucher's share link and offers copy and share actions. buildShareUri
 * turns the stored link into a Uri, adding an https scheme when none is given. Copy puts that Uri
 * on the clipboard and shows a toast. Share hands the voucher, the Uri and the dialog to the
 * listener. Both actions log an analytics event and dismiss the sheet before doing their work.
 */
package com.global.seller.center.home.voucher.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.global.seller.center.home.databinding.DialogVoucherVoucherShareBinding;
import com.global.seller.center.home.voucher.mode.resp.ShowVoucher;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.toast.ToastUtils2;
import shared.seller.app.base.home.voucher.track.ShareAnalytics;
import app.resources.ResourceIds;

@SuppressWarnings("WeakerAccess")
public class ShareBottomDialog extends BottomSheetDialog {

    private final ShowVoucher voucher;
    /**
     * May be null; the share button then only tracks the event and dismisses.
     */
    private final OnShareClickListener listener;

    public interface OnShareClickListener {

        void onShare(ShowVoucher voucher, Uri shareUri, Dialog dialog);
    }

    public ShareBottomDialog(@NonNull Context context, ShowVoucher voucher, OnShareClickListener listener) {
        super(context, ResourceIds.style.Theme_Radius_BottomSheetDialog);
        this.voucher = voucher;
        this.listener = listener;
    }

    private Uri buildShareUri() {
        String shareUrl = voucher.shareUrl;
        if (TextUtils.isEmpty(shareUrl)) {
            return null;
        }
        if (!shareUrl.startsWith("https://") && !shareUrl.startsWith("http://")) {
            shareUrl = "https://" + shareUrl;
        }
        return Uri.parse(shareUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DialogVoucherVoucherShareBinding binding = DialogVoucherVoucherShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);

        // Shows the stored text unchanged; the scheme is only added when the Uri is built.
        binding.shareUrl.setText(voucher.shareUrl);
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareAnalytics.trackCopy();
                dismiss();
                ClipboardManager clipboard = ContextCompat.getSystemService(getContext(), ClipboardManager.class);
                // With no clipboard service or no share URL, the sheet is already closed and no
                // toast is shown.
                Uri shareUri = buildShareUri();
                if (clipboard == null || shareUri == null) {
                    return;
                }
                // newRawUri puts the Uri itself into the clip, with "Share Url" as the clip label.
                clipboard.setPrimaryClip(ClipData.newRawUri("Share Url", shareUri));
                ToastUtils2.showShortResToast(getContext(), ResourceIds.string.ssu_tools_voucher_copy_succeed);
            }
        });
        binding.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareAnalytics.trackShare();
                dismiss();
                if (listener != null) {
                    // The Uri is null when the voucher has no share link, and the listener
                    // receives it that way.
                    listener.onShare(voucher, buildShareUri(), ShareBottomDialog.this);
                }
            }
        });
    }
}
