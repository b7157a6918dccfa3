/*
 * Builds the seller home page: a header holding a shop profile view, a pull-to-refresh wrapper,
 * and a recycler list of plugin widgets drawn by WidgetManager. onCreateView maps plugin names to
 * widget classes and calls loadHomeData. That either shows the model's cached list or a built-in
 * JSON list at once, then requests a fresh list whose callback re-renders and feeds the profile
 * header. Shared state ties the steps together: pluginEntities holds the list on screen,
 * lastLoadTime drives a reload window, and the flags set by bus events are acted on in onResume.
 * onCreate must run first because it creates homeModel and fills the country set that onCreateView
 * reads, and both event bus registrations made there are undone in onDestroy.
 */
package com.global.seller.center.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import service.ServiceLocator;
import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.IAllNetworkTasksFinishCallback;
import com.global.seller.center.business.dynamic.framework.base.ISsuPlugin;
import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.foundation.plugin.widget.event.HolidayModeChangeEvent;
import com.global.seller.center.foundation.router.service.message.INoticeService;
import com.global.seller.center.foundation.router.service.plugin.IPluginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.product.SsuProductWidget;
import com.global.seller.center.home.tools.SsuHomeRefreshTimeOutListener;
import com.global.seller.center.home.widgets.campaign.widget.SsuCampaignWidget;
import com.global.seller.center.home.widgets.holiday.SsuHomeHolidayWidget;
import com.global.seller.center.home.widgets.home_order.SsuHomeOrderWidget;
import com.global.seller.center.home.widgets.key_data.KeyDataWidget;
import com.global.seller.center.home.widgets.must_do_task.SsuNsmdWidget;
import com.global.seller.center.home.widgets.performance.SsuHomeStorePerformanceWidget;
import com.global.seller.center.home.widgets.refresh.SsuHomeRefreshBgView;
import com.global.seller.center.home.widgets.todo.SsuTodoWidget;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.refresh.SsuRefreshView;
import com.taobao.orange.OrangeConfig;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import lib.seller.center.shared.middleware.env.country.CountryConfig;
import com.global.seller.center.middleware.core.event.EventBus2;
import com.global.seller.center.middleware.log.AppLogger;
import com.global.seller.center.middleware.track.TrackUtil;
import com.global.seller.center.business.dynamic.framework.WidgetManager;
import app.seller.shared.modules.home.R;
import app.seller.shared.modules.home.TrackKeys;
import app.bindphone.BindPhoneDialog;
import app.seller.shared.modules.home.header.HeaderWidget;
import com.global.seller.center.home.widgets.banner.BannerWidget;
import app.seller.shared.modules.home.widgets.common.CommonPluginWidget;
import app.seller.shared.modules.home.widgets.notice.NoticeWidget;
import app.seller.shared.modules.home.widgets.profile.ShopProfilePlugin;
import app.seller.shared.modules.home.widgets.refresh.PtrUiHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own network-finish callback, local event listener, click listener and pull listener;
 * the click and pull-up handlers are empty.
 */
public class SsuHomepageFragment extends AbsBaseFragment implements IAllNetworkTasksFinishCallback, ILocalEventCallback, View.OnClickListener, CoPullToRefreshView.OnRefreshListener {
    private static final String TAG = SsuHomepageFragment.class.getSimpleName();
    private static final int PULL_DISTANCE_LIMIT = 100;

    /**
     * Null until onCreateView runs, which is why each lifecycle method checks it before
     * forwarding.
     */
    private WidgetManager widgetManager;
    /**
     * Ended in onAllNetworkTasksFinished by dropping its pending message, and dropped entirely in
     * onDestroy.
     */
    private RefreshTimeoutHandler refreshTimeoutHandler;
    private SsuHomeRefreshBgView refreshBgView;
    private SsuRefreshView refreshView;
    private LinearLayout viewContainer;
    private SsuHomeModel homeModel;
    private CoPullToRefreshView pullToRefreshView;
    private View rootView;
    /**
     * Gate against overlapping pull refreshes: onPullDown clears it, and onAllNetworkTasksFinished
     * or the timeout listener (enablePull) sets it again.
     */
    private boolean canPullRefresh = true;
    /**
     * The list last rendered into the recycler. loadPluginList and onWidgetListLoaded replace it,
     * loadHomeData checks it for emptiness, and onEvent removes entries from it in place.
     */
    private List<SsuPluginEntity> pluginEntities;
    private List<WidgetEntity> widgetEntities;
    private View headerView;
    private RecyclerView workbenchRecyclerView;
    /**
     * Created in setupProfileHeader; onWidgetListLoaded passes it a shop_profile entity built from
     * the first plugin of each fresh list.
     */
    private ISsuPlugin profilePlugin;
    private View profileView;
    /**
     * Set by a local event and consumed once in onResume, so a refresh asked for while the page is
     * in the background waits until it is shown again.
     */
    private boolean needsRefresh;

