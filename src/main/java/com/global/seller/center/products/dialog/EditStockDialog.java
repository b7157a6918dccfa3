/*
 * Stock-editing dialog that adds one StockView row per SKU to the shared content layout, without
 * the special-settings toggle. When there are at least two SKUs, a "same stock" switch can attach
 * a text watcher to every row. The watcher copies the stock typed in that row onto the SKUs of all
 * the other rows. On submit, calculate runs on each SKU before the list goes to the presenter with
 * the boolean set to false. Success shows a stock toast before the base handling.
 */
package com.global.seller.center.products.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.global.seller.center.products.beans.EditStockSku;
import com.global.seller.center.products.beans.OptValue;
import com.global.seller.center.products.beans.Product;
import com.global.seller.center.products.beans.TabItem;
import com.global.seller.center.products.widget.StockView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import app.seller.center.shared.products.ProductsRes;
import app.seller.shared.common.ui.drawable.SpaceDividerDrawable;
import app.toast.ToastUtils2;

public class EditStockDialog extends EditDialog<EditStockSku> {

    /**
     * Mirrors the switch so that a repeated callback with the same state does not reinstall or
     * clear the watchers.
     */
    private boolean linked;

    public EditStockDialog(@NonNull Context context, TabItem.DataSource tab, Product product, OptValue<EditStockSku> optValue, int position) {
        super(context, tab, product, optValue, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding.sameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (linked == isChecked) {
                    return;
                }
                linked = isChecked;

                final int childCount = binding.content.getChildCount();

                // While linked, an edit in one row is copied to all other rows
                if (isChecked) {
                    for (int i = 0; i < childCount; i++) {
                        StockView stockView = (StockView) binding.content.getChildAt(i);
                        // Each row's watcher names that row as its source, so typing is copied to
                        // the others but not back into itself.
                        stockView.setTextWatcher(new StockTextWatcher(stockView));
                    }
                } else {
                    for (int i = 0; i < childCount; i++) {
                        StockView stockView = (StockView) binding.content.getChildAt(i);
                        // Clearing the watchers stops copying, and stock values already copied
                        // remain.
                        stockView.setTextWatcher(null);
                    }
                }
            }
        });
        binding.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    showLoading();
                    // Each SKU's calculate runs just before sending, after all typing and copying
                    // has been written into the SKUs.
                    for (EditStockSku sku : optValue.sku) {
                        sku.calculate();
                    }
                    presenter.submitEdit(getContext(), false, tab.name, product.tab, product.id, optValue.sku);
                }
            }
        });

        binding.titleTv.setText(ProductsRes.StringRes2.products_edit_stock);
        binding.switchNameTv.setText(ProductsRes.StringRes2.products_set_same_stock);
        // The switch appears only with two or more SKUs, since one SKU has nothing to copy to.
        binding.switchLayout.setVisibility(optValue.sku.size() > 1 ? View.VISIBLE : View.GONE);
        // The stock dialog has no special settings, so the toggle from the shared layout is hidden
        // and the spacing stays fixed at 20dp.
        binding.specialSettingsTv.setVisibility(View.GONE);
        binding.content.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        binding.content.setDividerDrawable(new SpaceDividerDrawable(0, DisplayUtils.dpToPx(20)));

        for (int i = 0; i < optValue.sku.size(); i++) {
            EditStockSku sku = optValue.sku.get(i);
            StockView stockView = new StockView(getContext());
            stockView.bindSku(sku);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            binding.content.addView(stockView, lp);
        }
    }

    @Override
    public void submitSuccess(long productId) {
        // The toast is shown before the base submitSuccess dismisses the dialog.
        ToastUtils2.showShortResToast(getContext(), ProductsRes.StringRes2.update_stock_success);
        super.submitSuccess(productId);
    }

    // Copies the stock typed in the source row to every other row, empty input counts as "0"
    public class StockTextWatcher implements TextWatcher {
        private final View source;

        private StockTextWatcher(View source) {
            this.source = source;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s == null ? null : s.toString().trim();
            // Clearing the source row, or leaving only spaces in it, therefore sets every other
            // row to "0" rather than blank.
            if (value == null || value.length() == 0) {
                value = "0";
            }
            final int childCount = binding.content.getChildCount();
            for (int i = 0; i < childCount; i++) {
                StockView stockView = (StockView) binding.content.getChildAt(i);
                if (stockView != source) {
                    // The value is stored as text on each other row's SKU; it is turned into a
                    // number only where calculate handles it at submit.
                    stockView.getSku().setCurrentStockDesc(value);
                    stockView.notifySkuChanged();
                }
            }
        }
    }
}
