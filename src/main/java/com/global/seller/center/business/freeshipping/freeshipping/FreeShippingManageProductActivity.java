/*
 * Lists the SKUs of a free-shipping promotion inside the shared product-selection screen, lets the
 * user delete them and returns the deleted ids. handleExtraView sets up state from the
 * "data_current" detail and an optional "data_new" list. Each deletion moves an id from those
 * lists into deleteSkuIds and reloads by querying the model with the remaining ids. doActionSubmit
 * returns deleteSkuIds under RESULT_CODE_DELETE. The three lists are created only in
 * handleExtraView, so it must run before the other overrides touch them.
 */
package com.global.seller.center.business.freeshipping.freeshipping;

import android.content.Intent;

import com.global.seller.center.business.freeshipping.freeshipping.model.FreeShippingSelectProductModel;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailResponse;
import com.global.seller.center.middleware.ui.view.productview.CommonSelectProductActivity;
import com.global.seller.center.middleware.ui.view.productview.CommonSelectProductListView;
import com.global.seller.center.middleware.ui.view.productview.dto.CommonSelectProductItemData;
import com.global.seller.center.middleware.ui.view.productview.model.ICommonSelectProductModel;

import app.platform.core.common.module.res.FreeShippingResourceIds;
import app.module.business.promotion.shipping.freeshipping.edit.action.FreeShippingRequestCodes;
import shared.seller.base.module.middleware.ui.CommonSelectProductResources;

import java.util.ArrayList;
import java.util.List;

public class FreeShippingManageProductActivity extends CommonSelectProductActivity implements CommonSelectProductListView.DeleteProductItemListener {


    private FreeShippingDetailResponse currentData;

    private List<String> currentSkuIds;

    private List<String> deleteSkuIds;

    private List<String> newAddedSkuIds;

    /**
     * Keeps the part after the dash of a combined id and passes plain ids through. For example,
     * "12-34" gives "34" and "56" gives "56", while "1-2-3" splits into three parts and is
     * dropped. A null list gives an empty list.
     */
    private List<String> obtainOriginalSkuIds(List<String> skuIds) {
        List<String> idArray = new ArrayList<>();
        if (skuIds == null) {
            return idArray;
        }
        for (int i=0; i<skuIds.size(); i++) {
            String id = skuIds.get(i);
            if (id.contains("-")) {
                String[] items = id.split("-");
                if (items != null && items.length == 2) {
                    idArray.add(items[1]);
                }
            } else {
                idArray.add(id);
            }
        }
        return idArray;
    }

    private void refreshSelectNum() {
        // Example: with 5 current SKUs, deleting 2 gives 3 + 2 = 5, so deletions taken from
        // currentSkuIds leave the count unchanged; newAddedSkuIds is not counted.
        int resultNum = currentSkuIds.size() + deleteSkuIds.size();
        selectProductView.setSelectLineActionText(String.format(this.getString(CommonSelectProductResources.StringRes.common_select_product_view_selected_num), resultNum + ""));
    }

    @Override
    public boolean deleteItem(int position, CommonSelectProductItemData data) {
        // Returns false on every path; the reload at the end queries only the ids still in
        // currentSkuIds and newAddedSkuIds.
        if (data == null) {
            return false;
        }
        // Deleting the same id again is ignored, so deleteSkuIds holds no duplicates.
        if (deleteSkuIds.contains(data.obtainProductIdAndSkuId())) {
            return false;
        }
        deleteSkuIds.add(data.obtainProductIdAndSkuId());
        if (currentSkuIds.contains(data.obtainProductIdAndSkuId())) {
            // remove(Object) drops only the first matching entry.
            currentSkuIds.remove(data.obtainProductIdAndSkuId());
        }
        //newAddedSkuIds 可能包含了数据，如果有的话，需要删除
        if (newAddedSkuIds.contains(data.obtainProductIdAndSkuId())) {
            newAddedSkuIds.remove(data.obtainProductIdAndSkuId());
        }
        doSearchProductList(false);
        return false;
    }

    @Override
    public void doActionSubmit() {
        ArrayList<String> deleteSkuIdArray = new ArrayList<>();
        // Copied into an ArrayList, which is Serializable, so it can go into the result intent.
        // Ids stay in the combined form given by obtainProductIdAndSkuId, and the caller must
        // check for RESULT_CODE_DELETE, not RESULT_CODE_OK.
        deleteSkuIdArray.addAll(deleteSkuIds);
        Intent data = new Intent();
        data.putExtra("delete_sku", deleteSkuIdArray);
        setResult(FreeShippingRequestCodes.RESULT_CODE_DELETE, data);
        finish();
    }

    @Override
    public void doSearchProductList(boolean loadMore) {
        // loadMore is not used: each call queries the full remaining id list in one request,
        // current ids first and then new ones, stripped by obtainOriginalSkuIds. Other model types
        // leave the list unchanged.
        List<String> skuIds = new ArrayList<>();
        if (model == null) {
            return;
        }
        if (model instanceof  FreeShippingSelectProductModel) {//是处理FreeShippingSelectProductModel的情况
            skuIds.addAll(currentSkuIds);
            skuIds.addAll(newAddedSkuIds);
            List<String> fixedSkuIds = obtainOriginalSkuIds(skuIds);
            ((FreeShippingSelectProductModel)model).querySkuByIds(fixedSkuIds);
        }
    }

    @Override
    public void handleExtraView() {
        currentData = (FreeShippingDetailResponse) getIntent().getSerializableExtra("data_current");
        if (currentData != null) {
            // Takes the detail's own list object, so deletions change currentData.skuIds in place.
            currentSkuIds = currentData.skuIds;
        }
        if (currentSkuIds == null) {
            currentSkuIds = new ArrayList<>();
        }
        deleteSkuIds = new ArrayList<>();
        newAddedSkuIds = (List<String>) getIntent().getSerializableExtra("data_new");
        if (newAddedSkuIds == null) {
            newAddedSkuIds = new ArrayList<>();
        }
        selectProductView.setDeleteProductItemListener(this);
        setActionBtText(getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_condition_edit_done));
    }

    @Override
    public void extraOperationForData(List<CommonSelectProductItemData> data) {
    }
}