    /**
     * Set in onCreate from the arguments: true when the bundle has param_show_rurial false or
     * lacks the key, and false when there is no bundle at all.
     */
    private boolean showRuralHint = false;
    /**
     * Set from the EventBus subscriber and consumed in onResume, where it forces a reload that
     * skips the time window.
     */
    private boolean holidayModeChanged = false;
    private BindPhoneDialog dialogHelper = new BindPhoneDialog();
    /**
     * Country codes read from remote config in onCreate and matched in onCreateView against the
     * upper-cased current country code; being a set, repeated codes collapse.
     */
    private Set<String> newTodoCountries = new HashSet<>();

    private final int REQUEST_FLAGS = 458459456;

    /**
     * 1000 * 60 * 5 = 300,000 ms, the window inside which shouldReload reports the current list as
     * fresh.
     */
    private long cacheValidityMillis = 1000 * 60 * 5;// 5 minutes

    // 上次加载时间
    private long lastLoadTime = -1;

    /**
     * Returns true and restamps lastLoadTime when nothing was loaded yet or the window has passed;
     * otherwise returns false without restamping, so the window counts from the last reload and
     * not the last call. Example: loaded at t=0, a call at 200,000 ms gives false, and a call at
     * 300,000 ms gives true and moves the stamp to 300,000.
     */
    private boolean shouldReload() {

        if (lastLoadTime < 0) {
            // never loaded before, set load time
            lastLoadTime = System.currentTimeMillis();
            return true;
        }

        long now = System.currentTimeMillis();

        // Strictly less-than, so a gap of exactly 300,000 ms already counts as expired.
        if (now - lastLoadTime < cacheValidityMillis) {
            // cache is still valid
            return false;
        }

        // cache expired, set load time to current time
        lastLoadTime = System.currentTimeMillis();

        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLogger.d("home", TAG, "onCreate()");

        super.onCreate(savedInstanceState);

        // Registers with the local bus so onEvent receives LocalMessage objects; onDestroy
        // unregisters.
        EventBus2.getInstance().register(this);

        // Registering an object twice on the default greenrobot EventBus throws, so the check
        // guards against a second onCreate on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The third argument is the default used when the config has no value; the result is
        // expected to be a JSON array of country codes.
        String value = OrangeConfig.getInstance().getConfig("login_config", "New_TODO_Country", "[\"MY\"]");
        List<String> countryList = JSON.parseArray(value, String.class);

        // Merged into the existing set rather than replacing it, so codes from earlier calls stay
        // in it.
        newTodoCountries.addAll(countryList);

        Bundle bundle = getArguments();
        if (bundle != null) {
            showRuralHint = !bundle.getBoolean("param_show_rurial");
        }

        // Must exist before onCreateView, whose loadHomeData call reaches homeModel through
        // loadPluginList.
        homeModel = new SsuHomeModel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLogger.d("home", TAG, "onCreateView()");

        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        rootView = inflater.inflate(R.layout.layout_ssu_homepage,
                container,
                false);

        viewContainer = rootView.findViewById(R.id.view_container);
        workbenchRecyclerView = rootView.findViewById(R.id.workbench_parent);

        RelativeLayout rootContainer = rootView.findViewById(R.id.ssu_home_root);

        // Runs after viewContainer is looked up, since it inserts the header as that container's
        // first child.
        setupProfileHeader(inflater, rootContainer);

        refreshBgView = rootView.findViewById(R.id.ssu_home_refresh_bg);

        pullToRefreshView = rootView.findViewById(R.id.refresh_view);
        refreshView = new SsuRefreshView(getContext(), pullToRefreshView);
        pullToRefreshView.setHeaderView(refreshView);
        // When a timeout message fires, this listener reopens the pull gate so a stuck refresh
        // does not block later pulls.
        refreshTimeoutHandler = new RefreshTimeoutHandler(pullToRefreshView, () -> enablePull());
        pullToRefreshView.setOnRefreshListener(this);
        pullToRefreshView.setLoadingMinTime(1500);
        // Fades the header and switches the hint text while the user drags; see RefreshUiHandler.
        pullToRefreshView.addPtrUIHandler(new RefreshUiHandler());
        // Only pulling down from the top is enabled, which matches the empty onPullUp.
        pullToRefreshView.setEnableFooter(false);
        pullToRefreshView.setEnableHeader(true);

        // The fragment itself is passed next to the click handler; it implements
        // IAllNetworkTasksFinishCallback, whose onAllNetworkTasksFinished closes the pull refresh.
        widgetManager = new WidgetManager(getContext(), new HomeClickHandler(getContext(), this), this);

        // The keys match the name values in the plugin lists, for example orders or livechat in
        // the built-in JSON below; five names share CommonPluginWidget.
        widgetManager.registerWidget("shop_profile", ShopProfilePlugin.class);
        widgetManager.registerWidget("key_data", KeyDataWidget.class);
        widgetManager.registerWidget("ssu_banner", BannerWidget.class);
        widgetManager.registerWidget("sellerholidaymode", SsuHomeHolidayWidget.class);
        widgetManager.registerWidget("ssunotice", NoticeWidget.class);
        widgetManager.registerWidget("ssu", SsuTodoWidget.class);
        widgetManager.registerWidget("nsmd", SsuNsmdWidget.class);
        widgetManager.registerWidget("orders", SsuHomeOrderWidget.class);
        widgetManager.registerWidget("product", SsuProductWidget.class);
        widgetManager.registerWidget("performance", SsuHomeStorePerformanceWidget.class);
        widgetManager.registerWidget("campaigns", SsuCampaignWidget.class);
        widgetManager.registerWidget("package", CommonPluginWidget.class);
        widgetManager.registerWidget("darazmall", CommonPluginWidget.class);
        widgetManager.registerWidget("digitalgoods", CommonPluginWidget.class);
        widgetManager.registerWidget("facebook", CommonPluginWidget.class);
        widgetManager.registerWidget("livechat", CommonPluginWidget.class);

        // On this first call lastLoadTime is still -1, so shouldReload returns true, stamps the
        // time, and the plugin list is built.
        loadHomeData(true);

        // Upper-casing matters because HashSet.contains compares strings case-sensitively against
        // the configured codes.
        String countryCode = CountryConfig.getCountryCode().toUpperCase();
        if (newTodoCountries.contains(countryCode)) {
            HomepageUtils.initNewTodo(getContext());
        } else {
            skipHomeSetup();
        }

        return rootView;
    }

