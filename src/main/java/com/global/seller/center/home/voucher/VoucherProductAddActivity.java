/*
 * Lets the user pick products and returns the chosen SKU ids as a set. The set is seeded from
 * VoucherProductManagerActivity.KEY_SKU_IDS in the launching intent and returned whole under the
 * same key on submit. Select and select-all events add or remove ids. Each loaded page marks rows
 * whose ids are already in the set as selected.
 */
package com.global.seller.center.home.voucher;

import android.content.Intent;

import androidx.collection.ArraySet;

import com.global.seller.center.middleware.ui.view.productview.CommonSelectProductActivity;
import com.global.seller.center.middleware.ui.view.productview.CommonSelectProductListView;
import com.global.seller.center.middleware.ui.view.productview.dto.CommonSelectProductItemData;

import java.util.ArrayList;
import java.util.List;

public class VoucherProductAddActivity extends CommonSelectProductActivity implements CommonSelectProductListView.SelectItemListener {

    /**
     * A set, so repeated selections of one SKU collapse and ids chosen on other pages are kept.
     */
    private final ArraySet<String> mSkuIds = new ArraySet<>();

    @Override
    public void handleExtraView() {
        super.handleExtraView();

        ArrayList<String> skuIds = getIntent().getStringArrayListExtra(VoucherProductManagerActivity.KEY_SKU_IDS);
        if (skuIds!=null) mSkuIds.addAll(skuIds);

        selectProductView.setSelectItemListener(this);
    }

    @Override
    public void doActionSubmit() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(VoucherProductManagerActivity.KEY_SKU_IDS, new ArrayList<>(mSkuIds));
        setResult(RESULT_OK, intent);
        // Closes through back press after the result is set.
        onBackPressed();
    }

    @Override
    public void selectItem(int selectNum, CommonSelectProductItemData item, boolean isSelect) {
        if (isSelect) {
            mSkuIds.add(item.skuId);
        } else {
            mSkuIds.remove(item.skuId);
        }
    }

    @Override
    public void obtainSelectNum(int total) {
        // Reports the set size rather than the count passed in, so ids passed in or chosen on
        // earlier pages are included.
        super.obtainSelectNum(mSkuIds.size());
    }

    @Override
    public void selectAll(List<CommonSelectProductItemData> data, boolean isSelect) {
        if (data != null) {
            for (CommonSelectProductItemData item : data) {
                if (isSelect) {
                    mSkuIds.add(item.skuId);
                } else {
                    mSkuIds.remove(item.skuId);
                }
            }
        }
    }

    @Override
    public void extraOperationForData(List<CommonSelectProductItemData> data) {
        if (data == null || data.isEmpty()) return;
        if (mSkuIds == null) return;

        for (int i = 0; i < data.size(); i++) {
            // Pre-ticks rows already chosen, so a reloaded page shows earlier picks.
            if (mSkuIds.contains(data.get(i).skuId)) {
                data.get(i).isSelected = true;
            }
        }
    }
}
