/*
 * Shows a bottom dialog that holds a single EditPriceAndStockSkuData row in a list and passes the
 * caller's callback to the base dialog. showManageAll sets the checked flag and the callback
 * before show. This order matters because onCreate reads checked once to switch the adapter into
 * supply price mode. getData returns the same row object the adapter edits.
 */
package com.sc.lazada.addproduct;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.bean.EditPriceAndStockSkuData;
import com.sc.lazada.addproduct.view.ManageAllPriceAndStockAdapter;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class ManageAllPriceStockDialog extends KeyboardAwareBottomDialog<EditPriceAndStockSkuData> {
    public RecyclerView recyclerView;
    public ManageAllPriceAndStockAdapter rcuAdapter;

    public boolean checked;

    @NonNull
    public final List<EditPriceAndStockSkuData> rcuData = new ArrayList<>();

    public static void showManageAll(Context context, boolean checked, Callback<EditPriceAndStockSkuData> onSaved) {
        ManageAllPriceStockDialog dialog = new ManageAllPriceStockDialog(context);
        // Must come before show(), since onCreate runs during show and reads checked only there.
        dialog.setChecked(checked);
        dialog.setCallback(onSaved);
        dialog.show();
    }

    public ManageAllPriceStockDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getTitleResId() {
        return R.string.add_product_manage_all;
    }

    @Override
    public int getContentHeight() {
        // 55% of the screen height, e.g. 1100 px on a 2000 px screen.
        return (int) (DisplayUtils.getScreenHeight() * 0.55);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.recyclerView = this.findViewById(R.id.recycler_view);

        this.rcuAdapter = new ManageAllPriceAndStockAdapter();
        // Stable IDs require the adapter to give each row a consistent getItemId.
        this.rcuAdapter.setHasStableIds(true);
        this.recyclerView.setAdapter(this.rcuAdapter);

        // Exactly one empty row is added. getData reads index 0, so it only works after onCreate
        // has filled the list.
        this.rcuData.add(new EditPriceAndStockSkuData());
        this.rcuAdapter.setSupplyPriceMode(checked);
        this.rcuAdapter.setData(this.rcuData);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_product_manage_all;
    }

    @Override
    public EditPriceAndStockSkuData getData() {
        return this.rcuData.get(0);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
