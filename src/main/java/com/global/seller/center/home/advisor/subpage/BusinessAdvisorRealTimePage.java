/*
 * Shows real-time store metrics as a two-column grid of cards, with a chart for the one selected
 * card. onCreate builds the views, then initData reads an optional preselected card from the
 * intent, creates the RealTimeModel with this page as its listener and asks for the card list.
 * dataCallback receives every reply. A list reply picks the selected item, fills the adapter and
 * then asks for that item's chart. A chart reply draws the points. Time changes, pull-down refresh
 * and card clicks all run through requestRealtimeList or loadChartData. The share button hands the
 * current points, list and selection to the share page.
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

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.home.advisor.callback.RequestDataListener;
import com.global.seller.center.home.advisor.data.DashboardCategoryItem;
import com.global.seller.center.home.advisor.data.DashboardCategorySubItem;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.data.RealtimeCardData;
import com.global.seller.center.home.advisor.data.RealtimeChartPoint;
import com.global.seller.center.home.advisor.data.TimePeriodEmun;
import com.global.seller.center.home.advisor.model.RealTimeModel;
import com.global.seller.center.home.advisor.widget.AdvisorRealTimeChartView;
import com.global.seller.center.home.advisor.widget.BusinessChartView;
import com.global.seller.center.home.advisor.widget.ChartTimeChooseWindow;
import com.global.seller.center.home.advisor.widget.adapter.RealtimeDetailListAdapter;
import com.global.seller.center.home.advisor.widget.listener.ChooseViewListener;
import com.global.seller.center.home.advisor.widget.util.DashboardDetailCardSpanItemDecoration;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import com.merchant.app.common.home.R;
import config.NavConfig;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.track.TrackUtil;

import java.io.Serializable;
import java.util.List;

public class BusinessAdvisorRealTimePage extends AbsBaseActivity implements RequestDataListener, BusinessChartView.BusinessChartChooseTimeListener, RealtimeDetailListAdapter.RealtimeItemClickListener, View.OnClickListener, CoPullToRefreshView.OnRefreshListener, ChooseViewListener {

    /**
     * Two-column staggered grid of metric cards; its adapter is fed only from list replies in
     * dataCallback.
     */
    private RecyclerView detailListView;
    private RealtimeDetailListAdapter detailAdapter;
    private AdvisorRealTimeChartView chartView;
    private RealTimeModel realTimeModel;
    private RealtimeCardData realtimeCardData;
    /**
     * Starts at today, and with timeStamp "0" it forms the query for both list and chart requests
     * until a chooser changes it.
     */
    private TimePeriodEmun timePeriod = TimePeriodEmun.TIME_TODAY;
    /**
     * The card whose chart is shown; it is replaced by the matching object of each new list so
     * later reads see fresh values.
     */
    private DashboardData currentItem = null;
    private TextView chartTipTitle;
    private ImageView tipImageView;
    private TextView tipWindowTitle;
    private TextView tipWindowContent;
    private View tipWindow;
    private CoPullToRefreshView refreshView;
    /**
     * Last converted list, kept only to pass to the share page.
     */
    private List<DashboardData> dataList;
    private String timeStamp = "0";
    private View shareLayout;

    // Marks the item to show: the one passed in by intent first, then the previous selection, else the first item.
    private void updateSelectedItem(List<DashboardData> dashboardDataList) {
        if (dashboardDataList != null && dashboardDataList.size() > 0) {
            // When neither an intent preselection nor a previous selection exists, the first item
            // is chosen directly.
            if (currentItem != null || realtimeCardData != null) {
                boolean find = false;
                if (realtimeCardData != null) {
                    for (DashboardData dashboardData: dashboardDataList) {
                        // Each item's clicked flag is rewritten, so exactly the matching items end
                        // up marked; if several match, the last becomes currentItem.
                        if (realtimeCardData.indexCode.equals(dashboardData.originalSubItemData.indexCode)) {
                            dashboardData.clicked = true;
                            currentItem = dashboardData;
                            find = true;
                        } else {
                            dashboardData.clicked = false;
                        }
                    }

                    // The intent preselection is used once, then dropped. If its code is not in
                    // this list it stays set and is tried again on the next list reply.
                    if (find) {
                        realtimeCardData = null;
                        return;
                    }

                }

                find = false;
                for (DashboardData dashboardData: dashboardDataList) {
                    // Matching is by indexCode, because a new reply brings new objects. For
                    // example, if the old selection had code "A" and the new list is [B, C],
                    // nothing matches and B is chosen below.
                    if (currentItem != null && currentItem.originalSubItemData.indexCode.equals(dashboardData.originalSubItemData.indexCode)) {
                        dashboardData.clicked = true;
                        currentItem = dashboardData;
                        find = true;
                    } else {
                        dashboardData.clicked = false;
                    }
                }

                if (!find) {
                    DashboardData dashboardData = dashboardDataList.get(0);
                    // A null first element leaves every flag cleared and currentItem unchanged.
                    if (dashboardData == null) {
                        return;
                    }
                    dashboardData.clicked = true;
                    currentItem = dashboardData;
                }
            } else {
                DashboardData dashboardData = dashboardDataList.get(0);
                if (dashboardData == null) {
                    return;
                }

                dashboardData.clicked = true;
                currentItem = dashboardData;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_business_advisor_realtime);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning to the page counts as another exposure.
        super.onResume();
        TrackUtil.trackEvent("Page_Business_Advisor", "realtime_exposed");
    }

    private void requestRealtimeList() {
        // The model exists only after initData found intent extras; before that, and without
        // extras, no request is sent.
        if (realTimeModel == null) {
            return;
        }

        // The reply arrives asynchronously in dataCallback.
        realTimeModel.obtainRealtimeDataListData(timePeriod, timeStamp);
    }

    private void updateChartTitle() {
        if (currentItem != null && currentItem.originalSubItemData != null) {
            DashboardCategorySubItem categorySubItem = currentItem.originalSubItemData;
            chartTipTitle.setText(categorySubItem.label);
        }
    }

    /**
     * The preselection is read before the first request so updateSelectedItem can apply it to the
     * first list reply.
     */
    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Serializable serializable = getIntent().getExtras().getSerializable("real_time_data");
            if (serializable instanceof RealtimeCardData) {
                realtimeCardData = (RealtimeCardData) serializable;
            }
            realTimeModel = new RealTimeModel();
            realTimeModel.setDataListener(this);
            requestRealtimeList();
        }
    }

    private void initView() {
        detailListView = findViewById(R.id.dashboard_detail_list_view);
        // Two columns, vertical scrolling, with a 12 dp gap added by the item decoration.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        detailListView.setLayoutManager(staggeredGridLayoutManager);
        detailListView.addItemDecoration(new DashboardDetailCardSpanItemDecoration(DisplayUtils.dpToPx(12)));
        detailAdapter = new RealtimeDetailListAdapter();
        detailAdapter.setItemClickListener(this);
        detailListView.setAdapter(detailAdapter);
        chartView = findViewById(R.id.dashboard_detail_chart);
        // The chart view reports time changes through two routes: chooseTime, which reloads chart
        // and list, and doneChoose, which also sets the timestamp.
        chartView.setChooseTimeCallback(this);
        chartView.setBg(R.color.transpant);
        chartView.setTimeChooseListener(this);
        chartTipTitle = findViewById(R.id.dash_board_detail_chart_tip_title);
        tipImageView = findViewById(R.id.dash_board_detail_chart_tip_img);
        tipWindow = findViewById(R.id.product_detail_tip_window);
        tipWindowTitle = findViewById(R.id.tip_window_title_tv);
        tipWindowContent = findViewById(R.id.tip_window_content);
        tipWindow.setOnClickListener(this);
        // The tip shows the selected item's label and hint and does nothing until an item is
        // selected.
        tipImageView.setOnClickListener(v -> {
            if (currentItem == null || currentItem.originalSubItemData == null) {
                return;
            }

            tipWindow.setVisibility(View.VISIBLE);
            tipWindowContent.setText(currentItem.originalSubItemData.hint);
            tipWindowTitle.setText(currentItem.originalSubItemData.label);
        });

        ImageView closeButton = findViewById(R.id.tip_window_close);
        closeButton.setOnClickListener(v -> {
            tipWindow.setVisibility(View.GONE);
        });

        refreshView = findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(this);

        shareLayout = findViewById(R.id.advisor_realtime_share_layout);
        shareLayout.setOnClickListener(this);
    }

    /**
     * The chart is requested only for an item that has a value; otherwise it is cleared. The
     * loading indicator shown here is hidden at the start of dataCallback.
     */
    public void loadChartData() {
        if (currentItem != null && currentItem.originalSubItemData != null && currentItem.originalSubItemData.value != null) {
            String indexCode = currentItem.originalSubItemData.indexCode;
            realTimeModel.obtainChartData(timePeriod, indexCode, timeStamp);
            showLazLoading();
        } else {
            chartView.setChartData(null);
        }
    }

    @Override
    public void chooseTime(TimePeriodEmun timePeriodEmun) {
        // timeStamp is kept, and the chart is requested at once for the current item. The list
        // reply then selects again and loads the chart a second time.
        this.timePeriod = timePeriodEmun;
        loadChartData();
        requestRealtimeList();
    }

    @Override
    public void clickItem(DashboardData data, int pos) {
        // The tip window is closed because it described the previous item.
        currentItem = data;
        loadChartData();
        updateChartTitle();
        tipWindow.setVisibility(View.GONE);
    }

    @Override
    public void dataCallback(String action, boolean success, JSONObject response, String errCode, String errMsg) {
        // Both indicators are cleared before any early return, so they end even on an empty reply.
        // Success is told only for a reply with a result; a missing result or array leaves the
        // screen unchanged.
        hideLazLoading();
        refreshView.setRefreshComplete(success && response != null && response.getJSONObject("result") != null
                ? getString(R.string.advisor_product_refresh_success) : "");
        if (action.equals("real_time_chart")) {
            if (response == null || response.getJSONObject("result") == null || response.getJSONObject("result").getJSONArray("points") == null) {
                return;
            }

            com.alibaba.fastjson.JSONArray pointsArray = response.getJSONObject("result").getJSONArray("points");
            List<RealtimeChartPoint> chartPoints;
            try {
                // A point array that does not parse is only logged, and the chart keeps what it
                // showed.
                chartPoints = com.alibaba.fastjson.JSON.parseArray(pointsArray.toJSONString(), RealtimeChartPoint.class);
                // The item is passed before the points so the chart has it when it renders the new
                // data.
                chartView.setCurrentClickItem(currentItem);
                chartView.setChartData(chartPoints);
            } catch (Exception ee) {
                Log.d("test", "dataCallback: " + ee.getMessage());
            }
        } else if (action.equals("realtime_data_list")) {
            if (response == null || response.getJSONObject("result") == null || response.getJSONObject("result").getJSONArray("categoryItems") == null) {
                return;
            }

            com.alibaba.fastjson.JSONArray pointsArray = response.getJSONObject("result").getJSONArray("categoryItems");
            List<DashboardCategoryItem> categoryItems = null;
            try {
                categoryItems = com.alibaba.fastjson.JSON.parseArray(pointsArray.toJSONString(), DashboardCategoryItem.class);
            } catch (Exception ignored) { }
            if (categoryItems == null) {
                return;
            }

            List<DashboardData> dashboardDataList = realTimeModel.convertToCommonDashboardData(categoryItems, timePeriod);
            dataList = dashboardDataList;
            // Selection runs before setData so the adapter receives the clicked flags, and before
            // loadChartData so the chart follows the new currentItem.
            updateSelectedItem(dashboardDataList);
            detailAdapter.setData(dashboardDataList);
            loadChartData();
            updateChartTitle();
        }
    }

    @Override
    public void loadMoreData(String action, boolean success, JSONObject response, String errCode, String errMsg) {

    }

    @Override
    public void doneChoose(int type, ChartTimeChooseWindow.ChartChooseModel data) {
        // Unlike chooseTime this also sets timeStamp and reloads only the list; the chart follows
        // through the list reply's loadChartData.
        if (data == null) {
            return;
        }

        TimePeriodEmun timeData = data.timePeriod;
        if (timeData == null) {
            return;
        }

        this.timePeriod = timeData;
        this.timeStamp = data.timeStamp;
        requestRealtimeList();
    }

    @Override
    public void onPullDown() {
        // Reloads only the list; the chart follows from the reply, and the refresh indicator is
        // ended in dataCallback.
        requestRealtimeList();
    }

    @Override
    public void onPullUp() {

    }

    @Override
    public void onClick(View v) {
        // The tip window is also registered with this listener, but only the share layout acts
        // here, so a tap on the tip does nothing.
        if (v == shareLayout) {
            // The share page reads these three extra keys. The chart points are cast to
            // Serializable, as the extras need.
            Dragon.navigation(
                    getApplicationContext(),
                    NavUri.get()
                            .scheme(NavConfig.getScheme())
                            .host(NavConfig.getHost())
                            .path("/advisor/realtimeShare")
            ).thenExtra()
                    .putSerializable("realtime_chart_data", (Serializable) chartView.getCurrentPoints())
                    .putSerializable("realtime_list_data", (Serializable) dataList)
                    .putSerializable("realtime_current_item", currentItem)
                    .start();
        }
    }
}
