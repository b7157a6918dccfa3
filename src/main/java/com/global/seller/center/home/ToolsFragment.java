/*
 * Builds the tools tab as a pull-to-refresh list of server-driven widgets and handles their
 * clicks. WidgetManager fetches the tool page through the named mtop api, creates the registered
 * widget types and reports back through two callbacks. One callback ends the refresh spinner when
 * the network tasks finish. The other collects the created widgets so that each common grid learns
 * whether My Tools is full and which tools it already holds. Clicks on banners and tools open
 * native screens, a dialog or the navigator service, and clicks and page shows send analytics.
 */
package com.global.seller.center.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.notification2.ToolsNotificationWidget;

import com.global.seller.center.business.dynamic.framework.IAllNetworkTasksFinishCallback;
import com.global.seller.center.business.dynamic.framework.IWidgetCreatedListener;
import com.global.seller.center.business.dynamic.framework.ProtocolFetcher;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.WidgetManager;
import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.globalui.base.AbsBaseFragment;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.home.tools.CommonGridViewWidget;
import com.global.seller.center.home.tools.MyToolsWidget;
import com.global.seller.center.home.tools.ToolsEntity;
import com.global.seller.center.home.widgets.banner.BannerEntity;
import com.global.seller.center.home.widgets.banner.ToolsBannerWidget;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import config.NavConfig;
import prefs.UserPreferences;

import hint.HintProxy;

import tracking.AnalyticsTracker;

import util.ScreenUtil;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Widget clicks arrive in onClick below because the fragment passes itself to WidgetManager as the
 * click listener.
 */
public class ToolsFragment extends AbsBaseFragment implements WidgetClickListener {

    public static final String TAG = ToolsFragment.class.getSimpleName();

    @Nullable
    public CoPullToRefreshView mRefreshView;
    public WidgetManager widgetManager;
    public RecyclerView recyclerView;

    /**
     * commonGridWidgets is rebuilt on each onWidgetsCreated call. myToolsWidget is only replaced,
     * never cleared, so it keeps an earlier instance if a later widget list has none.
     */
    public List<CommonGridViewWidget> commonGridWidgets;
    public MyToolsWidget myToolsWidget;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Opening the tab marks tools as read in user preferences and hides the tab's hint before
        // any view exists.
        UserPreferences.getInstance().putBoolean("home_tools_read", true);
        HintProxy.getInstance().setHintVisible("fragment_toos", false);

