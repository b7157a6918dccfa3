/*
 * Shows the detail view for one dashboard metric. The view has a chart of that metric over a time
 * range, tabs for the metric categories and a two-column grid of metric cards. onCreate builds the
 * views and then reads three launch extras: the tapped card, the full card list and the time
 * range. DashboardDetailModel groups the cards into categoryData and fetches chart points, while
 * DashboardModel fetches the whole card list again. Both models report to the single dataCallback,
 * which rebuilds categoryData, reselects the current card's tab and card, and then requests its
 * chart. currentItem, selectedTimeRange and categoryData are shared state that taps, tab switches,
 * range choices and pull-to-refresh all change.
 */
package com.global.seller.center.home.advisor.subpage;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.home.advisor.callback.RequestDataListener;
import com.global.seller.center.home.advisor.data.DashboardCategoryItem;
import com.global.seller.center.home.advisor.data.DashboardCategorySubItem;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.data.DashboardDetailChartPoint;
import com.global.seller.center.home.advisor.data.TimePeriodEmun;
import com.global.seller.center.home.advisor.model.DashboardDetailModel;
import com.global.seller.center.home.advisor.model.DashboardModel;
import com.global.seller.center.home.advisor.widget.BusinessChartView;
import com.global.seller.center.home.advisor.widget.RealTimeCard;
import com.global.seller.center.home.advisor.widget.adapter.DashboardDetailListAdapter;
import com.global.seller.center.home.advisor.widget.util.DashboardDetailCardSpanItemDecoration;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import lib.base.core.framework.home.R;
import config.NavConfig;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.track.TrackUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Dashboard详情页面
 */
