/*
 * Price-editing dialog that adds one PriceView row per SKU to the shared content layout. A
 * "special settings" toggle shows or hides the special-price fields in every row and changes the
 * row spacing. When there are at least two SKUs, a "same price" switch can attach listeners to
 * every row. These listeners copy a price, special price or date edited in one row onto the SKU
 * objects of all the other rows. Submit sends the SKU list to the presenter with the boolean set
 * to true, and success shows a price toast before the base success handling.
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

import com.global.seller.center.products.beans.EditPriceSku;
import com.global.seller.center.products.beans.OptValue;
import com.global.seller.center.products.beans.Product;
import com.global.seller.center.products.beans.TabItem;
import com.global.seller.center.products.widget.PriceView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import app.locale2.CountryLocale;
import app.seller.center.shared.products.ProductsRes;
import app.seller.shared.common.ui.drawable.SpaceDividerDrawable;
import app.toast.ToastUtils2;

public class EditPriceDialog extends EditDialog<EditPriceSku> {

    /**
     * Starts false, so rows first appear without special-price fields and with 20dp spacing; the
     * click handler flips it.
     */
    private boolean specialVisible;
    /**
     * Mirrors the switch so that a repeated callback with the same state does not reinstall or
     * clear the listeners.
     */
    private boolean linked;

    public EditPriceDialog(@NonNull Context context, TabItem.DataSource tab, Product product, OptValue<EditPriceSku> optValue, int position) {
        super(context, tab, product, optValue, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding.specialSettingsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every child is cast to PriceView, which holds as long as content contains only
                // the rows added at the end of onCreate.
                final int childCount = binding.content.getChildCount();
                if (specialVisible) {
                    binding.specialSettingsTv.setSelected(false);
                    binding.specialSettingsTv.setText(ProductsRes.StringRes2.products_view_special_settings);
                    // The spacing is 20dp with special fields hidden and 16dp with them shown, the
                    // same values used in the initial setup below.
                    binding.content.setDividerDrawable(new SpaceDividerDrawable(0, DisplayUtils.dpToPx(20)));
                } else {
                    binding.specialSettingsTv.setSelected(true);
                    binding.specialSettingsTv.setText(ProductsRes.StringRes2.products_hide_special_settings);
                    binding.content.setDividerDrawable(new SpaceDividerDrawable(0, DisplayUtils.dpToPx(16)));
                }

                for (int i = 0; i < childCount; i++) {
                    PriceView priceView = (PriceView) binding.content.getChildAt(i);
                    // The rows get the new state, !specialVisible, before the flag itself is
                    // flipped below.
                    priceView.setSpecial(!specialVisible);
                }

                specialVisible = !specialVisible;
            }
        });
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
                        PriceView priceView = (PriceView) binding.content.getChildAt(i);
                        // Each row gets its own listeners with itself as the source, so a copy
                        // never writes back into the row being edited.
                        priceView.setTextWatcher(new PriceTextWatcher(priceView, false));

                        priceView.setSpecialTextWatcher(new PriceTextWatcher(priceView, true));
                        priceView.setOnDateChangedListener(new DateChangeListener(priceView));
                    }
                } else {
                    for (int i = 0; i < childCount; i++) {
                        PriceView priceView = (PriceView) binding.content.getChildAt(i);
                        // Detaching stops further copying, but values already copied stay in the
                        // other rows' SKUs.
                        priceView.setTextWatcher(null);
                        priceView.setSpecialTextWatcher(null);
                        priceView.setOnDateChangedListener(null);
                    }
                }
            }
        });
        binding.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // The loading state stays until the presenter calls submitError or
                    // submitSuccess, both of which hide it.
                    showLoading();
                    // The boolean is true here and false in the stock dialog; the tab names and
                    // product id go along with the SKU list held by optValue.
                    presenter.submitEdit(getContext(), true, tab.name, product.tab, product.id, optValue.sku);
                }
            }
        });

        binding.titleTv.setText(ProductsRes.StringRes2.products_edit_price);
        binding.switchNameTv.setText(ProductsRes.StringRes2.products_set_same_price);
        // With a single SKU there is no other row to copy to, so the switch is hidden.
        binding.switchLayout.setVisibility(optValue.sku.size() > 1 ? View.VISIBLE : View.GONE);
        binding.specialSettingsTv.setVisibility(View.VISIBLE);
        binding.specialSettingsTv.setSelected(specialVisible);
        binding.specialSettingsTv.setText(specialVisible ?
                ProductsRes.StringRes2.products_hide_special_settings :
                ProductsRes.StringRes2.products_view_special_settings
        );
        binding.content.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        if (specialVisible) {
            binding.content.setDividerDrawable(new SpaceDividerDrawable(0, DisplayUtils.dpToPx(16)));
        } else {
            binding.content.setDividerDrawable(new SpaceDividerDrawable(0, DisplayUtils.dpToPx(20)));
        }
        // Rows are added in SKU list order, each showing the locale's currency code and the
        // current special-fields state.
        for (int i = 0; i < optValue.sku.size(); i++) {
            EditPriceSku sku = optValue.sku.get(i);
            PriceView priceView = new PriceView(getContext());
            priceView.setCurrency(CountryLocale.getCurrencyCode());
            priceView.setSpecial(specialVisible);
            priceView.bindSku(sku);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            binding.content.addView(priceView, lp);
        }
    }

    @Override
    public void submitSuccess(long productId) {
        // The toast comes first because the base submitSuccess dismisses the dialog.
        ToastUtils2.showShortResToast(getContext(), ProductsRes.StringRes2.update_price_success);
        super.submitSuccess(productId);
    }

    // Copies the price typed in the source row to every other row
    public class PriceTextWatcher implements TextWatcher {
        private final View source;
        private final boolean specialPrice;

        private PriceTextWatcher(View source, boolean specialPrice) {
            this.source = source;
            this.specialPrice = specialPrice;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Surrounding spaces are dropped, so " 12.5 " is copied as "12.5".
            String value = s == null ? null : s.toString().trim();
            final int childCount = binding.content.getChildCount();
            // An edit in the special-price field is written to salePrice, and an edit in the
            // normal field to skuPrice.
            if (specialPrice) {
                for (int j = 0; j < childCount; j++) {
                    PriceView priceView = (PriceView) binding.content.getChildAt(j);
                    if (priceView != source) {
                        priceView.getSku().salePrice = value;
                        priceView.notifySkuChanged();
                    }
                }
            } else {
                for (int j = 0; j < childCount; j++) {
                    PriceView priceView = (PriceView) binding.content.getChildAt(j);
                    if (priceView != source) {
                        priceView.getSku().skuPrice = value;
                        priceView.notifySkuChanged();
                    }
                }
            }
        }
    }

    // Copies the special price start or end date from the source row to every other row
    public class DateChangeListener implements PriceView.OnDateChangedListener {
        private final View source;

        private DateChangeListener(View source) {
            this.source = source;
        }

        @Override
        public void onDateChanged(boolean isStart, long time) {
            final int childCount = binding.content.getChildCount();
            if (isStart) {
                for (int j = 0; j < childCount; j++) {
                    PriceView priceView = (PriceView) binding.content.getChildAt(j);
                    if (priceView != source) {
                        priceView.getSku().setStart(time);
                        priceView.notifySkuChanged();
                    }
                }
            } else {
                for (int j = 0; j < childCount; j++) {
                    PriceView priceView = (PriceView) binding.content.getChildAt(j);
                    if (priceView != source) {
                        priceView.getSku().setEnd(time);
                        priceView.notifySkuChanged();
                    }
                }
            }
        }
    }
}
