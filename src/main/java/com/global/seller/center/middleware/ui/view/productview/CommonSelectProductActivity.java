/*
 * A searchable, paged product list that users can pick items from, with its data and submit logic
 * supplied by a model class named in the launching intent. onCreate wires the views, then initData
 * creates the model by reflection, requests page 1 and applies the intent's visibility flags.
 * Search, retry, pull-down and deletes reload from the first page, and pull-up asks for the next
 * page. The model answers through obtainProductList, afterAction and afterDeleteItem. Results
 * update currentPage and switch between the list, an empty view and an error view. Subclasses can
 * add views above the list, replace the empty and error views and hook into each batch of data.
 */
package com.global.seller.center.middleware.ui.view.productview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.productview.dto.CommonSelectProductItemData;
import com.global.seller.center.middleware.ui.view.productview.model.ICommonSelectProductModel;
import com.global.seller.center.middleware.ui.view.productview.model.ISelectProductListener;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import platform.seller.app.core.kit.ui.R;
import app.toast.ToastUtils2;

import java.util.HashMap;
import java.util.List;

public class CommonSelectProductActivity extends AbsBaseActivity implements View.OnClickListener,
        ISelectProductListener,
        CoPullToRefreshView.OnRefreshListener, CommonSelectProductListView.SelectNumListener,
        TextView.OnEditorActionListener,
        CommonSelectProductListView.DeleteProductItemListener {

    /**
     * The value is a fully qualified class name that must implement ICommonSelectProductModel and
     * have a public no-argument constructor.
     */
    public static final String INTENT_PARAM_MODEL = "data_model";

    public static final String INTENT_PARAM_PULL_UP_REFRESH = "could_pull_up_refresh";
    public static final String INTENT_PARAM_PULL_DOWN_REFRESH = "could_pull_down_refresh";
    public static final String INTENT_PARAM_HIDE_SELECT_LINE = "hide_select_line";
    public static final String INTENT_PARAM_HIDE_ITEM_SELECT_BOX = "hide_item_select_box";
    public static final String INTENT_PARAM_SHOW_ITEM_ACTION = "show_item_action";
    public static final String INTENT_PARAM_HIDE_SEARCH_BAR = "hide_search_line";

    private ImageView searchBt;
    private EditText searchInputTv;
    private FrameLayout layoutAboveList;
    private TextView actionBt;
    public CommonSelectProductListView selectProductView;

    public ICommonSelectProductModel model;
    private int defaultPageNo = 1;
    private int defaultPageSize = 20;

    /**
     * currentPage is the last page requested or confirmed, and pageSize is sent with every
     * request.
     */
    private int currentPage = defaultPageNo;
    private int pageSize = defaultPageSize;
    private ViewGroup searchLine;
    private LinearLayout responseErrorView;
    private View customEmptyView;
    private View customErrorView;
    private ViewGroup errorViewLayout;
    private LinearLayout noDataView;
    private Button retry;

    @Override
    public void onClick(View v) {
        if (v == searchBt) {
            doSearchProductList(false);
        } else if (v == actionBt) {
            doActionSubmit();
        }else if(v == retry){
            doSearchProductList(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_select_product);
        initView();

        initData();
    }

    private void initDefaultErrorView() {

        responseErrorView = findViewById(R.id.response_error_view);
        noDataView = findViewById(R.id.no_data_view);
        retry = findViewById(R.id.error_retry_view);
        if (retry != null) {
            retry.setOnClickListener(this);
        }

    }

    private void initView() {

        searchInputTv = findViewById(R.id.select_product_search_input);
        layoutAboveList = findViewById(R.id.select_product_layout_above_list);
        searchInputTv.setOnEditorActionListener(this);
        searchLine = findViewById(R.id.select_product_search_line);
        searchBt = findViewById(R.id.select_product_search_bt);
        searchBt.setOnClickListener(this);
        selectProductView = findViewById(R.id.common_select_product_list_view);
        actionBt = findViewById(R.id.select_product_submit_bt);
        errorViewLayout = findViewById(R.id.select_product_list_error_view_layout);
        selectProductView.setRefreshListener(this);
        // Must run before any result arrives, because setEmptyOrErrorView uses the default views
        // it looks up.
        initDefaultErrorView();
        selectProductView.setSelectListener(this);
        actionBt.setOnClickListener(this);

        selectProductView.setDeleteProductItemListener(this);

        handleExtraView();
    }

    public void addViewAboveList(View viewAboveList) {
        layoutAboveList.addView(viewAboveList);
        layoutAboveList.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterAction(boolean success, String errorMsg) {
        if (success) {
            finish();
        } else {
            ToastUtils2.showShortToast(this, errorMsg);
        }
    }

    @Override
    public void afterDeleteItem(boolean success, CommonSelectProductItemData item, String errorMsg) {
        if (success) {
            doSearchProductList(false);
        } else {
            ToastUtils2.showShortToast(this, errorMsg);
        }
    }

    @Override
    public boolean deleteItem(int position, CommonSelectProductItemData selectProductItem) {
        return model.doDeleteItem(selectProductItem);
    }

    public void doActionSubmit() {
        List<CommonSelectProductItemData> selectedItems = selectProductView.obtainSelectedItems();
        // The map is always empty here; it is passed along so the model's signature can accept
        // extra values.
        HashMap<String, String> extraParams = new HashMap<>();
        if (model == null) {
            return;
        }
        model.doSubmitAction(extraParams, selectedItems);
    }

    public void doSearchProductList(boolean isLoadMore) {
        if (model == null) {
            return;
        }
        // A load-more request moves to the next page, and any other request restarts at
        // defaultPageNo. The page is counted up before the reply, and a failed reply rolls it
        // back.
        if (isLoadMore) {
            currentPage++;
        } else {
            currentPage = defaultPageNo;
        }
        String keyword = searchInputTv.getText().toString();
        model.requestProductList(keyword, currentPage, pageSize, isLoadMore);
    }

    public String getKeyword() {

        CharSequence text = searchInputTv.getText();

        // The null branch applies only if the EditText returns null text.
        return text != null ? text.toString() : null;
    }

    public void handleEmptyView() {

        // The custom views are used only when both are set. With just one set, the default views
        // are shown.
        if (customEmptyView != null && customErrorView != null) {
            customErrorView.setVisibility(View.GONE);
            customEmptyView.setVisibility(View.VISIBLE);
        } else if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void handleErrorView() {

        if (customEmptyView != null && customErrorView != null) {
            customEmptyView.setVisibility(View.GONE);
            customErrorView.setVisibility(View.VISIBLE);
        } else if (responseErrorView != null) {
            responseErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook that runs on the UI thread after a successful, non-empty result and before it reaches
     * the list.
     */
    public void extraOperationForData(List<CommonSelectProductItemData> productItemData) {
    }

    /**
     * Hook that runs on every result, including failures and empty ones, before any other
     * handling; the list may be null.
     */
    public void extraPreOperationForData(List<CommonSelectProductItemData> productItemData) {
    }

    public void handleExtraView() {
        selectProductView
                .setSelectLineActionText(String.format(
                        getString(R.string.common_select_product_view_selected_num), "0"));

    }

    public void initData() {
        String modelRef = getIntent().getStringExtra(INTENT_PARAM_MODEL);
        if (modelRef == null) {
            return;
        }
        try {
            // newInstance needs a public no-argument constructor. A failure is only printed, and
            // the intent flags below are still applied with model left null, so later requests do
            // nothing.
            model = (ICommonSelectProductModel) Class.forName(modelRef).newInstance();

            if (model == null) {
                return;
            }
            model.setSelectProductListener(this);
            // 请求默认的列表
            doSearchProductList(false);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }

        boolean couldPullUpRefresh = getIntent().getBooleanExtra(INTENT_PARAM_PULL_UP_REFRESH,
                true);
        boolean couldPullDownRefresh = getIntent()
                .getBooleanExtra(INTENT_PARAM_PULL_DOWN_REFRESH, true);
        selectProductView.setPullDownRefreshEnable(couldPullDownRefresh);
        selectProductView.setPullUpRefreshEnable(couldPullUpRefresh);

        boolean hideSelectLine = getIntent().getBooleanExtra(INTENT_PARAM_HIDE_SELECT_LINE, false);
        boolean hideItemSelectBox = getIntent().getBooleanExtra(INTENT_PARAM_HIDE_ITEM_SELECT_BOX,
                false);
        boolean showItemAction = getIntent().getBooleanExtra(INTENT_PARAM_SHOW_ITEM_ACTION, false);
        boolean hideSearchLine = getIntent().getBooleanExtra(INTENT_PARAM_HIDE_SEARCH_BAR, false);
        selectProductView.setSelectedLineVisible(!hideSelectLine);
        selectProductView.setItemActionVisible(showItemAction);
        selectProductView.setItemSelectBoxVisible(!hideItemSelectBox);

        searchLine.setVisibility(hideSearchLine ? View.GONE : View.VISIBLE);
    }

    @Override
    public void obtainProductList(boolean success, int pageNum, List<CommonSelectProductItemData> productItemData, String errorMsg,
                                  boolean isLoadMore) {
        // The model's reply is posted to the UI thread because it touches views and currentPage.
        runOnUiThread(() -> {
            extraPreOperationForData(productItemData);
            selectProductView.setCompleteRefresh("");
            if (success) {
                // Only a first-page or refresh result that is empty shows the empty view. An empty
                // load-more just adds nothing to the list.
                if (!isLoadMore && (productItemData == null || productItemData.isEmpty())) {
                    // 数据为空
                    setEmptyOrErrorView(true, false);
                    return;
                }

                setEmptyOrErrorView(false, false);

                // A pageNum of -1 means the model gives no page number, and the locally counted
                // page is kept.
                if (-1 != pageNum) {
                    currentPage = pageNum;
                }
                extraOperationForData(productItemData);
                selectProductView.setData(productItemData, isLoadMore);
            } else {
                // 响应异常
                if (!isLoadMore) {
                    setEmptyOrErrorView(true, true);
                } else {
                    // Undoes the increment from doSearchProductList, so after a failed load of
                    // page 3 the next pull-up asks for page 3 again. The list stays and only a
                    // toast appears.
                    currentPage--;
                    ToastUtils2.showShortToast(this, errorMsg);
                }
            }
        });

    }

    /**
     * @param isResponse true,响应异常； false,数据为空
     */
    public void setEmptyOrErrorView(boolean isShow, boolean isResponse) {

        // Both default views are hidden first so only the one chosen below can be visible. When
        // isShow is false the whole error area is hidden.
        errorViewLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        responseErrorView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        if (!isShow) {
            return;
        }

        if (isResponse) {
            handleErrorView();
        } else {
            handleEmptyView();
        }
    }

    @Override
    public void obtainSelectNum(int selectNum) {
        // The count fills the placeholder in the selected-number string, which starts at "0" from
        // handleExtraView.
        selectProductView.setSelectLineActionText(String.format(getString(R.string.common_select_product_view_selected_num), selectNum + ""));
    }

    public void setActionBtText(String actionBtText) {
        actionBt.setText(actionBtText);
    }

    /**
     * Also resets currentPage, and it applies to the next request. The first request is made from
     * initData during onCreate, so a subclass must call this before then to change page 1.
     */
    public void setDefaultCurrentPage(int defaultPageNo) {
        this.defaultPageNo = defaultPageNo;
        this.currentPage = defaultPageNo;
    }

    public void setDefaultPageSize(int defaultPageSize) {
        this.defaultPageSize = defaultPageSize;
        this.pageSize = defaultPageSize;
    }

    @Override
    public void onPullDown() {
        doSearchProductList(false);
    }

    @Override
    public void onPullUp() {
        doSearchProductList(true);
    }

    public void setSelectLineActionTvColor(int color) {
        selectProductView.setSelectActionTvTextColor(color);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 执行搜索操作
            doSearchProductList(false);
        }
        // Returning false lets the editor also run its default handling of the action.
        return false;
    }

    /**
     * The view joins the shared error area, so it is shown or hidden with that area. It is used
     * only once a custom error view is also set.
     */
    public void setUseCustomEmptyView(View view) {
        this.customEmptyView = view;
        errorViewLayout.addView(view);
    }

    public void setUseCustomErrorView(View view) {
        this.customErrorView = view;
        errorViewLayout.addView(view);
    }
}
