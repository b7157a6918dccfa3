/*
 * Extends the shared product picker to choose product/SKU ids for a free-shipping promotion. Two
 * lists hold the choice: currentSkuIds, taken from the "data_current" detail, and newAddSkuIds,
 * ticked on this screen. The header counter shows the sum of their sizes. Tapping the counter
 * opens a manage screen with both lists; SKUs deleted there come back through onActivityResult,
 * are removed from both lists, and the list is reloaded. doActionSubmit returns the current ids
 * followed by the new ids under "apply_to_data".
 */
package com.global.seller.center.business.freeshipping.freeshipping;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailResponse;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.view.productview.CommonSelectProductActivity;
import com.global.seller.center.middleware.ui.view.productview.CommonSelectProductListView;
import com.global.seller.center.middleware.ui.view.productview.dto.CommonSelectProductItemData;

import app.platform.core.common.module.res.FreeShippingResourceIds;
import app.module.business.promotion.shipping.freeshipping.edit.action.FreeShippingRequestCodes;
import config.NavConfig;
import lib.seller.app.core.middleware.ui.R;
import lib.seller.app.core.middleware.ui.view.select.ProductSelectHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FreeShippingSelectProductActivity extends CommonSelectProductActivity implements CommonSelectProductListView.SelectItemListener{

    private FreeShippingDetailResponse currentData;
    private TextView selectNumTv;
    private List<String> newAddSkuIds;
    /**
     * Set to the same list object as currentData.skuIds when that is present, so removals here
     * also change that detail, which is later forwarded as "data_current".
     */
    private List<String> currentSkuIds;
    @Override
    public void handleExtraView() {
        // After this method both id lists are non-null, which refreshData, refreshSelectNum,
        // doActionSubmit and selectItem rely on without checking.
        currentData = (FreeShippingDetailResponse) getIntent().getSerializableExtra("data_current");
        if (currentData != null) {
            currentSkuIds = currentData.skuIds;
        }
        if (currentSkuIds == null) {
            currentSkuIds = new ArrayList<>();
        }
        newAddSkuIds = new ArrayList<>();
        // handleSelectLine must run first because it creates selectNumTv, and refreshSelectNum
        // skips the update while that is null.
        handleSelectLine();
        refreshSelectNum();
        selectProductView.setSelectItemListener(this);
    }

    private void handleSelectLine(){
        View skuListAbove = LayoutInflater.from(this).inflate(FreeShippingResourceIds.layout.layout_above_freeshipping_sku_list, null);

        selectNumTv = skuListAbove.findViewById(FreeShippingResourceIds.id.select_view_action_tv);
        // Opens the manage screen under REQUEST_CODE_MANAGE_PRODUCT, passing the detail and the
        // newly added ids, with selection boxes, refresh and search turned off and item actions
        // shown.
        selectNumTv.setOnClickListener(v -> {
            String data_model = "com.global.seller.center.business.freeshipping.freeshipping.model.FreeShippingSelectProductModel";
            Dragon.navigation(this, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                    .path("/freeshipping/manage_product"))
                    .thenExtra()
                    .putString("data_model", data_model)
                    .putSerializable("data_current", currentData)
                    .putSerializable("data_new", (Serializable) newAddSkuIds)
                    .putBoolean("hide_item_select_box", true)
                    .putBoolean("hide_select_line", true)
                    .putBoolean("show_item_action", true)
                    .putBoolean("could_pull_up_refresh", false)
                    .putBoolean("could_pull_down_refresh", false)
                    .putBoolean("hide_search_line", true)
                    .startForResult(FreeShippingRequestCodes.REQUEST_CODE_MANAGE_PRODUCT);
        });
        addViewAboveList(skuListAbove);
    }

    /**
     * Removes each deleted id from both lists, then recounts and reloads the list. Example: delete
     * ["a"], current ["a","b"] and new ["a"] leave current ["b"], new [] and a count of 1.
     */
    private void refreshData(List<String> delete) {
        for (int i = 0; i < delete.size(); i++) {
            if (newAddSkuIds.contains(delete.get(i))) {
                newAddSkuIds.remove(delete.get(i));
            }
            if (currentSkuIds.contains(delete.get(i))) {
                currentSkuIds.remove(delete.get(i));
            }
        }
        refreshSelectNum();
        doSearchProductList(false);
    }

    private void refreshSelectNum(){
        // Counts list sizes, not distinct ids: 3 current and 2 new shows 5.
        int size = currentSkuIds.size() + newAddSkuIds.size();
        if (selectNumTv != null) {
            selectNumTv.setText(String.format(getString(R.string.common_select_product_view_selected_num), "" + size));
        }
    }

    @Override
    public void doActionSubmit() {
        // Current ids come first, then new ones; duplicates are not merged.
        ArrayList<String> selected = new ArrayList<>();
        selected.addAll(currentSkuIds);
        selected.addAll(newAddSkuIds);
        Intent intent = new Intent();
        intent.putExtra("apply_to_data", selected);
        setResult(FreeShippingRequestCodes.RESULT_CODE_SELECT_PRODUCT, intent);
        finish();
    }

    @Override
    public void extraOperationForData(List<CommonSelectProductItemData> data) {
        if (data == null || data.isEmpty() || currentSkuIds == null || newAddSkuIds == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // Ticks items whose combined product/SKU id is in either list; other items keep their
            // isSelected value.
            if (currentSkuIds.contains(data.get(i).obtainProductIdAndSkuId()) || newAddSkuIds.contains(data.get(i).obtainProductIdAndSkuId())) {
                data.get(i).isSelected = true;
            }
        }
    }

    @Override
    public void selectAll(List data, boolean isSelected) {
        ProductSelectHelper.selectAll(this, data, isSelected);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the delete-SKU result of the manage screen is handled; any other result leaves the
        // lists unchanged.
        if (requestCode == FreeShippingRequestCodes.REQUEST_CODE_MANAGE_PRODUCT && resultCode == FreeShippingRequestCodes.RESULT_CODE_DELETE_SKU) {
            try {
                // Any failure here, such as a null intent or a value of another type, is swallowed
                // and leaves both lists unchanged.
                List<String> delete = (List<String>) data.getSerializableExtra("delete_sku");
                if (delete == null) {
                    return;
                }
                refreshData(delete);

            } catch (Exception e) {

            }
        }
    }

    @Override
    public void selectItem(int position, CommonSelectProductItemData data, boolean newState) {
        if (data == null) {
            return;
        }
        // Ticking adds the id to newAddSkuIds once; unticking removes it from both lists, so an id
        // already in the promotion can be dropped here.
        if (newState) {
            if (!newAddSkuIds.contains(data.obtainProductIdAndSkuId())) {
                newAddSkuIds.add(data.obtainProductIdAndSkuId());
            }
        } else {
            if (currentSkuIds.contains(data.obtainProductIdAndSkuId())) {
                currentSkuIds.remove(data.obtainProductIdAndSkuId());
            }
            if (newAddSkuIds.contains(data.obtainProductIdAndSkuId())) {
                newAddSkuIds.remove(data.obtainProductIdAndSkuId());
            }
        }
        refreshSelectNum();
    }
}
