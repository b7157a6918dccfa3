/*
 * Shows free-shipping metrics as a tab bar, a two-column card grid and a chart, plus a guide
 * banner card. A model sends the requests, and every answer comes back through dataCallback, keyed
 * by bizType: metric items, chart points or banner data. Metric items are converted into a map
 * from tab title to a list of cards. The tabs show the keys, the grid shows one tab's list, and
 * the chart plots the item held in selectedData. Choosing a card, a time period or pulling down
 * requests chart data again for that item's indexCode and the current timePeriod. Once the page is
 * visible and laid out, a one-time guide walks through a chain of highlighted views.
 */
package com.global.seller.center.home.advisor.subpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.binioter.guideview.GuideBuilder;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.home.advisor.AbsAdvisorFragment;
import com.global.seller.center.home.advisor.callback.RequestDataListener;
import com.global.seller.center.home.advisor.data.DashboardCategoryItem;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.data.DashboardDetailChartPoint;
import com.global.seller.center.home.advisor.data.TimePeriodEmun;
import com.global.seller.center.home.advisor.model.AdvisorFreeshippingModel;
import com.global.seller.center.home.advisor.widget.BusinessChartView;
import com.global.seller.center.home.advisor.widget.adapter.DashboardDetailListAdapter;
import com.global.seller.center.home.advisor.widget.listener.GuideSkipListener;
import com.global.seller.center.home.advisor.widget.model.GuideViewModel;
import com.global.seller.center.home.advisor.widget.util.DashboardDetailCardSpanItemDecoration;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.taobao.phenix.intf.Phenix;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import service.ServiceLocator;
import app.home.R;
import app.home.widget.guide.GuideStepListener;
import app.home.widget.guide.GuideStepAltListener;
import config.NavConfig;
import com.global.seller.center.middleware.kit.PreferenceUtil;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.track.TrackUtil;

import java.util.List;
import java.util.Map;

/**
 * 免费配送卖点诊断详情页面
 * 业务流程为根据服务接口获取数据填充列表
 * 默认选中第一条数据, 根据第一条数据的 indexCode 调用服务接口填充图表
 * 点击列表某一条记录, 再根据该记录的 indexCode 调用服务接口填充图表
 * 点击图表区域的时间段会重新加载导致图表区域全部刷新重新进行第二项操作
 */
