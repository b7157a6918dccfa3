/*
 * A non-hideable bottom-sheet dialog base for editing the SKUs of one product, which subclasses
 * fill with one row per SKU and submit through an EditDialogPresenter. The presenter is created in
 * onCreate and disposed in onStop, and it reports back through submitError or submitSuccess. A
 * subclass's submit handler shows the loading state, and either callback hides it again. show
 * refuses to open when there is no SKU to edit. On success, the optional listener gets the product
 * and list position given at construction, and then the dialog dismisses itself.
 */
package com.global.seller.center.products.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.dialog.AutoHideSoftInputBottomDialog;
import com.global.seller.center.products.beans.OptValue;
import com.global.seller.center.products.beans.Product;
import com.global.seller.center.products.beans.TabItem;
import com.global.seller.center.products.databinding.ProductsDialogEditBinding;
import com.global.seller.center.products.presenter.EditDialogPresenter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.seller.center.shared.products.ProductsRes;
import app.toast.ToastUtils2;

public class EditDialog<T extends OptValue.Sku> extends AutoHideSoftInputBottomDialog implements EditDialogPresenter.IView {
    public final TabItem.DataSource tab;
    public final Product product;
    public final OptValue<T> optValue;
    public EditDialogPresenter presenter;
    /**
     * Row index supplied by the caller; it is never read here except to hand it back on success.
     */
    public final int position;
    public ProductsDialogEditBinding binding;

    /**
     * Optional; when null, a successful submit only dismisses the dialog.
     */
    public OnSubmitListener submitListener;

    public EditDialog(@NonNull Context context, TabItem.DataSource tab, Product product, OptValue<T> optValue, int position) {
        super(context, ProductsRes.StyleRes2.Theme_Radius_BottomSheetDialog);
        this.tab = tab;
        this.product = product;
        this.optValue = optValue;
        this.position = position;
    }

    public void setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding is inflated before super.onCreate, so subclasses can use binding right after
        // their own super.onCreate call.
        binding = ProductsDialogEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
        // Dragging the sheet down cannot dismiss it; the close button is the way out.
        getBehavior().setHideable(false);
        this.presenter = new EditDialogPresenter(this);

        binding.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expands fully on each start, so every SKU row is shown rather than just the collapsed
        // peek height.
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guarded because onCreate is where the presenter is assigned.
        if (this.presenter != null) {
            this.presenter.dispose();
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // BottomSheetDialog.setCancelable also sets the behavior's hideable flag, so it is forced
        // back to false after every call.
        getBehavior().setHideable(false);
    }

    @Override
    public void show() {
        // A null optValue, a null SKU list or an empty SKU list shows a toast instead of opening
        // the dialog.
        if (this.optValue == null || this.optValue.sku == null || this.optValue.sku.isEmpty()) {
            ToastUtils2.showShortResToast(getContext(), ProductsRes.StringRes2.products_not_find_sku);
            return;
        }
        super.show();
    }

    @Override
    public void submitError(String retMsg) {
        hideLoading();
        ToastUtils2.showShortToast(getContext(), retMsg);
    }

    @Override
    public void submitSuccess(long productId) {
        hideLoading();
        if (this.submitListener != null) {
            this.submitListener.onSubmitSuccess(this.product, this.position);
        }
        // The listener runs before dismiss, while the dialog is still showing.
        this.dismiss();
    }

    public interface OnSubmitListener {
        void onSubmitSuccess(Product product, int position);
    }
}
