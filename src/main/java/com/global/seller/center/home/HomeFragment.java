package com.global.seller.center.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.IAllNetworkTasksFinishCallback;
import com.global.seller.center.business.dynamic.framework.Notice;
import com.global.seller.center.business.dynamic.framework.ProtocolFetcher;
import com.global.seller.center.business.dynamic.framework.ProtocolListenerAdapter;
import com.global.seller.center.business.dynamic.framework.WidgetManager;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.foundation.router.service.message.INoticeService;
import com.global.seller.center.home.widgets.account_info.AccountInfoWidget;
import com.global.seller.center.home.widgets.banner.BannerWidget;
import com.global.seller.center.home.widgets.banner.RoundCornerBannerWidget;
import com.global.seller.center.home.widgets.eticket.ETicketWidget;
import com.global.seller.center.home.widgets.home_order.HomeOrderWidget;
import com.global.seller.center.home.widgets.key_data.KeyDataWidget;
import com.global.seller.center.home.widgets.notificationbar.NotificationBarWidget;
import com.global.seller.center.home.widgets.onboardingtasks.OnboardingTasksWidget;
import com.global.seller.center.home.widgets.store_management.StoreManagementWidget;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.bindphone.BindPhoneDialog;
import app.config2.AppConfigManager;
import app.event2.LocalEventBus;
import app.locale2.CountryLocale;
import app.widget3.TitleBarWidget;
import aldaza.MustDoAldaZa;
import titlebar.AeTitleWidget;
import titlebar.HomeTitleWidget;
import tracking.AnalyticsTracker;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends AbsBaseFragment implements IAllNetworkTasksFinishCallback, ILocalEventCallback, View.OnClickListener {

    public static final String TAG = HomeFragment.class.getSimpleName();
    public View rootView;
    public LinearLayout viewContainer;
    public View contentView;
    public RecyclerView workbenchView;
    public final int requestCode = 458459456;
    public boolean hasPendingNotice;
    public WidgetManager widgetManager;
    /**
     * Cleared when a pull-down starts a fetch and set back to true in onAllNetworkTasksFinished,
     * so pulls made while a fetch is running are ignored.
     */
    public boolean canRefresh = true;

    /**
     * Set in onCreate to the inverse of the "param_show_rurial" argument; when true, every
     * onResume calls showDialog. It stays false if the fragment has no arguments.
     */
    public boolean showNoticeOnResume = false;

    /**
     * Shown by showDialog whenever no system notification was shown instead.
     */
    public BindPhoneDialog noticeHelper = new BindPhoneDialog();

    public CoPullToRefreshView refreshView;

    public ImageView todoBanner;

    public RelativeLayout livestreamView;

    public ImageView dragView;

    public FrameLayout videoContainer;
    public ImageView videoCloseButton;

    public int pendingCount;

    /**
     * Set by local event 27 and consumed by the next onResume, which clears it and refetches once.
     */
    public boolean needsRefresh;

    /**
     * Holds the last non-empty widget list from fetchWidgets; an empty fetch result leaves it
     * unchanged.
     */
    public List<WidgetEntity> widgetEntities;

    /**
     * JSON array of widget names, parsed into WidgetEntity objects when a fetch returns nothing,
     * no earlier list exists and the component biz code is not "ae".
     */
    public String defaultWidgetConfig = "[\n" +
            "  {\n" +
            "    \"name\": \"dashboard\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"growth_center\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"campaign\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"banner\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"store_management\"\n" +
            "  }\n" +
            "]";

    /**
     * Same fallback as defaultWidgetConfig, used when the component service reports the biz code
     * "ae".
     */
    public String aeWidgetConfig = "[\n" +
            "  {\n" +
            "    \"name\": \"ae_store_management\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"ae_order\"\n" +
            "  },\n" +
            "  {\n" +
            "    \"name\": \"ae_dashboard\"\n" +
            "  }\n" +
            "]";

    public Set<String> newTodoCountries = new HashSet<>();

    public View sectionView;
    public View tipView;
    public View toolbarView;
    public View bottomView;
    public View placeholderView;
    public View overlayView;

    /**
     * The title widget is chosen by isLazadaSettingPage: HomeTitleWidget when true, AeTitleWidget
     * otherwise.
     */
    public final void addContentView(LayoutInflater inflater, ViewGroup container) {
        //首页导航Title
        contentView = (AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()
                ? new HomeTitleWidget(getContext()) : new AeTitleWidget(getContext()))
                .onCreateView(inflater, container);
        // Index 0 puts the title view above any views the container already holds.
        container.addView(contentView, 0);
    }

    public final void loadTodoBanner() {
        NetUtil.postDefaultMap("mtop.alibaba.global.onboard.todo.task.banner.list",
                null, new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                        NewTodoModule module = JSON.parseObject(data.toString(), NewTodoModule.class);
                        if (module == null || module.context == null) {
                            return;
                        }
                        todoBanner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                todoBanner.setVisibility(View.GONE);
                                HomepageUtils.startTodoActivity(HomeFragment.this, 100);
                            }
                        });
                        // Starts as true, so a null or empty item list counts as all finished and
                        // hides the banner. For example, items [done, not done] break the loop at
                        // the second item and make the banner visible.
                        boolean allTaskFinished = true;
                        ArrayList<NewTodoModule.TodoItem> todoItems = module.data;
                        if (todoItems != null) {
                            for (NewTodoModule.TodoItem todoItem : todoItems) {
                                if (!todoItem.hasCompeleted) {
                                    allTaskFinished = false;
                                    break;
                                }
                            }
                        }
                        if (allTaskFinished) {
                            todoBanner.setVisibility(View.GONE);

                        } else {
                            todoBanner.setVisibility(View.VISIBLE);
                        }

                    }

                    // A failed request leaves the banner's visibility and click handler as they
                    // were.
                    @Override
                    public void onResponseError(String retCode, String retMsg, JSONObject data) {
                    }
                });
    }

    /**
     * isPullDown is passed straight to ProtocolFetcher.fetchHomePage; onCreateView passes true,
     * while pull-down and refreshFragment pass false.
     */
    public final void fetchWidgets(boolean isPullDown) {
        ProtocolFetcher.fetchHomePage(isPullDown, new ProtocolListenerAdapter<WidgetEntity>() {
            @Override
            public void onGetProtocolData(List<WidgetEntity> widgetEntityList) {
                // Ends the refresh indicator and re-enables pulling before the data is examined,
                // so even an empty result finishes the refresh.
                onAllNetworkTasksFinished();

                // For an empty or null result, the config fallback and the navigation run only
                // when no earlier list is held; otherwise nothing changes. A non-empty result
                // always navigates and then replaces widgetEntities.
                if (null == widgetEntityList || widgetEntityList.size() == 0) {

                    if (widgetEntities == null || widgetEntities.size() == 0) {
                        IComponentService componentService = ServiceLocator.getInstance().getService(IComponentService.class);
                        // Without a component service the fallback config is not parsed, but the
                        // navigation below still runs.
                        if (componentService != null) {
                            if ("ae".equals(componentService.getBizCode())) {
                                JSON.parseArray(aeWidgetConfig, WidgetEntity.class);
                            } else {
                                JSON.parseArray(defaultWidgetConfig, WidgetEntity.class);
                            }
                        }
                        ServiceLocator.getInstance().build("/launcher/main")
                                .withBoolean("switchNewPage", true)
                                .navigation(getActivity());
                    }
                } else {
                    ServiceLocator.getInstance().build("/launcher/main")
                            .withBoolean("switchNewPage", true)
                            .navigation(getActivity());
                    widgetEntities = widgetEntityList;
                }
            }

            @Override
            public void onNotice(Notice notice) {
            }
        });
    }

    /**
     * 当前页面不是 Lazada、Daraz、Taiwan 设置页时为标准首页
     */
    public final boolean isStandardHomePage() {
        // True only when none of the three setting-page checks is true.
        return !AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()
                && !AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()
                && !AppConfigManager.getInstance().getAppConfig().isTaiwanSettingPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent ends handling even for RESULT_OK, so the banner and widgets are only
        // updated when data comes back.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Result code 0x01 carries the ids of added widgets under "adddata". A null or empty
            // array refreshes nothing.
            if (requestCode == 0x01) {
                String[] addedWidgetIds = data.getStringArrayExtra("adddata");
                if (addedWidgetIds == null || addedWidgetIds.length == 0) {
                    return;
                }
                if (widgetManager != null) {
                    widgetManager.refreshWidget(addedWidgetIds);
                }
            } else if (100 == requestCode) {
                if (data.getBooleanExtra("allTaskFinished", false)) {
                    todoBanner.setVisibility(View.GONE);
                } else {
                    todoBanner.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onAllNetworkTasksFinished() {
        // Reached through the fetchWidgets callback. Resetting canRefresh here is what allows the
        // next pull-down.
        refreshView.setRefreshComplete("");
        canRefresh = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogHelper.debugWithTag("home", TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        LocalEventBus.getInstance().registerCallback(this);
        // Reads key "New_TODO_Country" in namespace "login_config" as a JSON string array,
        // defaulting to ["MY"].
        List<String> list = JSON.parseArray(OrangeConfig.getInstance().getConfig("login_config", "New_TODO_Country", "[\"MY\"]"), String.class);
        newTodoCountries.addAll(list);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A true "param_show_rurial" argument turns off the dialog on resume; false or absent
            // turns it on.
            showNoticeOnResume = !arguments.getBoolean("param_show_rurial");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogHelper.debugWithTag("home", TAG, "onCreateView()");
        rootView = inflater.inflate(R.layout.home_fragment_layout, container, false);
        viewContainer = (LinearLayout) rootView.findViewById(R.id.view_container);
        workbenchView = (RecyclerView) rootView.findViewById(R.id.workbench_parent);
        // Needs viewContainer from the line above, since the title view is inserted into it.
        addContentView(inflater, viewContainer);

        refreshView = (CoPullToRefreshView) rootView.findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // While canRefresh is false, a fetch is already in progress and this pull does
                // nothing.
                if (canRefresh) {
                    canRefresh = false;
                    fetchWidgets(false);
                }
            }

            @Override
            public void onPullUp() {

            }
        });
        // Only the header pull-down is enabled, which is why onPullUp can stay empty.
        refreshView.setEnableFooter(false);
        refreshView.setEnableHeader(true);
        // The fragment is passed as the IAllNetworkTasksFinishCallback, and the click listener
        // also gets the fragment.
        widgetManager = new WidgetManager(getContext(), new HomeWidgetClickListener(
                getContext(), this), this);
        // Each registration maps a string name to a widget class. All of them come before the
        // first fetchWidgets call below.
        widgetManager.registerWidget("banner", BannerWidget.class);
        widgetManager.registerWidget("store_management", StoreManagementWidget.class);
        widgetManager.registerWidget("e-ticket", ETicketWidget.class);
        widgetManager.registerWidget("title_bar", TitleBarWidget.class);
        widgetManager.registerWidget("account_info", AccountInfoWidget.class);
        widgetManager.registerWidget("key_data", KeyDataWidget.class);
        widgetManager.registerWidget("notification_bar", NotificationBarWidget.class);
        widgetManager.registerWidget("home_order", HomeOrderWidget.class);
        widgetManager.registerWidget("must_do_task", MustDoAldaZa.class);
        widgetManager.registerWidget("round_corner_banner", RoundCornerBannerWidget.class);
        widgetManager.registerWidget("onboarding_add_info", OnboardingTasksWidget.class);
        fetchWidgets(true);
        String countryCode = CountryLocale.getCountryCode().toUpperCase();
        if (newTodoCountries.contains(countryCode)) {
            HomepageUtils.showRegistrationSlice(getContext());
        } else {
            if (AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()) {
                loadTodoBanner();
            }
        }

        //直播相关初始化
        livestreamView = (RelativeLayout) rootView.findViewById(R.id.livestream_view);
        dragView = (ImageView) rootView.findViewById(R.id.view_for_drag);
        // Drags livestreamView by the touch on dragView. On down it stores the offset between the
        // view's position and the raw touch point; on move it places the view at the touch point
        // plus that offset, so the grabbed spot stays under the finger. For example, view x 100
        // and down raw x 40 give offset 60, and a move to raw x 70 sets x to 130.
        dragView.setOnTouchListener(new View.OnTouchListener() {
            private float downRawX;
            private float downRawY;
            private float offsetX;
            private float offsetY;
            // Set to 0 on down and to 2 after any move.
            private int touchState;
            // Becomes true once the finger drifts more than 10 pixels on either axis from the down
            // point, and is reset on up.
            private boolean moved = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View dragHandler = livestreamView;
                int actionMasked = event.getActionMasked();
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN:
                        touchState = 0;
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        offsetX = dragHandler.getX() - event.getRawX();
                        offsetY = dragHandler.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!moved) {
                            float dirtX = Math.abs(event.getRawX() - downRawX);
                            float dirtY = Math.abs(event.getRawY() - downRawY);
                            if (dirtX > 10 || dirtY > 10) {
                                moved = true;
                            }
                        }
                        dragHandler.setX(event.getRawX() + offsetX);
                        dragHandler.setY(event.getRawY() + offsetY);
                        touchState = 2;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (touchState == 0) {

                        } else if (touchState == 2) {

                        }
                        moved = false;
                        break;
                    default:
                        // Any action other than down, move or up returns false; those three return
                        // true so the gesture keeps being delivered here.
                        return false;
                }
                return true;
            }
        });
        videoContainer = (FrameLayout) rootView.findViewById(R.id.video_container);
        videoCloseButton = (ImageView) rootView.findViewById(R.id.video_close_btn);
        // Close-button taps are routed to this fragment's onClick.
        videoCloseButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        LogHelper.debugWithTag("home", TAG, "onDestroy()");
        super.onDestroy();
        if (widgetManager != null) {
            // Widgets are torn down before the event callback registered in onCreate is removed.
            widgetManager.destroyWidgets();
        }
        LocalEventBus.getInstance().unregisterCallback(this);
    }

    @Override
    public void onEvent(LocalMessage message) {
        // A null message is ignored, and so is any type other than 9 and 27.
        if (null == message) return;
        int type = message.getType();
        switch (type) {
            case 9:
                showDialog();
                break;
            case 27:
                // Only marks the page here; the refetch happens in the next onResume, so several
                // events before a resume cause a single refresh.
                needsRefresh = true;
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (widgetManager != null) {
            // Forwards the visibility change with the same page name used in onPause.
            widgetManager.onHiddenChanged(hidden, "Page_homepage");
        }
    }

    @Override
    public void onPause() {
        LogHelper.debugWithTag("home", TAG, "onPause()");
        super.onPause();
        if (widgetManager != null) {
            widgetManager.onPause2("Page_homepage");
        }
    }

    @Override
    public void onResume() {
        LogHelper.debugWithTag("home", TAG, "onResume()");
        super.onResume();
        if (widgetManager != null) {
            widgetManager.onResume2();
        }
        AnalyticsTracker.switchPage(getActivity(), "Page_homepage", SpmConstants.homepage, null);
        // Cleared before refreshFragment runs, so each batch of type-27 events triggers one
        // refresh.
        if (needsRefresh) {
            needsRefresh = false;
            refreshFragment();
        }
        // Runs on every resume while the flag is true, not only the first one.
        if (showNoticeOnResume) {
            showDialog();
        }
    }

    @Override
    public void onStart() {
        LogHelper.debugWithTag("home", TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogHelper.debugWithTag("home", TAG, "onStop()");
        super.onStop();
        if (widgetManager != null) {
            widgetManager.onStop2();
        }
    }

    @Override
    public void refreshFragment() {
        fetchWidgets(false);
        AnalyticsTracker.switchPage(getActivity(), "Page_homepage", SpmConstants.homepage, null);
    }

    @Override
    public String getEventType() {
        return "fragment_home";
    }

    public final void showDialog() {
        INoticeService instance = ServiceLocator.getInstance().getService(INoticeService.class);
        // Defaults to showing the bind-phone dialog. It is skipped only when the notice service
        // exists and showSystemNotification returns true.
        boolean bindPhoneDialog = true;
        if (instance != null) {
            bindPhoneDialog = !instance.showSystemNotification(getActivity());
        }
        if (bindPhoneDialog) {
            noticeHelper.show(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
    }
}