    @Override
    public String getEventType() {
        return "fragment_home";
    }

    @Override
    public void refreshFragment() {
        // Goes through the time window, so a refresh within 300,000 ms of the last reload only
        // calls loadData2 on the list already shown.
        loadHomeData(true);

        // 页面曝光
        TrackUtil.trackPage(getActivity(), "Page_homepage", TrackKeys.PAGE_KEY, null);
    }

    private void skipHomeSetup() {

    }

    /**
     * Builds the header from HeaderWidget and puts it at index 0 of viewContainer so it sits above
     * the other children; the profile plugin's view then goes into the header's profile frame.
     */
    private void setupProfileHeader(LayoutInflater inflater, ViewGroup rootContainer) {
        // header view
        headerView = new HeaderWidget(getContext()).onCreateView(inflater, viewContainer);
        viewContainer.addView(headerView, 0);

        ShopProfilePlugin shopProfilePlugin = new ShopProfilePlugin(getContext());
        profilePlugin = shopProfilePlugin;
        FrameLayout container = headerView.findViewById(R.id.ssu_home_header_profile_container);
        profileView = profilePlugin.onCreateView(inflater, container);
        // If the header layout has no profile frame, the profile view is still created and kept in
        // profileView but is not shown.
        if (container != null) {
            container.addView(profileView);
        }
    }

    /**
     * With remoteLoad false the time window is skipped and the list is always rebuilt. With true,
     * shouldReload decides, and it restamps as a side effect, so it is only consulted on this
     * path. Even inside the window, a null or empty list is still loaded, because there is nothing
     * for widgetManager.loadData2 to show.
     */
    private void loadHomeData(boolean remoteLoad) {
        // onResume passes false after a holiday mode change so the list is rebuilt even inside the
        // window.
        if (!remoteLoad) {
            loadPluginList();
        } else if (shouldReload()) {
            // reload
            loadPluginList();
        } else {
            // cache valid
            if (pluginEntities == null || pluginEntities.size() <= 0) {
                // cache is empty
                loadPluginList();
            } else {
                // cache is valid and not empty, use cache
                widgetManager.loadData2(true);
            }
        }
    }

