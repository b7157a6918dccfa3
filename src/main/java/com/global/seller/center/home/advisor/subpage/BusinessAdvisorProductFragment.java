/*
 * Shows a paged product ranking for one metric sub-tab, a 1D/7D/30D time range and a sort
 * direction, fetched through AdvisorProductModel, which reports back through dataCallback
 * (sub-tabs and first pages) and loadMoreData (later pages). onCreateView wires the widgets in
 * initView, then initData asks for the sub-tabs and a first page. When the sub-tabs arrive,
 * applySubTabs fills the tab strip and selects tab 0, which reloads the list. Every filter change
 * goes through loadProducts(false), which restarts at page one, while a pull-up asks for the next
 * page only while hasMorePages is set. The shared request state is selectedSubTab, timePeriod,
 * sortAscending, pageIndex and hasMorePages.
 */
package com.global.seller.center.home.advisor.subpage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.home.advisor.AbsAdvisorFragment;
import com.global.seller.center.home.advisor.callback.RequestDataListener;
import com.global.seller.center.home.advisor.data.AdvisorProductDataItem;
import com.global.seller.center.home.advisor.data.AdvisorProductResultData;
import com.global.seller.center.home.advisor.data.AdvisorProductSubTabData;
import com.global.seller.center.home.advisor.data.TimePeriodEmun;
import com.global.seller.center.home.advisor.model.AdvisorProductModel;
import com.global.seller.center.home.advisor.widget.AdvisorProductSearchBar;
import com.global.seller.center.home.advisor.widget.ChartChooseView;
import com.global.seller.center.home.advisor.widget.ChartTimeChooseWindow;
import com.global.seller.center.home.advisor.widget.adapter.ProductListAdapter;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.resources.ResourceIds;
import config.NavConfig;
import com.global.seller.center.middleware.track.TrackUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessAdvisorProductFragment extends AbsAdvisorFragment implements RequestDataListener, CommonTabLayout.OnTabSelectListener, View.OnClickListener, CoPullToRefreshView.OnRefreshListener {

    /**
     * Only value ever assigned to pageSize, so every request asks for 20 rows.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    //榜单图表子tab
    private AdvisorProductSubTabData selectedSubTab;
    //榜单点击tab数据
    private List<AdvisorProductSubTabData> subTabList;

    /**
     * Created in initData; onTabSelect skips its request while this is still null.
     */
    private AdvisorProductModel productModel;
    //榜单tab布局
    private CommonTabLayout subTabLayout;
    //榜单tab的左右arrow
    private ImageView rightArrow;
    private ImageView leftArrow;
    //榜单排序类型
    private TextView sortTypeText;
    //排序顺序--false：降序；true：升序
    private boolean sortAscending = false;
    //榜单商品列表
    private RecyclerView productList;
    //布局顶部tab下的第一行
    private TextView headLastLine;
    //选择天数
    private ChartChooseView dayRangeChooser;
    /**
     * Starts at 1D, matching the option that setupDayRangeChooser marks as chosen.
     */
    private TimePeriodEmun timePeriod = TimePeriodEmun.TIME_1D;
    //搜索框
    private AdvisorProductSearchBar searchBar;
    //商品列表刷新组件
    private CoPullToRefreshView refreshView;
    //产品列表的adapter
    private ProductListAdapter productAdapter;
    //提示
    private View tipWindow;
    private TextView tipTitleText;
    private TextView tipContentText;
    private TextView chartTipTitle;
    private ImageView chartTipImage;
    private ImageView tipCloseButton;

    /**
     * 商品列表当前分页页码
     */
    private int pageIndex = 0;
    /**
     * pageIndex holds the last page number the server reported, and loadProducts requests
     * pageIndex + 1, so resetting to 0 makes the next request ask for page 1.
     */
    private void resetPageIndex() {
        pageIndex = 0;
    }
    /**
     * 商品列表分页size
     */
    private int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * 是否还有更多数据；
     */
    private boolean hasMorePages = false;

    /**
     * Replaces the whole list with one placeholder row flagged isEmpty and leaves the rendering to
     * the adapter.
     */
    private void showEmptyState() {
        AdvisorProductDataItem dataItem = new AdvisorProductDataItem();
        dataItem.isEmpty = true;
        List<AdvisorProductDataItem> emptyList = new ArrayList<>();
        emptyList.add(dataItem);
        productAdapter.setData(emptyList);
    }

    /**
     * Same as the empty state but flagged isError; the adapter's retry callback, set in initView,
     * reloads page one.
     */
    private void showErrorState() {
        AdvisorProductDataItem dataItem = new  AdvisorProductDataItem();
        dataItem.isError = true;
        List<AdvisorProductDataItem> errorList = new ArrayList<>();
        errorList.add(dataItem);
        productAdapter.setData(errorList);
    }

    //接口返回打开图表的子TAB dataSource
    private void applySubTabs() {
        // Null until the sub-tab response has been parsed.
        if (subTabList == null) return;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < subTabList.size(); i++) {
            AdvisorProductSubTabData itemData = subTabList.get(i);
            if (itemData != null) {
                titles.add(itemData.label);
            }
        }
        // toArray with a zero-length array returns a new array sized to the list.
        String[] array = new String[]{};
        array = titles.toArray(array);
        subTabLayout.setTitles(array);
        // Called directly rather than through the tab layout, so the first tab's list is requested
        // as soon as the tabs are shown.
        onTabSelect(0);
    }

    @Override
    public void dataCallback(String type, boolean isSuccess, JSONObject resultSuccess, String errorCode, String errorMsg) {
        // Routes by request type; for sub-tabs isSuccess is not read, and handleSubTabs returns
        // early when there is no result array.
        if("query_product_sub_tab".equals(type)){
            //打开图表的子tab数据
            handleSubTabs(resultSuccess);
        }else if("query_product_list".equals(type)){
            // A failed first-page request replaces the list with the error row.
            if(!isSuccess){
                showErrorState();
            }else {
                //商品list数据
                handleProductList(resultSuccess);
            }
        }
    }

    @Override
    public void loadMoreData(String type, boolean isSuccess, JSONObject resultSuccess, String errorCode, String errorMsg) {
        // Hides the loading indicator that onPullUp shows before the request.
        hideLazLoading();
        if("query_product_list".equals(type)){
            if(!isSuccess){
                // The footer shows the server's errorMsg, or "Failed" when it is empty, and the
                // rows already loaded stay.
                refreshView.setFooterRefreshComplete(TextUtils.isEmpty(errorMsg) ? "Failed" : errorMsg);
                return;
            }
            handleLoadMore(resultSuccess);
        }
    }

    //加载更多响应
    private void handleLoadMore(JSONObject resultObject){
        // getString needs an attached context, so a detached fragment falls back to a literal.
        if (getContext() != null){
            refreshView.setFooterRefreshComplete(getString(ResourceIds.StringRes2.advisor_product_load_more_success));
        } else {
            refreshView.setFooterRefreshComplete("Success");
        }
        // With no result, or when parsing throws, the rows and paging state stay as they were,
        // even though the footer already reports success.
        if(resultObject != null && resultObject.getJSONObject("result") != null){
            AdvisorProductResultData productResultData;
            try {
                productResultData = JSON.parseObject(resultObject.getJSONObject("result").toJSONString(), AdvisorProductResultData.class);
                if(productResultData != null && productResultData.data != null){
                    // Appends rather than replaces, then advances pageIndex from the page number
                    // in the response.
                    productAdapter.appendData(productResultData.data);
                    updatePaging(productResultData);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the views registered in initView; tipWindow is also registered
        // with this listener but matches no branch, so its clicks have no effect here.
        if (v == searchBar){
            Dragon.navigation(getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/advisor/searchProduct"))
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).thenExtra().start();
        }else if (v == leftArrow){
            // Moves the tab strip's scroll position 100 pixels left; the right arrow moves it 100
            // pixels right.
            subTabLayout.smoothScrollTo(subTabLayout.getScrollX() - 100, 0);
        }else if (v == rightArrow){
            subTabLayout.smoothScrollTo(subTabLayout.getScrollX() + 100, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because the responses write into the adapter and
        // views it creates.
        View root = inflater.inflate(ResourceIds.LayoutRes2.fragment_advisor_product, container, false);
        initView(root);
        initData();
        return root;
    }

    /**
     * The header is disabled in initView, so pull-down is never used for reloading.
     */
    @Override
    public void onPullDown() {
    }

    @Override
    public void onPullUp() {
        // With no further pages the footer shows the no-more-data text and no request is sent.
        if(!hasMorePages){
            refreshView.setFooterRefreshComplete(getString(ResourceIds.StringRes2.advisor_product_no_more_data));
            return;
        }
        // Passing true keeps pageIndex, so after page 2 of 5 the request asks for page 3.
        loadProducts(true);
        showLazLoading();
    }

    @Override
    public void onTabSelect(int position) {
        // Ignores selections before the sub-tabs arrive and positions outside the list.
        if(subTabList == null) return;
        if (position < 0 || position >= subTabList.size()) return;
        // Hides the tip because its text belongs to the previously selected sub-tab.
        tipWindow.setVisibility(View.GONE);
        selectedSubTab = subTabList.get(position);
        productAdapter.setSubTabData(selectedSubTab);
        updateHeadLastLine();
        updateChartTipTitle();
        // The view updates above still happen when the model is missing; only the request is
        // skipped.
        if(productModel == null) return;
        loadProducts(false);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            TrackUtil.trackEvent("Page_Business_Advisor", "product_dashboard_exposed");
        }
    }

    private void updateChartTipTitle() {
        if (selectedSubTab != null && !TextUtils.isEmpty(selectedSubTab.label)){
            chartTipTitle.setText(selectedSubTab.label);
        }
    }

    /**
     * The first loadProducts usually runs before the sub-tabs arrive, so it uses the default
     * Visitors sub-tab that loadProducts creates; once the tabs arrive, onTabSelect(0) loads again
     * for the first real tab.
     */
    private void initData() {
        productModel = new AdvisorProductModel();
        productModel.setDataListener(this);
        //请求打开图表里面子tab数据
        productModel.obtainProductSortTab();
        loadProducts(false);
    }

    private void initView(View root) {
        //子tab
        subTabLayout = root.findViewById(ResourceIds.IdRes2.advisor_product_sub_tab);
        //监听点击tab
        subTabLayout.setOnTabSelectListener(this);
        //sub tab layout左右箭头
        leftArrow = (ImageView) root.findViewById(ResourceIds.IdRes2.advisor_product_sub_tab_left_arrow);
        // The arrows must be assigned before setupArrowScroll, which disables the left one and
        // attaches listeners to both.
        rightArrow = (ImageView) root.findViewById(ResourceIds.IdRes2.advisor_product_sub_tab_right_arrow);
        //点击事件
        setupArrowScroll();
        //搜索栏
        searchBar = root.findViewById(ResourceIds.IdRes2.advisor_product_search_view);
        searchBar.setOnClickListener(this);
        productList = root.findViewById(ResourceIds.IdRes2.advisor_product_list);
        productList.setLayoutManager(new LinearLayoutManager(getContext()));
        headLastLine = root.findViewById(ResourceIds.IdRes2.advisor_product_list_head_lastline);
        chartTipTitle = root.findViewById(ResourceIds.IdRes2.dash_board_detail_chart_tip_title);
        //商品榜单刷新组件
        refreshView = root.findViewById(ResourceIds.IdRes2.advisor_product_list_refresh_view);
        refreshView.setOnRefreshListener(this);
        // Only the footer is active, so the refresh view serves purely as load-more on pull-up.
        refreshView.setEnableHeader(false);
        //榜单排序
        setupSortButton(root);
        //1D-30D
        setupDayRangeChooser(root);
        //list 属性
        productAdapter = new ProductListAdapter();
        productList.setAdapter(productAdapter);
        // Retry from the error row reloads page one with the current filters.
        productAdapter.setRetryListener(() -> refreshProducts());
        productAdapter.setItemClickListener((position, itemData) -> openProductDetail(position,itemData));
        //tip布局
        tipWindow = root.findViewById(ResourceIds.IdRes2.product_page_tip_window);
        tipTitleText = root.findViewById(ResourceIds.IdRes2.tip_window_title_tv);
        tipContentText = root.findViewById(ResourceIds.IdRes2.tip_window_content);
        chartTipImage = root.findViewById(ResourceIds.IdRes2.product_advisor_chart_tip_img);
        tipWindow.setOnClickListener(this);
        // The tip shows the current sub-tab's hint and label and does nothing while no sub-tab is
        // selected.
        chartTipImage.setOnClickListener(v -> {
            if(selectedSubTab == null) return;
            tipWindow.setVisibility(View.VISIBLE);
            tipContentText.setText(selectedSubTab.hint);
            tipTitleText.setText(selectedSubTab.label);
        });
        tipCloseButton = root.findViewById(ResourceIds.IdRes2.tip_window_close);
        tipCloseButton.setOnClickListener(v -> hideTipWindow(v));
    }

    private void handleProductList(JSONObject jsonObject) {
        // A missing result is shown as the empty state, not as an error.
        if(jsonObject == null || jsonObject.getJSONObject("result") == null){
            showEmptyState();
            return;
        }
        AdvisorProductResultData productResultData;
        try {
            productResultData = JSON.parseObject(jsonObject.getJSONObject("result").toJSONString(), AdvisorProductResultData.class);
            // Null data shows the empty row, while a parse exception below shows the error row.
            if(productResultData != null && productResultData.data != null){
                productAdapter.setData(productResultData.data);
                updatePaging(productResultData);
            }else {
                showEmptyState();
            }
        } catch (Exception e) {
            showErrorState();
        }
    }

    /**
     * Example: pageNo "2" with totalPage "5" sets pageIndex to 2 and hasMorePages to true, while
     * pageNo "5" clears hasMorePages and leaves pageIndex alone.
     */
    private void updatePaging(AdvisorProductResultData resultData){
        if(resultData == null){
            return;
        }
        // An empty pageNo leaves hasMorePages at its previous value.
        if(TextUtils.isEmpty(resultData.pageNo)){
            return;
        }
        int curPageNo = -1;
        int totalPage = -1;
        try {
            curPageNo = Integer.parseInt(resultData.pageNo);
            totalPage = Integer.parseInt(resultData.totalPage);
        } catch (Exception e) {
            // note do nothing
        }
        // If either number fails to parse it stays -1: a bad pageNo stops paging, and a bad
        // totalPage of -1 makes any page number at least as large, so paging also stops.
        if(curPageNo == -1 || curPageNo >= totalPage){
            hasMorePages = false;
        }else {
            pageIndex = curPageNo;
            hasMorePages = true;
        }
    }

    private void handleSubTabs(JSONObject resultSuccess) {
        // Without a result array the current tabs are kept.
        if(resultSuccess == null || resultSuccess.getJSONArray("result") == null){
            return;
        }
        JSONArray jsonArray = resultSuccess.getJSONArray("result");
        try {
            // When parsing throws, the exception is swallowed and the earlier subTabList and tabs
            // stay in place.
            subTabList = JSON.parseArray(jsonArray.toJSONString(), AdvisorProductSubTabData.class);
            applySubTabs();
        } catch (Exception e) {

        }
    }

    private void updateHeadLastLine() {
        if (selectedSubTab != null && !TextUtils.isEmpty(selectedSubTab.label)){
            // The label is uppercased with the default locale.
            headLastLine.setText(selectedSubTab.label.toUpperCase());
        }
    }

    private void setupArrowScroll() {
        //初始化arrow
        leftArrow.setEnabled(false);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        // The listener needs API 23; on older devices the arrows keep their initial state, with
        // the left one disabled.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            subTabLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    HorizontalScrollView scrollView = (HorizontalScrollView) v;
                    //正文宽度
                    int offset = scrollView.getChildAt(0).getMeasuredWidth();
                    // The child's measured width is the full strip width; 10 pixels of slack count
                    // as the edge. Example: width 1000, view 300, scrollX 695 gives 1000 <= 1005,
                    // so only the right arrow is disabled.
                    if(offset <= scrollView.getScrollX() + scrollView.getWidth() + 10){ //已经到达右侧终点
                        rightArrow.setEnabled(false);
                    }else if (scrollView.getScrollX() <= 10) {
                        leftArrow.setEnabled(false);
                    }else {
                        //开启双头
                        leftArrow.setEnabled(true);
                        rightArrow.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * The direction toggles by comparing the shown text with the descending string, so any other
     * text switches to descending; each toggle reloads page one.
     */
    private void setupSortButton(View root){
        //排序选择
        sortTypeText = root.findViewById(ResourceIds.IdRes2.advisor_product_sort_type_choose_tv);
        sortTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = sortTypeText.getText().toString();
                if(content.equals(getString(ResourceIds.StringRes2.advisor_product_sort_type_descending))){
                    sortTypeText.setText(getString(ResourceIds.StringRes2.advisor_product_sort_type_ascending));
                    sortAscending = true;
                }else {
                    sortTypeText.setText(getString(ResourceIds.StringRes2.advisor_product_sort_type_descending));
                    sortAscending = false;
                }
                loadProducts(false);
            }
        });
    }

    /**
     * Offers three options with 1D preselected, matching the initial timePeriod.
     */
    private void setupDayRangeChooser(View root){
        //选择1D 7D 30D
        dayRangeChooser = root.findViewById(ResourceIds.IdRes2.advisor_product_day_range_choose);
        List<ChartTimeChooseWindow.ChartChooseModel> chooseData = new ArrayList<>();
        ChartTimeChooseWindow.ChartChooseModel model1 = new ChartTimeChooseWindow.ChartChooseModel();
        model1.chooseContent = "1D";
        model1.choose = true;
        ChartTimeChooseWindow.ChartChooseModel model2 = new ChartTimeChooseWindow.ChartChooseModel();
        model2.chooseContent = "7D";
        model2.choose = false;
        ChartTimeChooseWindow.ChartChooseModel model3 = new ChartTimeChooseWindow.ChartChooseModel();
        model3.chooseContent = "30D";
        model3.choose = false;
        chooseData.add(model1);
        chooseData.add(model2);
        chooseData.add(model3);
        dayRangeChooser.setChooseData(chooseData);
        dayRangeChooser.setChooseViewListener((position, model) -> onDayRangeChosen(position, model));
    }

    /**
     * The period comes from the option's text through TimePeriodEmun.getTimeByValue, and the list
     * restarts at page one.
     */
    private void onDayRangeChosen(int position,  ChartTimeChooseWindow.ChartChooseModel model) {
        this.timePeriod = TimePeriodEmun.getTimeByValue(model.chooseContent);
        loadProducts(false);
    }

    private void refreshProducts() {
        loadProducts(false);
    }

    /**
     * Passes the tapped item, the current sub-tab and the time range to the detail page as
     * serializable extras.
     */
    private void openProductDetail(int pos, AdvisorProductDataItem detailItem) {
        Dragon.navigation(getContext(),NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/advisor/productDetail"))
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .thenExtra()
                .putSerializable("product_detail_input_original_data", detailItem)
                .putSerializable("product_detail_input_tab_data", selectedSubTab)
                .putSerializable("product_detail_input_time_range", timePeriod)
                .start();
    }

    private void hideTipWindow(View view) {
        tipWindow.setVisibility(View.GONE);
    }

    /**
     * Falls back to a Visitors sub-tab when none is selected yet, and later tab selections replace
     * it.
     */
    private void loadProducts(boolean isLoadMore){
        if(selectedSubTab == null){
            selectedSubTab = new AdvisorProductSubTabData();
            selectedSubTab.indexCode = "Visitors";
            selectedSubTab.label = "Visitors";
        }
        String indexCode = selectedSubTab.indexCode;
        if(!isLoadMore){
            resetPageIndex();
        }
        // The page sent is pageIndex + 1, and isLoadMore tells the model which callback should
        // receive the result.
        productModel.obtainProductList(timePeriod,indexCode,sortAscending,(pageIndex + 1),pageSize,isLoadMore);
    }

    /**
     * Static accessors read or write the private state of the instance passed in.
     */
    public static TextView getSortTypeText(BusinessAdvisorProductFragment instance) {
        return instance.sortTypeText;
    }

    public static ImageView getLeftArrow(BusinessAdvisorProductFragment instance) {
        return instance.leftArrow;
    }

    public static ImageView getRightArrow(BusinessAdvisorProductFragment instance) {
        return instance.rightArrow;
    }

    /**
     * Returns the argument itself, not the stored field, and sends no request.
     */
    public static boolean setSortAscending(BusinessAdvisorProductFragment instance, boolean sortAscending) {
        instance.sortAscending = sortAscending;
        return sortAscending;
    }

    /**
     * Delegates to loadProducts, so false restarts at page one and true requests the next page.
     */
    public static void reloadProducts(BusinessAdvisorProductFragment instance, boolean isLoadMore) {
        instance.loadProducts(isLoadMore);
    }

    @Override
    public CharSequence getTitle() {
        return "Product";
    }

    /**
     * The body is empty, so the code is ignored.
     */
    @Override
    public void selectSubTab(String code) {

    }
}
