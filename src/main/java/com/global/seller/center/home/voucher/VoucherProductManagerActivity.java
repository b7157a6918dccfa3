/*
 * Lists the SKUs attached to a voucher and lets the user remove them one by one or in bulk, or
 * open VoucherProductAddActivity to add more. mSkuIds holds the attached ids and mSelectedIds the
 * ids ticked for bulk removal. Each removal or addition that changes mSkuIds is written into
 * mResult and set as the OK result, so the caller receives the latest list when this screen
 * closes. The list is fetched by asking VoucherSelectProductModel for exactly the ids in mSkuIds,
 * and a keyword filter is applied locally before display.
 */
package com.global.seller.center.home.voucher;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArraySet;
import androidx.core.content.ContextCompat;

import com.global.seller.center.home.voucher.model.VoucherSelectProductModel;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.view.productview.CommonSelectProductActivity;
import com.global.seller.center.middleware.ui.view.productview.CommonSelectProductListView;
import com.global.seller.center.middleware.ui.view.productview.dto.CommonSelectProductItemData;

import lib.app.core.common.home.R;
import config.NavConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VoucherProductManagerActivity extends CommonSelectProductActivity implements CommonSelectProductListView.SelectItemListener {

    private static final int REQUEST_ADD_PRODUCTS = 100;

    /**
     * Ids currently attached; the source for every query and every result.
     */
    private final ArraySet<String> mSkuIds = new ArraySet<>();

    /**
     * Ids ticked for bulk removal; always handled separately from mSkuIds.
     */
    private final ArraySet<String> mSelectedIds = new ArraySet<>();

    /**
     * One reused intent, so each setResult call overwrites the same extra.
     */
    private final Intent mResult = new Intent();

    public static final String KEY_SKU_IDS = "key_sku_ids";

    @Override
    public void handleExtraView() {
        ArrayList<String> skuIds = getIntent().getStringArrayListExtra(KEY_SKU_IDS);
        if (skuIds!=null)mSkuIds.addAll(skuIds);

        selectProductView.setDeleteProductItemListener(this);
        selectProductView.setSelectItemListener(this);

        selectProductView.setSelectLineActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // removeAll is true only if some id was actually removed; only then are the result
                // and rows updated and, with no rows left, the empty view shown. The ticks and
                // action colour are reset either way.
                if(mSkuIds.removeAll(mSelectedIds)){
                    setResult();
                    selectProductView.removeAllSelectedItemData();
                    List<CommonSelectProductItemData> data = selectProductView.getData();
                    int count = (data==null?0:data.size());
                    if (count<=0) {
                        setEmptyOrErrorView(true, false);
                    }
                }
                mSelectedIds.clear();
                obtainSelectNum(0);
            }
        });

        selectProductView.setSelectLineActionText(getString(R.string.ssu_tools_voucher_products_delete_all));
        setActionBtText(getString(R.string.ssu_tools_voucher_add_more_products));
    }

    private void setResult() {
        ArrayList skuIds = new ArrayList(mSkuIds);
        mResult.putStringArrayListExtra(KEY_SKU_IDS, skuIds);
        setResult(RESULT_OK, mResult);
    }

    @Override
    public void obtainSelectNum(int total) {
        // The argument is ignored; the colour depends only on whether any id is ticked.
        if(mSelectedIds.isEmpty()){
            selectProductView.setSelectActionTvTextColor(ContextCompat.getColor(this,R.color.voucher_delete_all));
        }else {
            selectProductView.setSelectActionTvTextColor(ContextCompat.getColor(this,R.color.main_color));
        }
    }

    @Override
    public void doActionSubmit() {
        // Passes the current ids so the picker opens with them preselected; mResult is updated but
        // not set as the result here.
        ArrayList skuIds = new ArrayList(mSkuIds);
        mResult.putStringArrayListExtra(KEY_SKU_IDS, skuIds);

        Dragon.navigation(this, NavUri.get()
                .scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("/voucher/product/add"))
                .thenExtra()
                .putString("data_model", VoucherSelectProductModel.class.getName())
                .putStringArrayList(KEY_SKU_IDS, skuIds)
                .startForResult(REQUEST_ADD_PRODUCTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only additions take effect: addAll is true only for a new id. With {a,b} attached and
        // {a,b,c} returned, c is added and the list is queried again; ids missing from the
        // returned list stay attached.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADD_PRODUCTS) {
            ArrayList<String> skuIds = data.getStringArrayListExtra(KEY_SKU_IDS);
            if (skuIds!=null && !skuIds.isEmpty()) {
                if(mSkuIds.addAll(skuIds)) {
                    setResult();
                    doSearchProductList(false);
                }
            }
        }
    }

    @Override
    public void doSearchProductList(boolean isOriginTag) {
        if (model == null) return;

        // Ignores isOriginTag and queries exactly the ids in mSkuIds.
        if (model instanceof VoucherSelectProductModel) {
            ((VoucherSelectProductModel) model).querySkuByIds(mSkuIds);
        }
    }

    @Override
    public boolean deleteItem(int adapterPosition, CommonSelectProductItemData item) {
        if (item == null) return false;
        boolean removed = mSkuIds.remove(item.skuId);
        if (removed) {
            mSelectedIds.remove(item.skuId);
            setResult();
            List<CommonSelectProductItemData> data = selectProductView.getData();
            // The count is one less than the current row count to account for this item. With 3
            // rows the title shows 2; with 1 row it shows 0 and the empty view appears.
            int count = (data==null?0:data.size()) - 1;
            if (count<=0) {
                setEmptyOrErrorView(true, false);
            }
            selectProductView.setSelectTitleText(getString(R.string.ssu_tools_voucher_products_select_all,count));
        }
        return removed;
    }

    @Override
    public void selectItem(int selectNum, CommonSelectProductItemData item, boolean isSelect) {
        if(isSelect){
            mSelectedIds.add(item.skuId);
        }else {
            mSelectedIds.remove(item.skuId);
        }
    }

    @Override
    public void selectAll(List<CommonSelectProductItemData> data, boolean isSelect) {
        // Select-all switches the rows to checkbox mode and hides their per-item action.
        selectProductView.setItemSelectBoxVisible(true);
        selectProductView.setItemActionVisible(false);
        if(data!=null){
            for (CommonSelectProductItemData item : data) {
                if(isSelect){
                    mSelectedIds.add(item.skuId);
                }else {
                    mSelectedIds.remove(item.skuId);
                }
            }
        }
    }

    @Override
    public void extraPreOperationForData(List<CommonSelectProductItemData> data) {
        // With a keyword, rows whose name lacks it are dropped and unticked, rows with a null name
        // are kept, and kept rows regain their ticks. The title then shows the count after
        // filtering.
        String keyword = getKeyword();

        if (data != null && !data.isEmpty() ) {
            if (!TextUtils.isEmpty(keyword)) {
                Iterator<CommonSelectProductItemData> it = data.iterator();
                while (it.hasNext()) {
                    CommonSelectProductItemData next = it.next();
                    if (next.skuName!=null && !next.skuName.contains(keyword)) {
                        it.remove();
                        mSelectedIds.remove(next.skuId);
                    } else {
                        if (mSelectedIds.contains(next.skuId)) {
                            next.isSelected = true;
                        }
                    }
                }
            }
            selectProductView.setSelectTitleText(getString(R.string.ssu_tools_voucher_products_select_all,data.size()));
        }else {
            selectProductView.setSelectTitleText(getString(R.string.ssu_tools_voucher_products_select_all,0));
        }
    }
}