        View rootView = inflater.inflate(R.layout.fragment_tools_layout, container, false);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
        // Top padding equal to the status bar height keeps content below the bar, which matters
        // because applyStatusBarColor sets the fullscreen layout flag.
        rootView.setPadding(0, statusBarHeight, 0, 0);
        mRefreshView = rootView.findViewById(R.id.pull_to_refreshview);
        mRefreshView.setEnableHeader(true);
        mRefreshView.setEnableFooter(false);
        mRefreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // A pull-down reloads the same api with freshly built params. Pull-up does nothing
                // because the footer is disabled.
                widgetManager.fetchData("mtop.global.merchant.mobile.homepage.tool.index.page",
                        ProtocolFetcher.buildParams());
            }

            @Override
            public void onPullUp() {

            }
        });

        recyclerView = rootView.findViewById(R.id.recycler_view);
        widgetManager = new WidgetManager(getContext(), this, new IAllNetworkTasksFinishCallback() {
            @Override
            public void onAllNetworkTasksFinished() {
                // Ends the spinner with an empty message once all network tasks of a load have
                // finished.
                mRefreshView.setRefreshComplete("");
            }
        });
        // Each protocol type name maps to the widget class that WidgetManager instantiates for it.
        widgetManager.registerWidget("round_corner_banner", ToolsBannerWidget.class);
        widgetManager.registerWidget("notification_bar", ToolsNotificationWidget.class);
        widgetManager.registerWidget("my_grid_view", MyToolsWidget.class);

        widgetManager.registerWidget("common_grid_view", CommonGridViewWidget.class);
        widgetManager.createRecyclerViewWithListener(recyclerView, "mtop.global.merchant.mobile.homepage.tool.index.page", ProtocolFetcher.buildParams(), true,
                new IWidgetCreatedListener() {
                    @Override
                    public void onWidgetsCreated(List<IWidget> widgetList) {
                        LogHelper.debugWithTag("dynamic_fw", TAG, "onWidgetsCreated, size = " + widgetList.size());
                        commonGridWidgets = new ArrayList<>(widgetList.size());
                        for (IWidget widget : widgetList) {
                            if (widget instanceof MyToolsWidget) {
                                myToolsWidget = (MyToolsWidget) widget;
                            } else if (widget instanceof CommonGridViewWidget) {
                                CommonGridViewWidget commonGridViewWidget = (CommonGridViewWidget) widget;
                                // My Tools must come before the common grids in the widget list. A
                                // grid processed while myToolsWidget is still null gets neither
                                // the limit flag nor any picked marks.
                                if (myToolsWidget != null) {
                                    commonGridViewWidget.setLimitReached(myToolsWidget.isFull());
                                }
                                List<ToolsEntity.Tool> toolList = commonGridViewWidget.getTools();
                                for (ToolsEntity.Tool tool : toolList) {
                                    if (myToolsWidget != null) {
                                        // Picked flags are only ever set to true here, never
                                        // cleared.
                                        if (myToolsWidget.isPicked(tool.appkey)) {
                                            tool.picked = true;
                                        }
                                    }
                                }
                                commonGridWidgets.add(commonGridViewWidget);
                            }
                        }
                    }
                });
        // The color is applied here and again in onHiddenChanged each time the tab is shown,
        // because the window belongs to the host activity.
        applyStatusBarColor(getResources().getColor(R.color.color_eef0f4));
        return rootView;
    }

    public static boolean isOrderReviewUrl(String url) {
        // This is a plain substring check, so any url that contains order_review, such as one with
        // extra query text, matches.
        return !TextUtils.isEmpty(url) && url.contains("order_review");
    }

    public final void applyStatusBarColor(int statusBarColor) {
        Window window = getActivity().getWindow();
        // From API 21 the code colors the bar, lets content lay out behind it and asks for dark
        // status icons. API 19 and 20 only get a translucent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(uiOptions);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            AnalyticsTracker.sendExposureEvent("Page_tools", "tools_display");
            applyStatusBarColor(getResources().getColor(R.color.color_eef0f4));
        }
        // widgetManager is null before onCreateView runs, so an earlier hidden change only sends
        // the exposure event and sets the color.
        if (widgetManager != null) {
            widgetManager.onHiddenChanged(hidden, "Page_tools");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page switch is tracked on resume only when the fragment is visible to the user, so a
        // hidden tab is not counted.
        if (getUserVisibleHint()) {
            AnalyticsTracker.switchPage(getActivity(), "Page_tools", SpmConstants.toolsPage, null);
        }
    }

    @Override
    public void onClick(View view, Object data, int clickSource) {
        // Banner clicks here try nativeUrl first whatever the banner type, while
        // HomeWidgetClickListener also requires type 1.
        if (clickSource == 1) {
            if (data instanceof BannerEntity) {
                BannerEntity bannerEntity = (BannerEntity) data;
                if (!TextUtils.isEmpty(bannerEntity.nativeUrl)) {
                    DashboardNavigator.navigate2(getContext(), bannerEntity.nativeUrl, bannerEntity.linkUrl);
                } else if (!TextUtils.isEmpty(bannerEntity.linkUrl)) {
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), bannerEntity.linkUrl);
                }
                AnalyticsTracker.setNextPageProperties(SpmConstants.toolsPage, null);
                AnalyticsTracker.sendEvent("Page_tools", "Page_tools_banner_click");
            }
        } else if (clickSource == 111) {
            // Source 111 casts data to a Tool without a check, so any other payload throws here.
            ToolsEntity.Tool intTool = (ToolsEntity.Tool ) data;
            // This appkey shows an informational dialog instead of opening the tool. The dialog
            // needs an attached activity, so nothing is shown when the fragment is detached.
            if (TextUtils.equals(intTool.appkey, "100020")) {
                Context context = getActivity();
                if (context != null) {
                    new DialogImp.Builder().setContent(context.getString(R.string.lazada_tools_store_builder_intercept_tips)).setConfirmButton(context.getString(R.string.lazada_login_ok), null).create(context).show();
                }
            } else {
                // Urls are checked in order: livestream urls first, then order-review urls, which
                // go to the native review screen, then everything else through the navigator
                // service.
                if (LivestreamUtils.isLivestreamUrl(intTool.callbackUrl)) {
                    LivestreamUtils.openLivestreamPush(getActivity(), intTool.callbackUrl);
                } else {
                    if (isOrderReviewUrl(intTool.callbackUrl)) {
                        Dragon.navigation(getActivity(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/managereview")).start();
                    } else {
                        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getActivity(), intTool.callbackUrl);
                    }
                }
            }
            // The click event is sent for every tool, including the one that only shows the
            // dialog.
            Map<String, String> properties = new HashMap<>();
            properties.put("appkey", intTool.appkey);
            AnalyticsTracker.sendEventWithProperties("Page_tools", "Page_tools_items_click", properties);

        }
    }

}
