/*
 * Bottom sheet listing rejection reasons for one product's SKUs. onCreate builds everything from
 * the constructor fields. The title comes from the tab's content, and the close button dismisses
 * the sheet. A vertical list with 16-unit margins is fed by RejectReasonAdapter with the SKU data
 * from optValue, the tab name and the product.
 */
package com.global.seller.center.products.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.global.seller.center.globalui.dialog.BaseBottomSheetDialog;
import com.global.seller.center.globalui.recyclerview.itemdecoration.MarginItemDecoration;
import com.global.seller.center.products.adapter.RejectReasonAdapter;
import com.global.seller.center.products.beans.OptValue;
import com.global.seller.center.products.beans.Product;
import com.global.seller.center.products.beans.RejectReasonSku;
import com.global.seller.center.products.beans.TabItem.DataSource;
import com.global.seller.center.products.databinding.ProductsDialogRejectReasonBinding;

import app.seller.center.shared.products.ProductsRes;

public class RejectReasonDialog extends BaseBottomSheetDialog {
    private ProductsDialogRejectReasonBinding binding;
    private final Product product;
    private final OptValue<RejectReasonSku> skuOptValue;
    private final DataSource tab;

    public RejectReasonDialog(@NonNull Context context,
                              DataSource tab,
                              Product product,
                              OptValue<RejectReasonSku> optValue) {
        super(context, ProductsRes.StyleRes.Theme_Radius_BottomSheetDialog);
        this.tab = tab;
        this.product = product;
        this.skuOptValue = optValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inflated in onCreate, so binding is null until the dialog is created.
        this.binding = ProductsDialogRejectReasonBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        super.onCreate(savedInstanceState);
        // tab and optValue must be non-null. Both are dereferenced here without checks.
        this.binding.titleTv.setText(this.tab.content);
        this.binding.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.binding.recyclerView.addItemDecoration(new MarginItemDecoration(getContext(), 16));
        this.binding.recyclerView.setAdapter(new RejectReasonAdapter(skuOptValue.sku, this.tab.name, product));
    }
}
