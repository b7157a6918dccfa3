/*
 * Lets the seller search products and pick some to boost, capped by the leftValue count passed in
 * the launching intent. The search button, pull-down and the keyboard search action reload page 1
 * with the current keyword. Pull-up requests the next page, and obtainProductList turns each
 * returned item into list data for SelectProductView. The selection count reported by
 * SelectProductView is checked against the cap on every change and again before submitting.
 * Submitting sends the selected product ids through BoostModel, and afterBoost either closes the
 * screen after a success toast or shows the error message.
 */
package com.global.seller.center.home.nsmd;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.home.campaign.dto.ProductItemData;
import com.global.seller.center.home.campaign.widget.SelectProductView;
import com.global.seller.center.home.nsmd.dto.BoostProductItemDto;
import com.global.seller.center.home.nsmd.model.BoostModel;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import shared.seller.app.core.home.R;
import com.global.seller.center.middleware.track.TrackUtil;
import shared.seller.app.core.middleware.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardBoostSelectProductActivity extends AbsBaseActivity implements TextView.OnEditorActionListener, View.OnClickListener, BoostModel.BoostListener, CoPullToRefreshView.OnRefreshListener, SelectProductView.SelectNumListener {

    private ImageView searchBt;
    private EditText inputProductNameTv;
    private SelectProductView selectProductView;
    /**
     * The next page to request. It resets to 1 for a fresh search and advances only after a
     * successful, non-empty page.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private BoostModel boostModel;
    private TextView boostBt;
    private TextView selectedNumTv;
    private TextView maxNumTv;
    /**
     * The maximum number of products that may be boosted, read from the intent extra leftValue; it
     * is 0 when the extra is absent.
     */
    private int leftValue = 0;
    private int selectedNum = 0;
    /**
     * True when the selection exceeds leftValue; selecting exactly leftValue is allowed.
     */
    private boolean hasSelectMaxNum = false;
    private View emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_boost_select_product);
        initView();
        initData();
    }

    private void initData() {
        leftValue = getIntent().getIntExtra("leftValue", 0);
        boostModel = new BoostModel();
        // The model must exist before this first search, which sends whatever keyword the search
        // field currently holds.
        searchProductList(false);
        maxNumTv.setText("" + leftValue);
        judgetHasSelectMaxNum();
    }

    private void initView() {
        inputProductNameTv = (EditText) findViewById(R.id.boost_select_product_search_edit);
        searchBt = (ImageView) findViewById(R.id.boost_select_product_search_bt);
        selectedNumTv = (TextView) findViewById(R.id.boost_select_product_selected_num);
        maxNumTv = (TextView) findViewById(R.id.boost_select_product_maximum_num);
        selectProductView = (SelectProductView) findViewById(R.id.boost_select_product_view);
        selectProductView.setSelectedLineVisible(false);
        selectProductView.setBizType(10);
        selectProductView.setOriginal("boostProductPage");
        inputProductNameTv.setOnEditorActionListener(this);
        searchBt.setOnClickListener(this);
        selectProductView.setRefreshListener(this);
        selectProductView.setSelectListener(this);
        boostBt = (TextView) findViewById(R.id.boost_select_product_submit_bt);
        boostBt.setOnClickListener(this);
        emptyView = findViewById(R.id.boost_select_product_empty_view);
    }

    private void judgetHasSelectMaxNum() {
        // The check is strictly greater. With leftValue 5, selecting 5 passes, while selecting 6
        // toasts the limit and blocks submission.
        hasSelectMaxNum = selectedNum > leftValue;
        if (hasSelectMaxNum) {
            ToastUtils.showToast(this, String.format(getString(R.string.nsmd_reward_boost_select_product_max), "" + leftValue));
        }
    }

    private void showEmptyView(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchProductList(false);
        }
        // Returning false leaves the editor action unconsumed, so the default IME handling still
        // runs after the search.
        return false;
    }


    @Override
    public void onPullDown() {
        searchProductList(false);
    }

    @Override
    public void onPullUp() {
        searchProductList(true);
    }

    public void searchProductList(boolean loadMore) {
        if (!loadMore) {
            // A fresh search restarts at page 1. A load-more keeps currentPage, which already
            // points past the last loaded page.
            currentPage = 1;
        }
        String keyword = inputProductNameTv.getText().toString();
        // loadMore is passed through and returned in obtainProductList, so the result handler
        // knows which kind of request it answers.
        boostModel.obtainBoostProducts("", "", keyword, currentPage, pageSize, this, loadMore);
    }

    @Override
    public void obtainProductList(boolean success, List<BoostProductItemDto> data, String msgInfo, boolean loadMore) {
        selectProductView.setCompleteRefresh("");
        if (success && data != null && !data.isEmpty()) {
            // The page advances only here: after page 1 succeeds, currentPage becomes 2 and the
            // next pull-up asks for page 2. Empty or failed pages leave it unchanged, so the next
            // attempt asks for the same page.
            currentPage++;
            List<ProductItemData> itemDataList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // Each BoostProductItemDto is itself a ProductItemData, so its display fields are
                // filled in place and the same objects go to the list.
                ProductItemData itemData = data.get(i);
                itemData.skuName = data.get(i).title;
                itemData.skuImg = data.get(i).mainImageUrl;
                itemData.id = data.get(i).productId;
                itemData.hideSkuIdLine = true;
                itemData.hideStock = true;
                itemData.currentPrice = data.get(i).intervalPrice;
                itemData.itemCategoryName = data.get(i).categoryName;
                itemDataList.add(itemData);
            }
            showEmptyView(false);
            selectProductView.setData(itemDataList, loadMore);
        } else if (!success) {
            if (!loadMore) {
                showEmptyView(true);
            }
        } else {
            if (!loadMore) {
                showEmptyView(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == searchBt) {
            searchProductList(false);
        } else if (v ==boostBt) {
            handleBoost();
        }
    }

    private void handleBoost() {
        // The cap is rechecked at submit time, so an over-limit selection never reaches the boost
        // request.
        judgetHasSelectMaxNum();
        if (hasSelectMaxNum) {
            return;
        }
        List<ProductItemData> data = selectProductView.obtainSelectedItems();
        // An empty selection toasts a prompt instead of sending an empty id list.
        if (data != null && !data.isEmpty()) {
            List<String> productIds = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                productIds.add(data.get(i).id);
            }
            boostModel.boostProducts(productIds, this);
        } else {
            ToastUtils.showToast(this, getString(R.string.nsmd_reward_boost_select_product_empty));
        }

    }

    @Override
    public void obtainSelectNum(int selectNum) {
        selectedNumTv.setText("" + selectNum);
        // The stored count is updated before the cap check, so the limit toast appears as soon as
        // the selection exceeds leftValue.
        selectedNum = selectNum;
        judgetHasSelectMaxNum();
    }

    @Override
    public void afterBoost(boolean success, String msgInfo) {
        if (success) {
            ToastUtils.showToast(this, getString(R.string.nsmd_reward_list_auto_boost_success));
            // Tracking and finish happen only on success; on failure the screen stays open and
            // shows the returned message.
            TrackUtil.trackEvent("NSMD_PAGE", "applied_boost");
            finish();
        } else {
            ToastUtils.showToast(this, msgInfo);
        }
    }
}
