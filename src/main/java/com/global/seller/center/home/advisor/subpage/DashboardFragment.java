/*
 * Shows the advisor dashboard tab. It contains a time-range selector, a two-column grid of metric
 * cards, an update time, a real-time summary card and a tip the user can dismiss. DashboardModel
 * delivers card data to dataCallback, which renders it and stores the whole response per user in
 * preferences. On the next start that cached copy is rendered before the network answer arrives.
 * RealTimeModel feeds the real-time card through its own listener. Tapping a card opens the detail
 * page with the card, the whole list and the selected range as extras. The models are created in
 * onCreate and must exist before onCreateView runs initData.
 */
package com.global.seller.center.home.advisor.subpage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.advisor.AbsAdvisorFragment;
import com.global.seller.center.home.advisor.callback.RequestDataListener;
import com.global.seller.center.home.advisor.data.DashboardCategoryItem;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.data.RealtimeCardData;
import com.global.seller.center.home.advisor.data.TimePeriodEmun;
import com.global.seller.center.home.advisor.model.DashboardModel;
import com.global.seller.center.home.advisor.model.RealTimeModel;
import com.global.seller.center.home.advisor.widget.ChartChooseView;
import com.global.seller.center.home.advisor.widget.ChartTimeChooseWindow;
import com.global.seller.center.home.advisor.widget.RealTimeCard;
import com.global.seller.center.home.advisor.widget.adapter.DashboardListAdapter;
import com.global.seller.center.home.advisor.widget.listener.ChooseViewListener;
import com.global.seller.center.home.advisor.widget.util.AdvisorCardSpanItemDecoration;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import lib.base.core.framework.home.R;
import config.NavConfig;
import com.global.seller.center.middleware.kit.PreferenceUtil;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.track.TrackUtil;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Dashboard界面
 */
