/*
 * Offers two ways to share a product: its product page URL, or a voucher flow delegated to the
 * share service. Each click handler runs its share action and then dismisses the dialog, and the
 * close button dismisses it without sharing.
 */
package com.sc.lazada.share.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.share.api.ProductInfo;
import com.shop.sellercenter.R;

import service.ServiceLocator;

public class ShareTypeDialog extends BaseShareDialog {

    public Context context;
    public ProductInfo productInfo;

    public ShareTypeDialog(@NonNull Context context, ProductInfo productInfo) {
        super(context);
        this.context = context;
        this.productInfo = productInfo;
    }

    /**
     * Must run after setContentView in onCreate, because findViewById looks these views up in the
     * inflated layout.
     */
    public final void initClickListeners() {
        findViewById(R.id.share_type_product).setOnClickListener(this::onProductShareClick);
        findViewById(R.id.share_type_voucher).setOnClickListener(this::onVoucherShareClick);
        findViewById(R.id.close_btn).setOnClickListener(this::onCloseClick);
    }

    /**
     * The dialog is dismissed even when shareProduct skipped sharing because a precondition
     * failed.
     */
    private void onProductShareClick(View v) {
        shareProduct();
        dismiss();
    }

    private void onVoucherShareClick(View v) {
        shareVoucher();
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Shares only when the share service exists, productInfo is non-null and productUrl is
     * non-empty; otherwise it silently does nothing. The title string comes from the dialog's own
     * context, while the share call receives the constructor's context.
     */
    public final void shareProduct() {
        IShareService iShareService = ServiceLocator.getInstance().getService(IShareService.class);
        if (iShareService != null && productInfo != null && !TextUtils.isEmpty(productInfo.productUrl)) {
            String title = getContext().getResources().getString(R.string.global_onboarding_voucher_share_title);
            iShareService.shareUrl(context,
                    productInfo.productUrl,
                    3000,
                    title,
                    productInfo.imgUrl,
                    "",
                    "");
        }
    }

    /**
     * Requires a non-empty productId rather than a URL, since the voucher flow works from the
     * product id; the whole ProductInfo is passed through.
     */
    public final void shareVoucher() {
        IShareService iShareService = ServiceLocator.getInstance().getService(IShareService.class);
        if (iShareService != null && productInfo != null && !TextUtils.isEmpty(productInfo.productId)) {
            iShareService.shareVoucher(context, productInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_share_type);

        initClickListeners();
    }

}