    /**
     * Renders whatever is available right away, then asks the model for a fresh list. Only a null
     * cache falls back to the built-in JSON; an empty but non-null cache is rendered as it is. The
     * built-in list depends on the seller type: four entries for a new seller and nine otherwise.
     */
    private void loadPluginList() {
        List<SsuPluginEntity> entityList = homeModel.getCachedPlugins();

        if (entityList == null) {
            // fall back to the built-in plugin list
            if (LoginModule.getInstance().isNewSeller()) {
                // New-seller fallback: store, ssu, facebook and livechat entries, with the ssu
                // entry naming the to-do API its widget uses.
                entityList = JSON.parseArray(
                        "[\n" +
                                "    {\n" +
                                "        \"linkUrl\":\"marketoseller://sc.marketo.example/storeEdit\",\n" +
                                "        \"name\":\"store\",\n" +
                                "        \"on\":\"1\",\n" +
                                "        \"type\":\"store\"\n" +
                                "    },\n" +
                                "    {\n" +
                                "        \"api\":{\n" +
                                "            \"name\":\"mtop.daraz.merchant.onboard.mission.homepage.todo\"\n" +
                                "        },\n" +
                                "        \"name\":\"ssu\",\n" +
                                "        \"on\":\"1\",\n" +
                                "        \"type\":\"ssu\"\n" +
                                "    },\n" +
                                "    {\n" +
                                "        \"description\":\"Join the 'Marketo Seller' Facebook group for exclusive tips on selling more.\",\n" +
                                "        \"linkUrl\":\"https://www.facebook.com/MarketoSellers/\",\n" +
                                "        \"name\":\"facebook\",\n" +
                                "        \"on\":\"1\",\n" +
                                "        \"title\":\"Facebook Group\",\n" +
                                "        \"type\":\"common\"\n" +
                                "    },\n" +
                                "    {\n" +
                                "        \"description\":\"Derectly chat with our Seller Support Team regarding any questions or concerns.\",\n" +
                                "        \"name\":\"livechat\",\n" +
                                "        \"on\":\"1\",\n" +
                                "        \"title\":\"Live Chat\",\n" +
                                "        \"type\":\"common\"\n" +
                                "    }\n" +
                                "]",
                        SsuPluginEntity.class);
            } else {
                // Established-seller fallback. The orders, product and performance entries each
                // carry a data array of four tabs, each with a code and title and, for orders and
                // product, a link.
                entityList = JSON.parseArray(
                        "[\n" +
                                "    {\n" +
                                "        \"api\":{\n" +
                                "            \"name\":\"mtop.daraz.merchant.homepage.plugin.store.data\"\n" +
                                "        },\n" +
                                "        \"linkUrl\":\"marketoseller://sc.marketo.example/storeEdit\",\n" +
                                "        \"name\":\"store\",\n" +
                                "        \"on\":\"1\",\n" +
                                "        \"type\":\"store\",\n" +
                                "        \"verified\":\"true\"\n" +
                                "    },\n" +
                                "    {\n" +
                                "        \"api\":{\n" +
                                "            \"name\":\"mtop.daraz.merchant.homepage.plugin.orders.data\"\n" +
                                "        },\n" +
                                "        \"data\":[\n" +
                                "            {\n" +
                                "                \"code\":\"pending\",\n" +
                                "                \"linkUrl\":\"marketoseller://sc.marketo.example/ordersList?tab=pending\",\n" +
                                "                \"title\":\"Pending\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"code\":\"readyToShip\",\n" +
                                "                \"linkUrl\":\"marketoseller://sc.marketo.example/ordersList?tab=readyToShip\",\n" +
                                "                \"title\":\"To Ship\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"code\":\"shipped\",\n" +
                                "                \"linkUrl\":\"marketoseller://sc.marketo.example/ordersList?tab=shipped\",\n" +
                                "                \"title\":\"Shipped\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"code\":\"returned\",\n" +
                                "                \"linkUrl\":\"marketoseller://sc.marketo.example/ordersList?tab=returned\",\n" +
                                "                \"title\":\"Returned\"\n" +
                                "            }\n" +
                                "        ],\n" +
                                "        \"linkUrl\":\"marketoseller://sc.marketo.example/ordersList\",\n" +
                                "        \"name\":\"orders\",\n" +
                                "        \"on\":\"1\",\n" +
                                "        \"type\":\"orders\"\n" +
                                "    },\n" +
                                "    {\n" +
                                "        \"api\":{\n" +
                                "            \"name\":\"mtop.daraz.merchant.homepage.plugin.product.data\"\n" +
                                "        },\n" +
                                "        \"data\":[\n" +
                                "            {\n" +
                                "                \"code\":\"pendingApproval\",\n" +
                                "                \"linkUrl\":\"marketoseller://sc.marketo.example/productList?tab=pending\",\n" +
                                "                \"title\":\"Pending\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"code\":\"online\",\n" +
                                "                \"linkUrl\":\"marketoseller://sc.marketo.example/productList?tab=online\",\n" +
                                "                \"title\":\"Online\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"code\":\"outOfStock\",\n" +
                                "                \"linkUrl\":\"marketoseller://sc.marketo.example/productList?tab=oos\",\n" +
                                "                \"title\":\"OOS\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"code\":\"rejected\",\n" +
                                "                \"linkUrl\":\"marketoseller://sc.marketo.example/productList?tab=suspended\",\n" +
                                "                \"title\":\"Rejected\"\n" +
                                "            }\n" +
                                "        ],\n" +
                                "        \"linkUrl\":\"marketoseller://sc.marketo.example/productList\",\n" +
                                "        \"name\":\"product\",\n" +
                                "        \"on\":\"1\",\n" +
                                "        \"type\":\"product\"\n" +
                                "    },\n" +
                                "    {\n" +
                                "        \"api\":{\n" +
                                "            \"name\":\"mtop.daraz.merchant.homepage.plugin.performance.data\"\n" +
                                "        },\n" +
                                "        \"data\":[\n" +
                                "            {\n" +
                                "                \"code\":\"cancellationRate\",\n" +
                                "                \"title\":\"Cancellation\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"code\":\"shippedOnTime\",\n" +
                                "                \"title\":\"SOT\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"code\":\"returnRate\",\n" +
                                "                \"title\":\"Return\"\n" +
                                "            },\n" +
                                "            {\n" +
                                "                \"code\":\"chatResponseRate\",\n" +
                                "                \"title\":\"Chat Rate\"\n" +
                                "            }\n" +
                                "        ],\n" +
                                "        \"linkUrl\":\"marketoseller://sc.marketo.example/performanceDetail\",\n" +
                                "        \"name\":\"performance\",\n" +
                                "        \"on\":\"1\",\n" +
                                "        \"type\":\"performance\"\n" +
                                "    },\n" +
                                "    {\n" +
                                "        \"data\":{\n" +
                                "\n" +
                                "        },\n" +
                                "        \"description\":\"Are you a brand owner / authorized distributor? Become a MarketoMall Seller!\",\n" +
                                "        \"linkUrl\":\"marketoseller://sc.marketo.example/becomeDmall\",\n" +
                                "        \"more\":{\n" +
                                "            \"linkUrl\":\"https://sellercenter-staging.marketo.example/apps/register/introduce\",\n" +
                                "            \"title\":\"Learn More\"\n" +
                                "        },\n" +
                                "        \"name\":\"darazmall\",\n" +
                                "        \"on\":\"1\",\n" +
                                "        \"title\":\"Marketo Mall\",\n" +
                                "        \"type\":\"common\"\n" +
                                "    },\n" +
                                "    {\n" +
                                "        \"data\":{\n" +
                                "            \"workFlowStatus\":\"BPMS_APPLY_DG_APPROVAING\"\n" +
                                "        },\n" +
                                "        \"description\":\"Do you sell digital goods? Become a Digital Goods Seller!\",\n" +
                                "        \"linkUrl\":\"marketoseller://sc.marketo.example/becomeDigitalGoods\",\n" +
                                "        \"more\":{\n" +
                                "            \"linkUrl\":\"https://university.marketo.example/course/learn?spm=du-pk-pc.du-pk-pc-list.courserlist_courses.3.11ee4984d2Gsin&amp;id=1111&amp;type=tutorials\",\n" +
                                "            \"title\":\"Learn More\"\n" +
                                "        },\n" +
                                "        \"name\":\"digitalgoods\",\n" +
                                "        \"on\":\"1\",\n" +
                                "        \"title\":\"Digital Goods\",\n" +
                                "        \"type\":\"common\"\n" +
                                "    },\n" +
                                "    {\n" +
                                "        \"api\":{\n" +
                                "            \"name\":\"mtop.daraz.merchant.homepage.plugin.package.data\"\n" +
                                "        },\n" +
                                "        \"description\":\"Only Marketo-branded packaging materials can be used to package your product for delivery to customers.\",\n" +
                                "        \"linkUrl\":\"https://www.marketo.example/marketo-packaging-materials/\",\n" +
                                "        \"more\":{\n" +
                                "            \"linkUrl\":\"marketoseller://sc.marketo.example/introducePackageMaterials\",\n" +
                                "            \"title\":\"Learn More\"\n" +
                                "        },\n" +
                                "        \"name\":\"package\",\n" +
                                "        \"on\":\"1\",\n" +
                                "        \"title\":\"Order Packaging Materials\",\n" +
                                "        \"type\":\"common\"\n" +
                                "    },\n" +
                                "    {\n" +
                                "        \"description\":\"Join the 'Marketo Seller' Facebook group for exclusive tips on selling more.\",\n" +
                                "        \"linkUrl\":\"https://www.facebook.com/MarketoSellers/\",\n" +
                                "        \"more\":{\n" +
                                "            \"linkUrl\":\"https://university.marketo.example/course/learn?spm=du-pk-pc.du-pk-pc-list.courserlist_courses.6.7c6f4984IuSRer&amp;id=3892&amp;type=tutorials\",\n" +
                                "            \"title\":\"Learn More\"\n" +
                                "        },\n" +
                                "        \"name\":\"facebook\",\n" +
                                "        \"on\":\"1\",\n" +
                                "        \"title\":\"Facebook Group\",\n" +
                                "        \"type\":\"common\"\n" +
                                "    },\n" +
                                "    {\n" +
                                "        \"description\":\"Derectly chat with our Seller Support Team regarding any questions or concerns.\",\n" +
                                "        \"linkUrl\":\"https://support-bot.marketo.example/intl/index.htm?from=YOUR_CHANNEL_ID&amp;attemptquery=contact%20service%20agent\",\n" +
                                "        \"more\":{\n" +
                                "            \"linkUrl\":\"https://university.marketo.example/course/learn?spm=du-pk-pc.du-pk-pc-list.courserlist_courses.6.7c6f4984IuSRer&amp;id=3892&amp;type=tutorials\",\n" +
                                "            \"title\":\"Learn More\"\n" +
                                "        },\n" +
                                "        \"name\":\"livechat\",\n" +
                                "        \"on\":\"1\",\n" +
                                "        \"title\":\"Live Chat\",\n" +
                                "        \"type\":\"common\"\n" +
                                "    }\n" +
                                "]",
                        SsuPluginEntity.class);
            }

        }

        // Drawn before the network request so the page has content while the fresh list loads.
        widgetManager.render(workbenchRecyclerView, entityList);

        // Saved after rendering so loadHomeData can see a non-empty list on its next call.
        pluginEntities = entityList;

        // The fresh list comes back through onWidgetListLoaded, which renders again and replaces
        // pluginEntities.
        requestWidgetList();
    }

