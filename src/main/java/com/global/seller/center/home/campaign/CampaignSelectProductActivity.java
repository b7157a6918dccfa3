/*
 * Lets the user pick products for one campaign scene, search them by keyword with paged
 * pull-to-refresh, and save the picks as a draft. Intent extras supply the scene id, biz type,
 * originating page and main campaign data. At start a draft query runs through DraftQueryListener,
 * which jumps to the draft page if saved products already exist. Search results from
 * SelectProductModel come back through searchProducts, which also sets currentPage for the next
 * pull-up. Saving turns the selection into request items plus a seller SKU list, then moves to the
 * draft page on success or shows the message on failure.
 */
package com.global.seller.center.home.campaign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.dto.ProductItemData;
import com.global.seller.center.home.campaign.dto.ProductItemRequestData;
import com.global.seller.center.home.campaign.dto.SelectProductData;
import com.global.seller.center.home.campaign.model.CampaignDraftModel;
import com.global.seller.center.home.campaign.model.SelectProductModel;
import com.global.seller.center.home.campaign.widget.SelectProductView;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.seller.platform.core.home.R;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import config.NavConfig;
import shared.seller.app.core.middleware.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CampaignSelectProductActivity extends AbsBaseActivity implements View.OnClickListener,
        SelectProductModel.SelectProductModelListener, TextView.OnEditorActionListener, CoPullToRefreshView.OnRefreshListener {

    /**
     * Next page to ask for: reset to 1 by a non-pull refresh and set to the returned page plus one
     * after each successful search.
     */
    private int currentPage = 1;
    /**
     * Passed as a string to searchProductList for every page request.
     */
    private String pageSize = "20";
    private SelectProductView selectProductView;
    private TextView addProductBt;
    private int bizType = 0;
    private SelectProductModel model;
    private CampaignDraftModel draftModel;
    private ImageView productSearchBt;
    private EditText inputProductName;

    private String sceneId;

    /**
     * Where this page was opened from; DraftQueryListener uses it so a page opened from the draft
     * page does not send the user straight back there.
     */
    private String originalPage;

    /**
     * Passed through unchanged to the draft page on every navigation.
     */
    private CampaignMainInfoData mainInfoData;


    /**
     * initView must run before initData, because initData calls resetViewByBiz and refreshData,
     * which read selectProductView and inputProductName.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_campaign_select_product);
        initView();
        initData();
    }

    /**
     * Does nothing when the view returns null or an empty selection; otherwise it saves, and the
     * callback decides between navigation and a toast.
     */
    private void handleAddProduct() {

        List<ProductItemData> selected = selectProductView.obtainSelectedItems();

        if (selected != null && !selected.isEmpty()) {
            //保存选择商品
            List<ProductItemRequestData> products = handleRequestProduct(selected);
            // Built from the same selection, so it has one SKU per request item, in the same
            // order.
            List<String> skus = handleSkus(selected);
            model.saveDraft(sceneId, products, skus, (success, message) -> {
                if (success) {
                    // Forwards the same main data, scene id and biz type this page received, so
                    // the draft page shows the same scene.
                    Dragon.navigation(getApplicationContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                            .path("/campaign/campaign_join_draft"))
                            .thenExtra()
                            .putSerializable(CampaignArgs.KEY_MAIN_INFO_DATA, mainInfoData)
                            .putString(CampaignArgs.KEY_SCENE_ID, sceneId)
                            .putInt(CampaignArgs.KEY_BIZ_TYPE, bizType)
                            .start();
                    // Closing this page means going back from the draft page does not return to
                    // the selection list.
                    finish();
                } else {
                    ToastUtils.showToast(this, message);
                }
            });

        }
    }


    /**
     * Builds one request item per selected product, in selection order, copying only
     * recommendProduct and skuId.
     */
    private List<ProductItemRequestData> handleRequestProduct(List<ProductItemData> productSelected) {
        List<ProductItemRequestData> requestData = new ArrayList<>();
        for (int index = 0; index < productSelected.size(); index++) {
            ProductItemRequestData item = new ProductItemRequestData();
            item.recommendProduct = productSelected.get(index).recommendProduct;
            item.skuId = productSelected.get(index).skuId;
            requestData.add(item);
        }
        return requestData;
    }


    /**
     * Collects each selected product's sellerSku in selection order, so index i matches item i of
     * handleRequestProduct's result.
     */
    private List<String> handleSkus(List<ProductItemData> productSelected) {
        List<String> result = new ArrayList<>();
        for (int index = 0; index < productSelected.size(); index++) {
            result.add(productSelected.get(index).sellerSku);
        }
        return result;
    }


    private void initData() {
        sceneId = getIntent().getStringExtra(CampaignArgs.KEY_SCENE_ID);
        // A missing biz type reads as 0.
        bizType = getIntent().getIntExtra(CampaignArgs.KEY_BIZ_TYPE, 0);
        originalPage = getIntent().getStringExtra(CampaignArgs.KEY_ORIGINAL_PAGE);
        mainInfoData = (CampaignMainInfoData) getIntent().getSerializableExtra(CampaignArgs.KEY_MAIN_INFO_DATA);
        model = new SelectProductModel();
        model.setListener(this);
        draftModel = new CampaignDraftModel();
        // Runs after the models exist and before the first search, so the view knows the biz type
        // when data arrives.
        resetViewByBiz();
        queryHaveDraftOrNot();
        refreshData(false);
    }

    /**
     * Picks the query by biz type: RDH biz types ask SelectProductModel, and all other biz types
     * ask CampaignDraftModel with currentPage, which is still 1 at this point.
     */
    private void queryHaveDraftOrNot() {
        DraftQueryListener modelListener = new DraftQueryListener();
        modelListener.setOriginalPage(originalPage);
        if (CampaignArgs.isRdhBizType(bizType)) {
            model.obtainRDHProducts(sceneId, "101", 1, 20, modelListener, false);
        } else if (CampaignArgs.isDraftBizType(bizType)) {
            draftModel.obtainDraftProducts(sceneId, currentPage, 1, modelListener, false);
        } else {
            draftModel.obtainDraftProducts(sceneId, currentPage, 1, modelListener, false);
        }
    }

    // Opens the draft page when products were already saved, unless this page was opened from there.
    public class DraftQueryListener implements SelectProductModel.SelectProductModelListener {

        /**
         * Starts as an empty string; the setter can replace it with null when the intent had no
         * extra, and TextUtils.equals accepts null.
         */
        private String originalPage = "";

        public void setOriginalPage(String originalPage) {
            this.originalPage = originalPage;
        }

        /**
         * Only a successful reply with at least one product counts as an existing draft; empty or
         * failed replies leave the user on this page.
         */
        @Override
        public void searchProducts(boolean success, SelectProductData data, String message, boolean pull) {
            if (success && data != null && data.listData != null && !data.listData.isEmpty()) {

                // When this page was opened from the draft page, it stays open instead of sending
                // the user back there.
                if (TextUtils.equals(originalPage, CampaignArgs.ORIGINAL_JOIN_DRAFT)) {
                    return;
                }
                Dragon.navigation(getApplicationContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                        .path("/campaign/campaign_join_draft"))
                        .thenExtra()
                        .putSerializable(CampaignArgs.KEY_MAIN_INFO_DATA, mainInfoData)
                        .putString(CampaignArgs.KEY_SCENE_ID, sceneId)
                        .putInt(CampaignArgs.KEY_BIZ_TYPE, bizType)
                        .start();

                finish();
            }

        }
    }


    private void resetViewByBiz() {
        selectProductView.setBizType(bizType);
        selectProductView.setOriginal(CampaignArgs.ORIGINAL_SELECT_PRODUCT);
    }

    private void initView() {
        selectProductView = findViewById(R.id.campaign_select_product_view);
        selectProductView.setType(1);
        addProductBt = findViewById(R.id.campaign_select_product_submit_bt);
        // The submit button saves the current selection through handleAddProduct.
        addProductBt.setOnClickListener((v) -> {
            handleAddProduct();
        });

        inputProductName = findViewById(R.id.campaign_select_product_search_edit);
        inputProductName.setOnEditorActionListener(this);
        productSearchBt = findViewById(R.id.campaign_select_product_search_bt);
        productSearchBt.setOnClickListener(this);

        // Pull-down and pull-up on the product view reach onPullDown and onPullUp below.
        selectProductView.setRefreshListener(this);

        selectProductView.setSelectListener(selectedCount -> {

        });
    }

    @Override
    public void onClick(View v) {
        // Only the search button is registered with this listener, so other views never reach this
        // branch.
        if (v == productSearchBt) {
            refreshData(false);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the event unconsumed, so the input method still runs its default
        // handling after the search starts.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            refreshData(false);
        }
        return false;
    }

    /**
     * A pull-up keeps currentPage, which already points past the last loaded page; anything else
     * restarts at page 1. The keyword is read fresh from the text box each time, so an empty box
     * searches with an empty keyword.
     */
    public void refreshData(boolean pull) {
        if (!pull) {
            currentPage = 1;
        }
        String keyword = inputProductName.getText().toString();
        model.searchProductList(sceneId, keyword, currentPage, pageSize, pull);
    }


    /**
     * Always ends the refresh indicator, even on failure, so the spinner never stays visible.
     */
    @Override
    public void searchProducts(boolean success, SelectProductData data, String message, boolean pull) {
        selectProductView.setCompleteRefresh("");
        // A fresh load replaces the list, so select-all is cleared first; pull-ups keep it as it
        // was.
        if (!pull) {
            selectProductView.setSelectAll(false);
        }
        if (success && data != null) {
            // Example: if the server returns page 3, the next pull-up asks for page 4.
            currentPage = data.currentPage + 1;
            selectProductView.setData(data.listData, pull);
            // After a non-empty pull-up page, only the select-all box is set to false.
            if (data.listData != null && !data.listData.isEmpty() && pull) {
                selectProductView.setSelectAllBoxOnly(false);
            }
        } else {
            ToastUtils.showToast(this, message);
        }
    }

    /**
     * Each return to the foreground reloads from page 1 with whatever keyword is in the box.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData(false);
    }

    @Override
    public void onPullDown() {
        refreshData(false);
    }

    @Override
    public void onPullUp() {
        refreshData(true);
    }
}