public class DashboardFragment extends AbsAdvisorFragment implements RequestDataListener
        , ChooseViewListener
        , View.OnClickListener, CoPullToRefreshView.OnRefreshListener
{

    @Override
    public CharSequence getTitle() {
        return "Dashboard";
    }

    private RecyclerView listView;

    private DashboardListAdapter listAdapter;

    private ChartChooseView chooseView;

    private TextView updateTimeView;

    //当前选择的时间范围条件
    private TimePeriodEmun selectedTimePeriod = TimePeriodEmun.TIME_1D;
    private RealTimeCard realTimeCard;
    private ImageView tipCloseButton;
    private View tipView;

    /**
     * The in-memory copy is used first, then the copy stored under the logged-in user's id. An
     * empty string or a null parse result renders nothing.
     */
    private void loadCachedData(){
        if(cacheData != null){
            renderDashboard(cacheData.result);
            return;
        }
        String cacheResult = PreferenceUtil.forUser(
                LoginModule.getInstance().getUserId()).getString("advisor_dashborad_cache", "");
        if(TextUtils.isEmpty(cacheResult)){
            return;
        }
        cacheData = JSON.parseObject(cacheResult, DashboardCacheData.class);
        if(cacheData == null){
            return;
        }
        renderDashboard(cacheData.result);
    }

    /**
     * Expects the whole response object, with result and result.categoryItems present.
     * dataCallback checks both before it calls this, and it caches only responses that passed that
     * check. An empty updateDate keeps the previous text.
     */
    private void renderDashboard(JSONObject resultObject){
        JSONArray categoryItemsArray = resultObject.getJSONObject("result").getJSONArray("categoryItems");
        String updateDate = resultObject.getJSONObject("result").getString("updateDate");
        if (!TextUtils.isEmpty(updateDate)) {
            updateTimeView.setText(updateDate);
        }
        List<DashboardCategoryItem> list;
        list = null;
        try {
            list = JSON.parseArray(categoryItemsArray.toJSONString(), DashboardCategoryItem.class);
        } catch (Exception e) {
        }
        if (list == null) {
            return;
        }
        // Conversion uses the current selectedTimePeriod, so a cached response rendered at startup
        // is converted as TIME_1D, because initData sets that value first.
        List<DashboardData> tempList = dashboardModel.convertToCommonDashboardData(list, selectedTimePeriod);
        listAdapter.setData(tempList);
    }

    /**
     * Must run after initRecyclerView, which creates listAdapter.
     */
    private void bindItemClick(){
        listAdapter.setItemClickListener((tempList, dashboardData, position) ->{
            openDetailPage(tempList, dashboardData, position);
        });
    }

    private void initRecyclerView(View container){
        listView = container.findViewById(R.id.dash_board_list_view);
        // Two columns with 10dp of spacing between cards.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        listView.setLayoutManager(layoutManager);
        listAdapter = new DashboardListAdapter();
        listView.setAdapter(listAdapter);
        AdvisorCardSpanItemDecoration verticalRv = new AdvisorCardSpanItemDecoration(
                DisplayUtils.dpToPxInt(10), null);
        listView.addItemDecoration(verticalRv);
    }

    /**
     * The form written to preferences as JSON. result holds the whole response, including its
     * result wrapper, so renderDashboard can read it unchanged.
     */
    public static class DashboardCacheData implements Serializable {
        public String bizCode;
        public JSONObject result;

        private DashboardCacheData() {}
    }

    /**
     * Gives the anonymous real-time listener in onCreate access to the card.
     */
    public static RealTimeCard getRealTimeCard(DashboardFragment fragment) {
        return fragment.realTimeCard;
    }

    private void showTipIfNeeded(){
        // The key defaults to true, so the tip shows until the user dismisses it.
        boolean show = PreferenceUtil.getDefault().getBoolean("show_advisor_tip", true);
        if(show){
            tipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the detail page with CLEAR_TOP and NEW_TASK. The extra keys must match those read in
     * DashboardDetailActivity.initData. tempList has to be Serializable at runtime, or the cast
     * throws.
     */
    private void openDetailPage(List<DashboardData> tempList, DashboardData dashboardData, int position) {
        Dragon.navigation(getContext(),
                NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                        .path(("/advisor/chartpage"))
        ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).thenExtra()
                .putSerializable("dashboard_detail_input_current_item", dashboardData)
                .putSerializable("dashboard_detail_input_original_list", (Serializable) tempList)
                .putSerializable("dashboard_detail_input_select_time_range", selectedTimePeriod)
                .start();
    }

    private CoPullToRefreshView refreshView;

    /**
     * mtop数据请求model
     */
    private DashboardModel dashboardModel;

    private RealTimeModel realTimeModel;

    private DashboardCacheData cacheData;

    /**
     * Resets the range to 1D and renders any cache at once. It then requests fresh 1D cards with
     * loading shown, and requests the real-time data.
     */
    private void initData(){
        selectedTimePeriod = TimePeriodEmun.TIME_1D;
        loadCachedData();
        // 默认单日数据
        dashboardModel.obtainDashboardPageData(TimePeriodEmun.TIME_1D);
        showLazLoading();
        realTimeModel.obtainHomepageTopData();
    }

    private void initView(View container){
        chooseView = container.findViewById(R.id.dash_board_form_choose_time);
        chooseView.setChooseViewListener(this);
        realTimeCard = container.findViewById(R.id.real_time_card_view);
        updateTimeView = container.findViewById(R.id.dash_board_form_refresh_time);
        refreshView = container.findViewById(R.id.refresh_view);
        // Uses reflection to set the refresh header's result background and text colours. If any
        // of the four caught exceptions occurs, it is printed and the header keeps its defaults.
        try {
            Class<?> clazz=Class.forName("com.taobao.qui.component.refresh.DefaultView");
            Method setBgColor = clazz.getDeclaredMethod("setResultBgColor",int.class);
            setBgColor.setAccessible(true);
            setBgColor.invoke(refreshView.getHeaderView(), Color.parseColor("#FD5F25"));
            //刷新结果文本的颜色
            Method setTextColor = clazz.getDeclaredMethod("setResultTextColor",int.class);
            setTextColor.setAccessible(true);
            setTextColor.invoke(refreshView.getHeaderView(), getResources().getColor(R.color.white));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        refreshView.setOnRefreshListener(this);

        tipCloseButton = container.findViewById(R.id.advisor_tip_close);
        tipCloseButton.setOnClickListener(this);
        tipView = container.findViewById(R.id.advisor_tip_view);
        showTipIfNeeded();
    }

    @Override
    public void dataCallback(String cmd, boolean success, JSONObject resultObject, String eventName, String errorMsg) {
        hideLazLoading();
        String tip = "";
        // isAdded guards getString, because a detached fragment has no resources to read.
        if(isAdded() && success && resultObject != null && resultObject.getJSONObject("result") != null
                && resultObject.getJSONObject("result").getJSONArray("categoryItems") != null){
            tip = getString(R.string.advisor_product_refresh_success);
        }
        // The refresh ends for every response. Rendering and caching below depend only on result
        // and categoryItems being present, not on success.
        refreshView.setRefreshComplete(tip);
        if(resultObject == null  || resultObject.getJSONObject("result") == null){
            return;
        }
        if(resultObject.getJSONObject("result").getJSONArray("categoryItems") == null){
            return;
        }
        // The in-memory cache is replaced, rendered, and then saved under the current user's id.
        cacheData = new DashboardCacheData();
        cacheData.bizCode = cmd;
        cacheData.result = resultObject;
        renderDashboard(resultObject);
        PreferenceUtil.forUser(
                LoginModule.getInstance().getUserId()).putString("advisor_dashborad_cache", JSON.toJSONString(cacheData));
    }

    @Override
    public void loadMoreData(String cmd, boolean success, JSONObject data, String eventName, String errorMsg) {

    }

    @Override
    public void doneChoose(int level, ChartTimeChooseWindow.ChartChooseModel chooseModel) {
        //更改筛选条件后，需要通知图表刷新数据，同时更改筛选条件,默认值为1d
        selectedTimePeriod = TimePeriodEmun.getTimeByValue(chooseModel.chooseContent);
        if(selectedTimePeriod == null){
            selectedTimePeriod = TimePeriodEmun.TIME_1D;
        }
        dashboardModel.obtainDashboardPageData(selectedTimePeriod);
        showLazLoading();
    }

    @Override
    public void selectSubTab(String subTabTitle) {

    }

    public void refreshDashboardPage(){
        if(dashboardModel == null){
            return;
        }
        // Unlike doneChoose, no loading indicator is shown.
        dashboardModel.obtainDashboardPageData(selectedTimePeriod);
    }

    @Override
    public void onClick(View view) {
        if(view == tipCloseButton){
            // The dismissal is stored, so later calls to showTipIfNeeded keep the tip hidden.
            PreferenceUtil.getDefault().putBoolean("show_advisor_tip", false);
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The models are created here, ahead of onCreateView, because initData calls both.
        dashboardModel = new DashboardModel();
        dashboardModel.setDataListener(this);

        realTimeModel = new RealTimeModel();
        realTimeModel.setDataListener(new RequestDataListener() {
            @Override
            public void dataCallback(String cmd, boolean success, JSONObject resultObject, String eventName, String errorMsg) {
                // The card shows when a result arrives, and is hidden again if parsing fails. A
                // failed or empty response also hides it.
                if(success && resultObject != null && resultObject.getJSONObject("result")!= null){
                    getRealTimeCard(DashboardFragment.this).setVisibility(View.VISIBLE);
                    try{
                        RealtimeCardData cardData = JSON.parseObject(resultObject.getJSONObject("result").toJSONString(), RealtimeCardData.class);
                        getRealTimeCard(DashboardFragment.this).setData(cardData);
                    } catch (Exception e){
                        getRealTimeCard(DashboardFragment.this).setVisibility(View.GONE);
                    }
                } else{
                    getRealTimeCard(DashboardFragment.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void loadMoreData(String s, boolean b, JSONObject jsonObject, String s1, String s2) {

            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // View lookups and the adapter must exist before initData renders the cache, and the click
        // listener binds once the adapter exists.
        initView(contentView);
        initRecyclerView(contentView);
        initData();
        bindItemClick();
        return contentView;
    }

    @Override
    public void onPullDown() {
        // A pull refreshes both the card list and the real-time card.
        refreshDashboardPage();
        realTimeModel.obtainHomepageTopData();
    }

    @Override
    public void onPullUp() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // Exposure is tracked each time the fragment becomes visible to the user.
            TrackUtil.trackEvent("Page_Business_Advisor", "dashboard_exposed");
        }
    }
}