public class BusinessAdvisorFreeShippingFragment extends AbsAdvisorFragment
        implements RequestDataListener,
        BusinessChartView.BusinessChartChooseTimeListener,
        CommonTabLayout.OnTabSelectListener,
        DashboardDetailListAdapter.DashboardItemClickListener,
        CoPullToRefreshView.OnRefreshListener, GuideSkipListener {

    /**
     * Period used by every list and chart request. It starts at one week and changes only in
     * chooseTime.
     */
    private TimePeriodEmun timePeriod = TimePeriodEmun.TIME_1W;

    /**
     * tab 容器控件
     */
    private CommonTabLayout tabLayout;

    private BusinessChartView chartView;

    private ImageView chartTipImg;
    private TextView chartTipTitle;
    private TextView tipTitle;
    private TextView tipContent;

    private RecyclerView listView;

    private DashboardDetailListAdapter listAdapter;

    /**
     * Hint popup. The tip icon fills it from the selected item's label and hint; the close icon
     * and a card click hide it.
     */
    private View tipWindow;

    /**
     * 数据为转换好的对于界面显示来说的集合, 对应tab区域的标题和列表区域的内容
     */
    private Map<String, List<DashboardData>> dataMap;

    /**
     * 当前被选中的用于在图表区域显示的数据项
     */
    private DashboardData selectedData = null;

    /**
     * Every dataCallback, whatever its bizType, ends the refreshing state of this view.
     */
    private CoPullToRefreshView refreshView;

    private ViewGroup guideCard;
    private TextView guideCardTitle;
    private TextView guideCardContent;
    private ImageView guideVideoImg;

    /**
     * Created in initData and the source of every request. Its answers arrive in dataCallback
     * because this fragment is set as its listener.
     */
    private AdvisorFreeshippingModel model;

    /**
     * Head of the linked guide chain. It stays null until buildGuideModels runs, and
     * showFreeshippingGuideOnce shows nothing while it is null.
     */
    private GuideViewModel guideModel;

    /**
     * Cleared by skip(). Both guide methods check it, so the next step in the chain is not shown
     * after a skip.
     */
    private boolean showGuide = true;

    /**
     * 标记对应的数据被选中, 传入参数表示当前被选中的数据
     * @param data 当前被选中的数据
     */
    private void markSelectedData(DashboardData data) {
        // A null argument returns at once, so the existing clicked flags stay as they were.
        if (data == null) {
            return;
        }
        // Walks every tab's list, so a metric that appears under two tabs is marked in both.
        // selectedData ends up as the last match found in iteration order.
        for (String key : dataMap.keySet()) {
            List<DashboardData> list = dataMap.get(key);

            for (int i = 0; i < list.size(); i++) {
                DashboardData item = list.get(i);
                if (item == null) {
                    continue;
                }

                // Items without sub-item data keep their current clicked flag untouched.
                if (item.originalSubItemData != null) {
                    // Matches by indexCode, not by object identity. This lets a selection survive
                    // a reload that builds new DashboardData objects. If the argument has no
                    // sub-item data, every item that has sub-item data is unmarked.
                    if (data.originalSubItemData != null && item.originalSubItemData.indexCode.equals(data.originalSubItemData.indexCode)) {
                        item.clicked = true;
                        selectedData = item;
                    } else {
                        item.clicked = false;
                    }
                }
            }
        }
    }


    /**
     * Must run after initView, because the answers to these requests write into the views.
     */
    private void initData() {
        model = new AdvisorFreeshippingModel();
        // The listener is set before any request, so no response is lost.
        model.setDataListener(this);
        // One week matches the starting value of timePeriod. Chart data is not requested here; it
        // follows once the list response has picked a default item.
        model.obtainTabListData(TimePeriodEmun.TIME_1W);
        model.obtainBannerData();
    }

    private void initView(View rootView) {
        tabLayout = (CommonTabLayout) rootView.findViewById(R.id.dashboard_detail_sub_tab);
        tabLayout.setOnTabSelectListener(this);


        listView = (RecyclerView) rootView.findViewById(R.id.dashboard_detail_list_view);
        // 两列的瀑布流控件用来显示数据
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // 设置左右间隙
        listView.addItemDecoration(new DashboardDetailCardSpanItemDecoration(DisplayUtils.dpToPxInt(12)));
        listAdapter = new DashboardDetailListAdapter();
        listAdapter.setItemClickListener(this);
        listView.setAdapter(listAdapter);


        chartView = (BusinessChartView) rootView.findViewById(R.id.dashboard_detail_chart);
        chartView.setChooseTimeCallback(this);
        // 图表的标题
        chartTipTitle = (TextView) rootView.findViewById(R.id.dash_board_detail_chart_tip_title);
        // 图表提示图标
        chartTipImg = (ImageView) rootView.findViewById(R.id.dash_board_detail_chart_tip_img);

        // 图表提示信息窗口
        tipWindow = rootView.findViewById(R.id.dashboard_detail_tip_window);
        tipTitle = (TextView) rootView.findViewById(R.id.tip_window_title_tv);
        tipContent = (TextView) rootView.findViewById(R.id.tip_window_content);
        // The popup opens only when a selected item with sub-item data exists, and it always
        // describes the current selection.
        chartTipImg.setOnClickListener((v) -> {
            if (selectedData != null && selectedData.originalSubItemData != null) {
                tipWindow.setVisibility(View.VISIBLE);
                tipContent.setText(selectedData.originalSubItemData.hint);
                tipTitle.setText(selectedData.originalSubItemData.label);
            }
        });

        // 关闭提示窗口
        ImageView tipWindowClose = (ImageView) rootView.findViewById(R.id.tip_window_close);
        tipWindowClose.setOnClickListener(v -> {
            tipWindow.setVisibility(View.GONE);
        });

        // A pull-down reaches onPullDown, which calls refreshData.
        refreshView = (CoPullToRefreshView) rootView.findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(this);

        guideCardTitle = rootView.findViewById(R.id.freeshipping_guide_card_title_tv);
        guideCardContent = rootView.findViewById(R.id.freeshipping_guide_card_content);
        guideVideoImg = rootView.findViewById(R.id.freeshipping_guide_card_video_img);
        // The guide card is both the banner's click target and the first guide step's target.
        guideCard = rootView.findViewById(R.id.freeshipping_guide_card);
    }

    /**
     * 当第一次请求到数据的时候, 默认选中第一项
     * @param listData 第一次请求到的数据
     */
    private void selectDefaultData(Map<String, List<DashboardData>> listData) {
        // Getting the first tab's list through getTabKeyAt reads the field dataMap, not listData.
        // In dataCallback both are the same map, because dataMap is assigned just before this
        // call.
        if (listData != null && listData.size() > 0) {
            if (listData.get(getTabKeyAt(0)) != null && listData.get(getTabKeyAt(0)).size() > 0) {
                // Only fills an empty selection. After a period change or a refresh, the earlier
                // choice is kept, and dataCallback then re-links it to the new objects through
                // markSelectedData.
                if (selectedData == null) {
                    DashboardData data = listData.get(getTabKeyAt(0)).get(0);
                    if (data != null) {
                        data.clicked = true;
                        selectedData = data;
                    }
                }
            }
        }
    }

    private void showBanner(JSONObject data) {
        // Each of these fields is read from the banner's result object.
        String videoImg = data.getString("videoImg");
        String videoUrl = data.getString("videoUrl");
        String title = data.getString("title");
        String content = data.getString("content");
        String textLink = data.getString("textLink");

        Phenix.instance().load(videoImg).into(guideVideoImg);
        // The picture opens the video player page only when a video url exists; the url is passed
        // as the video_url extra.
        if (!TextUtils.isEmpty(videoUrl)) {
            guideVideoImg.setOnClickListener(view -> {
                Dragon.navigation(view.getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/advisor/video_play")).thenExtra().putString("video_url", videoUrl).start();
            });
        }
        // An empty title or content leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            guideCardTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            guideCardContent.setText(content);
        }
        if (!TextUtils.isEmpty(textLink)) {
            // With a text link, a tap anywhere on the card opens that url in a container page.
            guideCard.setOnClickListener(view -> {
                openContainerPage(textLink, view);
            });
        }
    }


    /**
     * Called from clickItem so the chart heading follows the newly chosen card.
     */
    private void updateChartTitle() {
        if (selectedData != null && selectedData.originalSubItemData != null) {
            chartTipTitle.setText(selectedData.originalSubItemData.label);
        }
    }


    /**
     * Builds five steps linked through nextViewModel: guide card, chart, chart more, first list
     * card, then second list card.
     */
    private void buildGuideModels() {
        GuideViewModel guideCardModel = new GuideViewModel();
        guideCardModel.view = guideCard;
        guideCardModel.guideTitle = getString(R.string.advisor_guie_up_title_guidecard);
        guideCardModel.guideImgId = R.drawable.guide_card_tip_img;
        guideCardModel.guideContent = getString(R.string.advisor_guide_guidecard_content);

        GuideViewModel guideChartModel = new GuideViewModel();
        guideChartModel.view = chartView;
        guideChartModel.guideTitle = getString(R.string.advisor_guie_up_title_chart);
        guideChartModel.guideImgId = R.drawable.guide_chart_img;
        guideChartModel.guideContent = getString(R.string.advisor_guide_chart_content);
        // The two chart steps target the same view and differ in their yOffset values, -60 and
        // -120.
        guideChartModel.yOffset = -60;

        GuideViewModel guideChartMoreModel = new GuideViewModel();
        guideChartMoreModel.view = chartView;
        guideChartMoreModel.guideTitle = getString(R.string.advisor_guie_up_title_chart_more);
        guideChartMoreModel.guideImgId = R.drawable.guide_chart_more;
        guideChartMoreModel.guideContent = getString(R.string.advisor_guide_chart_more_content);
        guideChartMoreModel.yOffset = -120;

        GuideViewModel revenueModel = new GuideViewModel();
        // Takes the first laid-out child of the grid, which is why building waits for a global
        // layout. If the grid has fewer children, the view is null, and the chain stops at this
        // step because both show methods return on a null view.
        revenueModel.view = listView.getChildAt(0);
        revenueModel.guideTitle = getString(R.string.advisor_guie_up_title_revenue);
        revenueModel.guideImgId = R.drawable.guide_img;
        revenueModel.guideContent = getString(R.string.advisor_guide_revenue_content);
        // guideType 1 makes the dismiss handlers show this step through showGuideStepAlt.
        revenueModel.guideType = 1;
        revenueModel.xOffset = 50;

        GuideViewModel metricModel = new GuideViewModel();
        metricModel.view = listView.getChildAt(1);
        metricModel.guideTitle = getString(R.string.advisor_guie_up_title_metric);
        metricModel.guideImgId = R.drawable.guide_metric_logo;
        metricModel.guideContent = getString(R.string.advisor_guide_metric_content);
        metricModel.guideType = 1;
        metricModel.xOffset = -50;


        guideCardModel.nextViewModel = guideChartModel;
        guideChartModel.nextViewModel = guideChartMoreModel;
        guideChartMoreModel.nextViewModel = revenueModel;
        revenueModel.nextViewModel = metricModel;

        guideModel = guideCardModel;
    }

    private void openContainerPage(String url, View view) {
        // Resolves the container service through ServiceLocator and opens the url with an empty
        // third argument.
        IContainerService containerService = ServiceLocator.getInstance().getService(IContainerService.class);
        containerService.gotoContainerPage(getContext(), url, "");
    }

    private void showGuideStep(GuideViewModel viewModel) {
        // Checked at every step, so a skip stops the chain at the next dismiss.
        if (!showGuide) {
            return;
        }
        // A missing step or target view ends the chain here.
        if (viewModel == null || viewModel.view == null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        // Dims the screen with alpha 150 and cuts out the target with a rounded corner of 20 and
        // padding of 10.
        builder.setTargetView(viewModel.view)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                // Dismissing this overlay shows the next step. guideType 0 goes through
                // showGuideStep; any other value goes through showGuideStepAlt.
                if (viewModel.nextViewModel != null) {
                    if (viewModel.nextViewModel.guideType == 0) {
                        showGuideStep(viewModel.nextViewModel);
                    } else {
                        showGuideStepAlt(viewModel.nextViewModel);
                    }
                }
            }
        });
        GuideStepListener componentClickListener = new GuideStepListener(viewModel);
        // The component reports a skip to this fragment, and skip() clears showGuide.
        componentClickListener.setSkipListener(this);
        builder.addComponent(componentClickListener);
        builder.createGuide().show(getActivity());
    }

    /**
     * Works the same way as showGuideStep, but adds a GuideStepAltListener component instead of a
     * GuideStepListener.
     */
    private void showGuideStepAlt(GuideViewModel viewModel) {
        if (!showGuide) {
            return;
        }
        if (viewModel == null || viewModel.view == null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(viewModel.view)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                if (viewModel.nextViewModel != null) {
                    if (viewModel.nextViewModel.guideType == 0) {
                        showGuideStep(viewModel.nextViewModel);
                    } else {
                        showGuideStepAlt(viewModel.nextViewModel);
                    }
                }
            }
        });
        GuideStepAltListener componentClickListener = new GuideStepAltListener(viewModel);
        componentClickListener.setSkipListener(this);
        builder.addComponent(componentClickListener);
        builder.createGuide().show(getActivity());
    }

    private void showFreeshippingGuideOnce() {
        // The preference defaults to true, so the guide is offered on the first visible layout
        // only.
        boolean needGuide = PreferenceUtil.getDefault().getBoolean("show_freeshipping_guide", true);
        if (!needGuide) {
            return;
        }
        // The flag is cleared before anything is shown. The guide is not offered again, even when
        // guideModel is null or the user skips.
        PreferenceUtil.getDefault().putBoolean("show_freeshipping_guide", false);
        if (guideModel != null) {
            showGuideStep(guideModel);
        }
    }

    @Override
    public void chooseTime(TimePeriodEmun chooseTime) {
        timePeriod = chooseTime;
        // Requests the chart for the new period at once. The list reload below calls refreshChart
        // again in dataCallback, so the chart is requested a second time.
        refreshChart();
        model.obtainTabListData(timePeriod);
    }

    @Override
    public void clickItem(DashboardData data, int cellPosition) {
        // Sets the clicked flags by indexCode across all tabs.
        markSelectedData(data);
        // After this line, selectedData is the clicked object itself, even if markSelectedData
        // matched another object.
        selectedData = data;

        refreshChart();
        updateChartTitle();

        // The popup described the previous selection, so it is hidden.
        tipWindow.setVisibility(View.GONE);
    }

    @Override
    public void dataCallback(String bizType, boolean respSuccess, JSONObject resultBean, String errorCode, String errorMsg) {
        String toastContent = "";
        // getString needs an attached context. A callback arriving after detach, or one without a
        // result, still ends the refresh, but with empty toast text.
        if (isAdded() && respSuccess && resultBean != null && resultBean.getJSONObject("result") != null) {
            // Only a successful reply with a result, received while the fragment is attached, gets
            // the success text.
            toastContent = getString(R.string.advisor_product_refresh_success);
        }
        refreshView.setRefreshComplete(toastContent);

        if (bizType.equals("freeshipping_key_metrics")) {
            // A reply without categoryItems leaves dataMap and the current screen unchanged.
            if (resultBean == null || resultBean.getJSONObject("result") == null || resultBean.getJSONObject("result").getJSONArray("categoryItems") == null) {
                return;
            }
            JSON items = resultBean.getJSONObject("result").getJSONArray("categoryItems");
            List<DashboardCategoryItem> categoryItemList = null;
            try {
                // A parse failure leaves the list null, and the method returns below without
                // changing anything.
                categoryItemList = JSON.parseArray(items.toJSONString(), DashboardCategoryItem.class);
            } catch (Exception ignore) {
            }

            if (categoryItemList == null) {
                return;
            }

            // 将请求到的数据转换为显示用的数据
            List<DashboardData> originalDataList = model.convertToCommonDashboardData(categoryItemList, timePeriod);
            dataMap = model.convertOriginalListToShowData(originalDataList);
            selectDefaultData(dataMap);
            // Requests the chart for the selection before the tabs are rebuilt; the answer arrives
            // later as freeshipping_graph_show.
            refreshChart();

            if (dataMap != null) {
                // 将 dataMap 的 key 添加到tab区域
                tabLayout.setTitlesClearBefore(dataMap.keySet().toArray(new String[dataMap.keySet().size()]));

                // Opens the tab holding the selection. For example, a selected item with
                // groupIndex 1 opens the second tab, and that tab's list is shown.
                int groupIndex = selectedData != null ? selectedData.groupIndex : 0;
                tabLayout.setSelectedTab(groupIndex);
                String selectTabKey = getTabKeyAt(groupIndex);

                // Points selectedData at the matching object in the newly converted map.
                markSelectedData(selectedData);

                List<DashboardData> tabListData = dataMap.get(selectTabKey);
                listAdapter.setData4(tabListData);
            }
        } else if (bizType.equals("freeshipping_graph_show")) {
            if (resultBean == null || resultBean.getJSONObject("result") == null || resultBean.getJSONObject("result").getJSONArray("points") == null) {
                return;
            }
            JSON points = resultBean.getJSONObject("result").getJSONArray("points");
            List<DashboardDetailChartPoint> chartPoints = null;
            try {
                // If parsing or drawing throws, the chart is cleared.
                chartPoints = JSON.parseArray(points.toJSONString(), DashboardDetailChartPoint.class);
                // The chart receives the selected item before the points.
                chartView.setCurrentClickItem(selectedData);
                chartView.setChartData(chartPoints);
            } catch (Exception e) {
                chartView.setChartData(null);
            }
        } else if (bizType.equals("freeshipping_banner")) {
            // The banner shows only when the reply has a result object.
            if (resultBean != null && resultBean.getJSONObject("result") != null) {
                showBanner(resultBean.getJSONObject("result"));
            }
        }
    }

    @Override
    public void loadMoreData(String bizType, boolean respSuccess, JSONObject resultBean, String errorCode, String errorMsg) {

    }

    /**
     * Maps a tab position to its key by counting through dataMap's key set. For example, with keys
     * A and B, index 1 gives B, and index 2 gives an empty string.
     */
    public String getTabKeyAt(int index) {
        int current = 0;
        for (String key : dataMap.keySet()) {
            if (current == index) {
                return key;
            }
            current++;
        }
        return "";
    }

    @Override
    public void selectSubTab(String subTab) {

    }

    public void refreshChart() {
        boolean calledRefreshChart = false;
        // Requests chart data only when the selected item has sub-item data with a non-null value.
        // In every other case the chart is cleared.
        if (selectedData != null && selectedData.originalSubItemData != null && selectedData.originalSubItemData.value != null) {
            String itemKey = selectedData.originalSubItemData.indexCode;
            model.obtainChartData(timePeriod, itemKey);
            calledRefreshChart = true;
        }
        if (!calledRefreshChart) {
            chartView.setChartData(null);
        }
    }

    @Override
    public CharSequence getTitle() {
        return "Free Shipping";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without being attached to its parent; the caller adds it.
        View rootView = inflater.inflate(R.layout.fragment_advisor_freeshipping, container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {

    }

    @Override
    public void onTabSelect(int position) {
        // Input that arrives before data exists or is out of range is ignored. A tab change swaps
        // only the list; the selection and the chart stay as they are.
        if (dataMap == null) {
            return;
        }
        if (position < 0 || position >= dataMap.size()) {
            return;
        }
        String tabKey = getTabKeyAt(position);
        List<DashboardData> tabListData = dataMap.get(tabKey);
        listAdapter.setData4(tabListData);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // Each time the page becomes visible, this registers a layout listener. The listener
            // removes itself on its first call, so it runs once for each registration.
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 布局完成后再构建并展示引导
                    getListView(BusinessAdvisorFreeShippingFragment.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Builds the guide steps from the laid-out views, then shows the guide if the
                    // preference still allows it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            prepareGuideModels(BusinessAdvisorFreeShippingFragment.this);
                            showGuideIfFirst(BusinessAdvisorFreeShippingFragment.this);
                        }
                    });
                }
            });


            // Records an exposure event every time the page becomes visible.
            TrackUtil.trackEvent("Page_Business_Advisor",
                    "freeshipping_chart_exposed");
        }
    }

    @Override
    public void skip() {
        showGuide = false;
    }

    /**
     * Static wrappers that call the fragment's private guide and list members.
     */
    public static void prepareGuideModels(BusinessAdvisorFreeShippingFragment fragment) {
        fragment.buildGuideModels();
    }

    public static void showGuideIfFirst(BusinessAdvisorFreeShippingFragment fragment) {
        fragment.showFreeshippingGuideOnce();
    }

    public static void advanceGuide(BusinessAdvisorFreeShippingFragment fragment, GuideViewModel viewModel) {
        fragment.showGuideStep(viewModel);
    }

    public static void advanceGuideAlt(BusinessAdvisorFreeShippingFragment fragment, GuideViewModel viewModel) {
        fragment.showGuideStepAlt(viewModel);
    }

    public static RecyclerView getListView(BusinessAdvisorFreeShippingFragment fragment) {
        return fragment.listView;
    }

    public void refreshData() {
        if (model != null) {
            // Reloads the list with the current period, then requests the chart for the current
            // selection.
            model.obtainTabListData(timePeriod);
        }
        if (model != null) {
            refreshChart();
        }
    }
}