    @Override
    public void onResume() {
        AppLogger.d("home", TAG, "onResume()");

        super.onResume();

        if (widgetManager != null) {
            // Widgets get their resume call before the refresh steps below, so any reload
            // triggered here happens with widgets already resumed.
            widgetManager.onResume2();
        }

        // 页面曝光
        TrackUtil.trackPage(getActivity(), "Page_homepage", TrackKeys.PAGE_KEY, null);
        // The same page is tracked twice, once under TrackKeys.PAGE_KEY and once under the page
        // name itself.
        TrackUtil.trackPage(getActivity(), "Page_homepage", "Page_homepage", null);

        if (needsRefresh) {
            // Cleared before refreshing so one event leads to one refresh.
            needsRefresh = false;

            // If holidayModeChanged is also set, loadHomeData runs twice on this resume: first
            // through the window here, then forced below.
            refreshFragment();
        }

        if (holidayModeChanged) {
            // false skips the time window, so the holiday widget is rebuilt even within 300,000 ms
            // of the last load.
            loadHomeData(false);
            holidayModeChanged = false;
        }

        // The flag is not changed here, so while it is true showDialog runs on every resume.
        if (showRuralHint) {
            showDialog();
        }
    }

    @Override
    public void onStart() {
        AppLogger.d("home", TAG, "onStart()");

        super.onStart();
    }

