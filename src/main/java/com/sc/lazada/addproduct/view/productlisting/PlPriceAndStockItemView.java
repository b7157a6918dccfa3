/*
 * Places the price and stock section in the listing form as a fixed card with its header controls
 * hidden. It holds no content or value of its own: isEmpty always reports false, obtainValue
 * returns null, and it identifies itself with the SKU item code.
 */
package com.sc.lazada.addproduct.view.productlisting;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import shared.res.app.base.R;

public class PlPriceAndStockItemView extends BasePlItemView {
    public PlPriceAndStockItemView(@NonNull Context context) {
        this(context, null);
    }

    public PlPriceAndStockItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlPriceAndStockItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_pl_sku;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setAddVisible(false);
        setEditVisible(false);
        // Hiding the status also makes the base class show the tip.
        setStatusVisible(false);
    }

    @Override
    public String obtainValue() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        // Always reported as filled, so an emptiness check never flags this section.
        return false;
    }

    @Override
    public String currentItemCode() {
        return ITEM_CODE_SKU;
    }
}