public class DashboardDetailActivity extends AbsBaseActivity implements RequestDataListener
        , BusinessChartView.BusinessChartChooseTimeListener
        , CommonTabLayout.OnTabSelectListener
        , DashboardDetailListAdapter.DashboardItemClickListener
        , View.OnClickListener
        , CoPullToRefreshView.OnRefreshListener
{

    /**
     * Matches by indexCode, not by reference, so an item from an earlier list finds its entry in
     * the rebuilt categoryData. Every matching entry gets clicked=true and every other entry with
     * sub-item data is cleared. Entries that are null or lack originalSubItemData keep their flag.
     * A null item, or one without sub-item data, changes nothing.
     */
    private void markClickedItem(DashboardData item){
        if(item == null || item.originalSubItemData == null){
            return;
        }
        // All categories are scanned, not only the visible tab, so a flag left set in another tab
        // is cleared as well.
        Iterator<String> keys = categoryData.keySet().iterator();
        String key = null;
        while (keys.hasNext()){
            key = keys.next();
            // Assumes categoryData and each of its lists are non-null.
            List<DashboardData> listData = categoryData.get(key);
            for (int i = 0; i < listData.size(); i++){
                DashboardData d = listData.get(i);
                if(d != null){
                    DashboardCategorySubItem originalData = d.originalSubItemData;
                    if(originalData != null){
                        // equals is called on the entry's own indexCode, so any entry that has
                        // sub-item data needs a non-null indexCode.
                        if(originalData.indexCode.equals(item.originalSubItemData.indexCode)){
                            d.clicked = true;
                            // currentItem is pointed at the map's own instance, so later flag
                            // reads and chart requests use the object the list holds. If several
                            // entries match, the last one scanned wins.
                            currentItem = d;
                        } else{
                            d.clicked = false;
                        }
                    }
                }
            }
        }

    }

    /**
     * With no current item or sub-item, the previous caption stays.
     */
    private void updateChartTitle(){
        if(currentItem != null && currentItem.originalSubItemData != null){
            DashboardCategorySubItem subItem = currentItem.originalSubItemData;
            chartTipTitle.setText(subItem.label);
        }
    }
    /**
     * Extras are read under the same keys that DashboardFragment.openDetailPage writes. Without
     * extras nothing loads and categoryData stays null, so onTabSelect does nothing.
     */
    private void initData(){
        if(getIntent() == null || getIntent().getExtras() == null){
            return;
        }
        Bundle bundle = getIntent().getExtras();
        // A value of any other type leaves currentItem null.
        Object itemObj = bundle.getSerializable("dashboard_detail_input_current_item");
        //当前点击的是哪个卡片item
        if(itemObj instanceof DashboardData){
            currentItem = (DashboardData) itemObj;
        }

        //dashboard页面原始数据，包括所有类目下的卡片item数据
        Object originObj = bundle.getSerializable("dashboard_detail_input_original_list");
        List<DashboardData> originalCategoryList = null;
        if(originObj instanceof List){
            // Only the List type is checked, not the element type.
            originalCategoryList = (List<DashboardData>) originObj;
        }
        Object timeRangeObj = bundle.getSerializable("dashboard_detail_input_select_time_range");
        if(timeRangeObj instanceof TimePeriodEmun){
            selectedTimeRange = (TimePeriodEmun) timeRangeObj;
        }

        // A 1D range, or no range at all, is replaced by 1W without calling the chart view. Any
        // other range is passed to chartView.handleChooseTime. For example, TIME_1D sent by the
        // dashboard becomes TIME_1W here.
        if(selectedTimeRange != null && selectedTimeRange != TimePeriodEmun.TIME_1D){
           chartView.handleChooseTime(selectedTimeRange, false);
        } else{
            //无论如何都要设置一个默认1w
            selectedTimeRange = TimePeriodEmun.TIME_1W;
        }

        // The detail model must exist before loadChartData, which calls into it.
        detailModel = new DashboardDetailModel();
        detailModel.setDataListener(this);
        // The chart is requested only when the metric has a value. Otherwise the chart is cleared
        // with null.
        if(currentItem != null && currentItem.originalSubItemData != null
                && currentItem.originalSubItemData.value != null){
            loadChartData();
        } else{
            chartView.setChartData(null);
        }
        updateChartTitle();

        //加载默认类目的卡片item数据
        categoryData = detailModel.convertOriginalListToShowData(originalCategoryList);
        if(categoryData != null){
            // Tab titles are the map keys in iteration order, and getCategoryNameAt relies on that
            // same order to turn a tab position back into a key.
            subTabLayout.setTitles(categoryData.keySet().toArray(new String[categoryData.keySet().size()]));
        }

        dashboardModel = new DashboardModel();
        dashboardModel.setDataListener(this);

        // Both branches fetch the card list again for selectedTimeRange, so dataCallback rebuilds
        // the grid and the selection from a fresh response.
        if(currentItem != null && currentItem.originalSubItemData != null
                && currentItem.originalSubItemData.value != null){
            refreshPageData();
        } else{
            if(dashboardModel != null){
                dashboardModel.obtainDashboardPageData(selectedTimeRange);
            }
        }
    }

    /**
     * Every chart and card-list request reads this value. initData and chooseTime overwrite it.
     */
    private TimePeriodEmun selectedTimeRange = TimePeriodEmun.TIME_1W;

    private CommonTabLayout subTabLayout;

    private RecyclerView listView;

    private DashboardDetailListAdapter listAdapter;

    private BusinessChartView chartView;

    //二级类目和卡片item的映射数据
    private Map<String, List<DashboardData>> categoryData;

    private DashboardModel dashboardModel;

    private DashboardDetailModel detailModel;

    private TextView chartTipTitle;

    private ImageView chartTipImage;

    private View tipWindow;
    private TextView tipWindowTitle;
    private TextView tipWindowContent;

    private RealTimeCard realTimeCard;
    /**
     * The metric whose chart, caption and tip are shown. It is null until it is set from the
     * extras or by a tap.
     */
    private DashboardData currentItem = null;

    private CoPullToRefreshView refreshView;

    /**
     * Must run before initData, which uses chartView, subTabLayout and listAdapter. onCreate keeps
     * that order.
     */
    private void initView(){
        subTabLayout = findViewById(R.id.dashboard_detail_sub_tab);
        subTabLayout.setOnTabSelectListener(this);

        listView = findViewById(R.id.dashboard_detail_list_view);
        //默认2列展示
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2
                , StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // Adds 12dp of spacing between the cards.
        DashboardDetailCardSpanItemDecoration decoration = new DashboardDetailCardSpanItemDecoration(
                DisplayUtils.dpToPxInt(12));
        listView.addItemDecoration(decoration);
        listAdapter = new DashboardDetailListAdapter();
        listAdapter.setItemClickListener(this);
        listView.setAdapter(listAdapter);

        chartView = findViewById(R.id.dashboard_detail_chart);
        chartView.setChooseTimeCallback(this);
        chartTipTitle = findViewById(R.id.dash_board_detail_chart_tip_title);
        chartTipImage = findViewById(R.id.dash_board_detail_chart_tip_img);
        tipWindow = findViewById(R.id.dashboard_detail_tip_window);
        tipWindowTitle = findViewById(R.id.tip_window_title_tv);
        tipWindowContent = findViewById(R.id.tip_window_content);

        realTimeCard = findViewById(R.id.dash_board_detail_real_time_card);
        realTimeCard.setOnClickListener(this);
        // The card starts hidden. Tapping it opens the real-time page through onClick.
        realTimeCard.setVisibility(View.GONE);

        //图表下方的提示展示信息的按钮点击
        chartTipImage.setOnClickListener(view -> {
            // Hint and label are read from currentItem at the moment of the tap, so the window
            // shows whichever metric is current. clickItem closes it when the metric changes.
            if(currentItem != null && currentItem.originalSubItemData != null){
                tipWindow.setVisibility(View.VISIBLE);
                tipWindowContent.setText(currentItem.originalSubItemData.hint);
                tipWindowTitle.setText(currentItem.originalSubItemData.label);
            }
        });
        ImageView tipCloseButton = findViewById(R.id.tip_window_close);
        tipCloseButton.setOnClickListener(view -> {
            tipWindow.setVisibility(View.GONE);
        });

        refreshView = findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(this);

    }

    /**
     * Returns the key at the given position in categoryData's iteration order. For example, with
     * keys [A, B, C], position 1 gives B and position 5 gives an empty string. categoryData must
     * be non-null.
     */
    public String getCategoryNameAt(int position){
        Iterator<String> keys = categoryData.keySet().iterator();
        int index = 0;
        String key = "";
        while (keys.hasNext()){
            key = keys.next();
            if(index == position){
                return key;
            }
            index++;
        }
        return "";
    }

    /**
     * Requests points for the current metric's indexCode and the selected range, and shows
     * loading. The points are applied when dataCallback receives the graph response.
     */
    public void loadChartData(){
        if(currentItem != null && currentItem.originalSubItemData != null){
            String indexCode = currentItem.originalSubItemData.indexCode;
            detailModel.obtainChartData(selectedTimeRange, indexCode);
            showLazLoading();
        }
    }


    /**
     * A new range fetches the card list again. dataCallback then issues the chart request for the
     * current metric with the new range.
     */
    @Override
    public void chooseTime(TimePeriodEmun period) {
        selectedTimeRange = period;
        refreshPageData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view has to be set before initView looks up views in it.
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.fragment_dashboard_detail);
        initView();
        initData();
    }

    @Override
    public void clickItem(DashboardData item, int position) {
        // Flags are updated first, then currentItem becomes the tapped item itself.
        markClickedItem(item);
        currentItem = item;
        // Only a known sub-item with a null value counts as having no data. A null item, or an
        // item without a sub-item, goes to loadChartData, which then makes no request.
        if(item != null && item.originalSubItemData != null && item.originalSubItemData.value == null){
            //没有数据
            chartView.setChartData(null);
        } else{
            loadChartData();
        }
        updateChartTitle();
        //切换指标tab后，接着展示tip,需要关闭tip弹出窗口
        tipWindow.setVisibility(View.GONE);
    }

    @Override
    public void onTabSelect(int position) {
        if(categoryData == null){
           return;
        }
        // Positions outside the map's size are ignored.
        if(position >= 0 && position < categoryData.size()){
            String selectedKey = "";
            selectedKey = getCategoryNameAt(position);
            List<DashboardData> selectData = categoryData.get(selectedKey);
            listAdapter.setData4(selectData);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Shared by both models and told apart by bizCode. Loading and pull-to-refresh end for every
     * response, failed ones included, with the success text only for a response with a result.
     * Only the presence of result fields decides what else happens.
     */
    @Override
    public void dataCallback(String bizCode, boolean success, JSONObject resultObject, String eventName, String errorMsg) {
        hideLazLoading();
        String tip = success && resultObject != null && resultObject.getJSONObject("result") != null
                ? getString(R.string.advisor_product_refresh_success) : "";
        refreshView.setRefreshComplete(tip);
        // bizCode must be non-null, since equals is called on it.
        if(bizCode.equals("dashboard_home_list_query")){
            if(resultObject != null){
                if(resultObject.getJSONObject("result") != null){
                    if(resultObject.getJSONObject("result").getJSONArray("categoryItems") != null){
                        //获取的是Dashboard页面的所有卡片的数据
                        JSONArray categoryItemsArray = resultObject.getJSONObject("result").getJSONArray("categoryItems");
                        List<DashboardCategoryItem> list;
                        list = null;
                        try{
                            list = JSON.parseArray(categoryItemsArray.toJSONString(), DashboardCategoryItem.class);
                        } catch (Exception e){}
                        if(list == null){
                            return;
                        }
                        // The cards are converted for selectedTimeRange, so their values follow
                        // the range currently chosen.
                        List<DashboardData> tempList = dashboardModel.convertToCommonDashboardData(list, selectedTimeRange);
                        categoryData = detailModel.convertOriginalListToShowData(tempList);
                        if(categoryData != null){
                            // Without currentItem the first tab is used. Otherwise its groupIndex
                            // serves as both the tab position and the key lookup.
                            int groupIndex = currentItem != null ? currentItem.groupIndex : 0;
                            subTabLayout.setSelectedTab(groupIndex);
                            String key = getCategoryNameAt(groupIndex);
                            // Flags are applied again on the rebuilt lists by indexCode, and
                            // currentItem moves to the matching fresh entry.
                            markClickedItem(currentItem);
                            chartView.setCurrentClickItem(currentItem);
                            List<DashboardData> selectedList = categoryData.get(key);
                            listAdapter.setData4(selectedList);
                            if(currentItem != null && currentItem.originalSubItemData != null
                                    && currentItem.originalSubItemData.value != null){
                                // The chart is requested again after every card-list load, so a
                                // range change or a pull refreshes the chart too.
                                loadChartData();
                            } else{
                                chartView.setChartData(null);
                            }
                        }

                    }
                }
            }
        } else if(bizCode.equals("dashboard_detail_graph_show")){
            // Without points the chart is left as it was. A parse failure also leaves the previous
            // chart in place.
            if(resultObject != null && resultObject.getJSONObject("result") != null && resultObject.getJSONObject("result").getJSONArray("points") != null){
                //图表数据
                JSONArray graphPoints = resultObject.getJSONObject("result").getJSONArray("points");
                try {
                    List<DashboardDetailChartPoint> points = JSON.parseArray(graphPoints.toJSONString(),
                            DashboardDetailChartPoint.class);
                    chartView.setCurrentClickItem(currentItem);
                    chartView.setChartData(points);
                } catch (Exception e){
                    Log.d("testee", "dataCallback: " + e.getMessage());
                }

            }
        }
    }

    @Override
    public void loadMoreData(String cmd, boolean success, JSONObject data, String eventName, String errorMsg) {

    }

    /**
     * Does nothing until initData has created dashboardModel.
     */
    public void refreshPageData(){
        if(dashboardModel != null){
            dashboardModel.obtainDashboardPageData(selectedTimeRange);
        }
    }

    @Override
    public void onClick(View view) {
        if(view == realTimeCard){
            // Navigates to the real-time page built from the configured scheme and host.
            Dragon.navigation(this, NavUri.get().host(NavConfig.getHost()).scheme(NavConfig.getScheme())
                    .path("/advisor/realtime")
            ).thenExtra().start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An exposure event is sent on every resume.
        TrackUtil.trackEvent("Page_Business_Advisor", "chart_exposed");
    }

    @Override
    public void onPullDown() {
        // A pull fetches only the card list. The chart is requested again from dataCallback.
        refreshPageData();
    }

    @Override
    public void onPullUp() {
    }
}