    /**
     * The frame argument is not used; the null check covers calls made before onCreateView has
     * created refreshView.
     */
    private void finishRefresh(PtrFrameLayout frame) {
        if (refreshView == null) {
            return;
        }
        refreshView.onRefreshComplete();
        refreshView.resetView();
    }

    private void triggerRefresh(PtrFrameLayout frame) {
        if (refreshView == null) {
            return;
        }
        refreshView.performRefresh();
    }

    /**
     * Inner rather than static so it can reach the fragment's refreshView, headerView and
     * getContext.
     */
    public class RefreshUiHandler extends PtrUiHandler {
        private RefreshUiHandler() {
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            triggerRefresh(frame);
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame, boolean isSuccess) {
            finishRefresh(frame);
        }

        /**
         * Fades the header as the user pulls: below 80 the alpha is 1 - pullSpace / 80 and the
         * pull hint is shown, and from 80 up the alpha is 0 and the release hint is shown.
         * Example: pullSpace 20 gives 0.75, 40 gives 0.5, and 80 gives 0.
         */
        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            float pullSpace;
            float alpha = 1.0f;

            try {
                pullSpace = ptrIndicator.getCurrentPosY();

                if (pullSpace < 80) {
                    alpha = 1.0f * (1 - (pullSpace / 80) * 1.0f);
                    // getContext returns null once the fragment is detached; the check avoids
                    // reading resources then.
                    if (getContext() != null) {
                        refreshView.setRefreshText(getContext().getString(R.string.ssu_pull_to_refresh));
                    }
                } else {
                    alpha = 0.0f;
                    if (getContext() != null) {
                        // Fragment.getString needs an attached fragment, which the same context
                        // check guards.
                        refreshView.setRefreshText(getString(R.string.ssu_release_to_refresh));
                    }
                }

            } catch (Exception e) {
                // On an exception the header alpha is whatever was assigned before the throw, 1.0
                // if getCurrentPosY itself failed, and it is still applied below.
                AppLogger.e(TAG, e.getMessage());
            }

            // Applied outside the try so the header alpha is updated on every position change.
            headerView.setAlpha(alpha);
        }
    }

    /**
     * Timeout path for reopening the pull gate; onAllNetworkTasksFinished does the same on normal
     * completion.
     */
    private void enablePull() {
        canPullRefresh = true;
    }

    @Override
    public void onAllNetworkTasksFinished() {
        // Closes the refresh header with empty text once WidgetManager reports all network loads
        // done.
        pullToRefreshView.setRefreshComplete("");

        canPullRefresh = true;

        if (refreshTimeoutHandler != null) {
            // Drops any queued timeout so it cannot close a later refresh or reopen the gate at
            // the wrong time.
            refreshTimeoutHandler.removeMessages(REFRESH_TIMEOUT_WHAT);
        }
    }

    /**
     * The message code used by both removeMessages calls to target only the timeout messages.
     */
    private static final int REFRESH_TIMEOUT_WHAT = 34969;

    /**
     * Static with a weak reference so a queued message does not keep the refresh view alive. The
     * no-argument Handler constructor binds to the looper of the creating thread, here the thread
     * running onCreateView.
     */
    public static class RefreshTimeoutHandler extends Handler {

        private WeakReference<CoPullToRefreshView> refreshViewRef;
        private SsuHomeRefreshTimeOutListener timeoutListener;

        public RefreshTimeoutHandler(CoPullToRefreshView pullToRefreshView, SsuHomeRefreshTimeOutListener listener) {
            refreshViewRef = new WeakReference<>(pullToRefreshView);
            timeoutListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the view has already been collected, both steps are skipped, including the
            // listener call.
            if (refreshViewRef != null && refreshViewRef.get() != null) {
                refreshViewRef.get().setRefreshComplete("");
                timeoutListener.timeOut();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppLogger.d("home", TAG, "onHiddenChanged()");

        if (widgetManager != null) {
            // The page name is passed so the widgets can tie visibility changes to this page.
            widgetManager.onHiddenChanged(hidden, "Page_homepage");
        }
    }

    @Override
    public void onStop() {
        AppLogger.d("home", TAG, "onStop()");

        super.onStop();

        if (widgetManager != null) {
            widgetManager.onStop2();
        }
    }

    @Override
    public void onPause() {
        AppLogger.d("home", TAG, "onPause()");

        super.onPause();

        if (widgetManager != null) {
            // Forwards the pause with the same page name used in onHiddenChanged and the tracking
            // calls.
            widgetManager.onPause2("Page_homepage");
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.d("home", TAG, "onDestroy()");

        super.onDestroy();

        if (null != widgetManager) {
            // Widgets are torn down before the bus unregistration, and the handler message is
            // removed last.
            widgetManager.destroyWidgets();
        }

        EventBus2.getInstance().unregister(this);

        // Mirrors the guarded registration in onCreate; unregistering an object that is not
        // registered is avoided by the check.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (refreshTimeoutHandler != null) {
            // Removing the message before dropping the reference keeps an already queued timeout
            // from firing after destruction.
            refreshTimeoutHandler.removeMessages(REFRESH_TIMEOUT_WHAT);
            refreshTimeoutHandler = null;
        }
    }

    @Override
    public void onEvent(LocalMessage message) {
        if (message == null) {
            return;
        }

        // Acts only on the listed message types; any other type falls to default and is ignored.
        switch (message.getType()) {
            case 27:
                // Only marks the page; the refresh itself happens on the next onResume.
                needsRefresh = true;
                break;
            case 29:
            case 33:
                // Both types fetch a fresh plugin list, which re-renders through
                // onWidgetListLoaded.
                requestWidgetList();
                break;
            case 9:
                showDialog();
                break;
            case 31:
                // Removes from the shared list an entry whose name equals the message string,
                // re-rendering right after the removal.
                String message_name = message.getStringValue();

                if (pluginEntities != null) {
                    for (int i = 0; i < pluginEntities.size(); i++) {
                        SsuPluginEntity pluginEntity = pluginEntities.get(i);
                        if (pluginEntity.name.equals(message_name)) {
                            pluginEntities.remove(pluginEntity);
                            widgetManager.render(workbenchRecyclerView, pluginEntities);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Null or empty results are ignored, so the list already on screen stays. The first entity
     * supplies the store fields for a synthetic shop_profile entity given to the header's profile
     * plugin; then the whole list is rendered and stored. Example: for [store, orders], the
     * profile gets the store entry's storeName, links, seller type, shop id, icon and type.
     */
    private void onWidgetListLoaded(List<SsuPluginEntity> pluginEntities) {
        // Tracked before the empty check, so the event is logged even when nothing is rendered.
        TrackUtil.trackEvent("Page_homepage", "requestWidgetList");
        //result callback

        if (pluginEntities == null || pluginEntities.size() == 0) {
            return;
        }

        SsuPluginEntity pluginEntity = pluginEntities.get(0);
        SsuPluginEntity pEntity = new SsuPluginEntity();
        pEntity.name = "shop_profile";
        pEntity.storeName = pluginEntity.storeName;
        pEntity.linkUrl = pluginEntity.linkUrl;
        pEntity.storeUrl = pluginEntity.storeUrl;
        pEntity.sellerType = pluginEntity.sellerType;
        pEntity.shopId = pluginEntity.shopId;
        pEntity.storeIconUrl = pluginEntity.storeIconUrl;
        pEntity.type = pluginEntity.type;

        if (profilePlugin != null) {
            profilePlugin.setPluginData(pEntity);
        }

        widgetManager.render(workbenchRecyclerView, pluginEntities);

        // The parameter has the same name as the field, so this. is needed to update the stored
        // list.
        this.pluginEntities = pluginEntities;
    }

    private void requestWidgetList() {
        // onWidgetListLoaded is passed as the callback; loadPluginList, the event handler and any
        // other caller all end up there.
        homeModel.loadPlugins(this::onWidgetListLoaded);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHolidayModeChanged(HolidayModeChangeEvent event) {
        // Only sets a flag on the main thread; the reload waits for onResume so it runs while the
        // page is visible.
        holidayModeChanged = true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullDown() {
        // While a refresh is in progress the gate is closed, so further pulls are ignored until
        // completion or timeout.
        if (canPullRefresh) {
            TrackUtil.trackEvent("Page_homepage", "pullRefresh");

            canPullRefresh = false;

            // This still goes through the 5-minute window, so a pull soon after a load reuses the
            // current list through widgetManager.loadData2.
            loadHomeData(true);

            // The offline package load runs only when a plugin service is registered with the
            // locator.
            IPluginService pluginService = ServiceLocator.getInstance().getService(IPluginService.class);
            if (pluginService != null) {
                pluginService.loadOfflinePackage();
            }
        }
    }

    @Override
    public void onPullUp() {

    }

    /**
     * The bind-phone dialog is shown only if there is no notice service or showSystemNotification
     * returns false. Example: when the service reports that it showed a notification,
     * isLastTimeComplete becomes false and the dialog is skipped.
     */
    private void showDialog() {
        INoticeService noticeService = ServiceLocator.getInstance().getService(INoticeService.class);
        boolean isLastTimeComplete = true;
        if (noticeService != null) {
            isLastTimeComplete = !noticeService.showSystemNotification(getActivity());
        }
        if (isLastTimeComplete) {
            dialogHelper.show(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent returns early for every request code, before the result code is checked.
        if (data == null) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // For request 1 with RESULT_OK, a non-empty adddata string array is passed to
                // WidgetManager.refreshWidget; an empty or missing array changes nothing.
                case 1:
                    String[] arr = data.getStringArrayExtra("adddata");
                    if (arr != null && arr.length != 0 && widgetManager != null) {
                        widgetManager.refreshWidget(arr);
                    }
                    break;
            }
        }
    }
}
