/*
 * Builds a tools screen with two three-column grids of shortcut tiles, one for basic seller
 * functions and one for marketing. onCreateView inflates the layout and puts a themed strip the
 * height of the status bar at the top of the container. It then creates the two adapters in
 * setupRecyclerViews before initData fills them, so that order must hold because initData calls
 * update on those adapters. A tap on any tile goes to navigateToTool, which picks a route by the
 * item id and records a "clickTool" event under "Page_tools". The country code decides whether the
 * drop-off tile is shown and which web page the drop-off and seller-pick tiles open.
 */
package com.global.seller.center.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import service.ServiceLocator;
import com.taobao.orange.OrangeConfig;
import com.global.seller.center.router.api.INavigatorService;
import service.ServiceLocator;
import config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import lib.seller.center.shared.middleware.env.country.CountryConfig;
import com.global.seller.center.middleware.track.TrackUtil;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.foundation.router.service.order.IOrderService;
import com.global.seller.center.home.tools.SsuToolsAdapter;
import com.global.seller.center.home.tools.SsuToolsAdapter.SsuToolsItem;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import app.resources.ResourceIds;
import com.global.seller.center.middleware.ui.utils.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both grids share one click handler, and each tile's id string decides what happens when it is
 * tapped.
 */
public class SsuToolsFragment extends AbsBaseFragment {

    /**
     * Set in onCreateView and kept for the fragment's view lifetime.
     */
    private View rootView;
    private LinearLayout toolsContainer;

    /**
     * The values compared against item.id in navigateToTool. DROPOFFS_ID and SELLER_PICK_ID have
     * no branch of their own, so those tiles fall through to the container-page branch and use
     * their jumpUrl.
     */
    private static final String ADD_PRODUCT_ID = "addproduct";
    private static final String PRODUCTS_ID = "products";
    private static final String ORDERS_ID = "orders";
    private static final String CUSTOM_RETURNS_ID = "customreturns";
    private static final String DROPOFFS_ID = "dropoffs";
    private static final String FINANCE_ID = "finance";
    private static final String MANAGE_REVIEW_ID = "managereview";
    private static final String SELLER_PICK_ID = "sellerpick";
    private static final String CAMPAIGNS_ID = "campaigns";
    private static final String FREE_SHIPPING_ID = "freeshipping";
    private static final String VOUCHER_ID = "voucher";

    /**
     * These are null until onCreateView runs, and setupRecyclerViews sets them before initData
     * touches the adapters.
     */
    private RecyclerView basicFunctionList;
    private SsuToolsAdapter basicFunctionAdapter;
    private RecyclerView marketingList;
    private SsuToolsAdapter marketingAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself.
        rootView = inflater.inflate(ResourceIds.LayoutRes2.layout_ssu_tools, container, false);
        toolsContainer = rootView.findViewById(ResourceIds.IdRes2.container_tools);
        // The strip is inserted before the grid lists are populated, and it takes index 0, so it
        // sits above everything already in the layout.
        addTopDivider(toolsContainer);

        basicFunctionList = rootView.findViewById(ResourceIds.IdRes2.ssu_tools_basic_function_list);
        marketingList = rootView.findViewById(ResourceIds.IdRes2.ssu_tools_marketing_list);

        // The adapters must exist before initData, because initData passes each tile list to
        // update on them.
        setupRecyclerViews();
        initData();
        return rootView;
    }

    private void setupRecyclerViews() {
        // The grid reports that it cannot scroll vertically, so it does not scroll on its own.
        // With 3 spans, seven basic tiles lay out as rows of 3, 3 and 1, or two full rows when the
        // drop-off tile is left out.
        GridLayoutManager basicFunctionManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // Same setup as the basic grid. Its four marketing tiles form one row of 3 and a second
        // row of 1.
        GridLayoutManager marketingManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        basicFunctionList.setLayoutManager(basicFunctionManager);
        marketingList.setLayoutManager(marketingManager);

        basicFunctionAdapter = new SsuToolsAdapter();
        marketingAdapter = new SsuToolsAdapter();

        basicFunctionList.setAdapter(basicFunctionAdapter);
        marketingList.setAdapter(marketingAdapter);

        // 基本功能分区的点击事件
        basicFunctionAdapter.setClickListener(item -> {
            navigateToTool(item);
        });

        // 营销功能分区的点击事件
        marketingAdapter.setClickListener(item -> {
            navigateToTool(item);
        });
    }

    /**
     * Dispatches on item.id through an if/else chain. Most branches build a NavUri from the
     * configured scheme and host plus a fixed path. The tracking map's "url" entry holds the item
     * id for known tiles and the jumpUrl for the fallback branch. The orders, customer-returns and
     * fallback branches record the click before navigating, and the rest record it afterwards.
     */
    private void navigateToTool(SsuToolsItem item) {
        // 添加产品
        if (ADD_PRODUCT_ID.equals(item.id)) {
            // This branch starts navigation from the application context, while the other branches
            // use the fragment's context or activity.
            Dragon.navigation(AppContextHolder.getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/lightpublish/newaddproduct")).start();
            Map<String, String> params = new HashMap<>();
            params.put("url", item.id);
            TrackUtil.commitClick("Page_tools", "clickTool", params);
        }
        // 产品
        else if (PRODUCTS_ID.equals(item.id)) {
            Dragon.navigation(getContext(), NavUri.get()
                    .scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost())
                    .path("products/home"))
                    .start();
            Map<String, String> params = new HashMap<>();
            params.put("url", item.id);
            TrackUtil.commitClick("Page_tools", "clickTool", params);
        }
        // 订单
        else if (ORDERS_ID.equals(item.id)) {
            Map<String, String> params = new HashMap<>();
            params.put("url", item.id);
            TrackUtil.commitClick("Page_tools", "clickTool", params);
            // The order service is tried first. Only when the locator returns null does it fall
            // back to the "order" route, started with FLAG_ACTIVITY_CLEAR_TOP.
            IOrderService orderService = ServiceLocator.getInstance().getService(IOrderService.class);
            if (orderService != null) {
                orderService.gotoOrderListPage();
            } else {
                Dragon.navigation(getContext(), NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("order"))
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .start();
            }
        }
        // 财务
        else if (FINANCE_ID.equals(item.id)) {
            // The finance route comes from remote config under group "common" and key
            // "accountStatementPath". The literal "revampaccountstatement" is the default used
            // when no value is configured.
            String financePath = OrangeConfig.getInstance().getConfig("common", "accountStatementPath", "revampaccountstatement");
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), financePath);
            Map<String, String> params = new HashMap<>();
            params.put("url", item.id);
            TrackUtil.commitClick("Page_tools", "clickTool", params);
        }
        // 点评
        else if (MANAGE_REVIEW_ID.equals(item.id)) {
            // The review, campaign, free-shipping and voucher branches start navigation from
            // getActivity(), not getContext().
            Dragon.navigation(getActivity(), NavUri.get()
                    .scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost())
                    .path("/managereview"))
                    .start();
            Map<String, String> params = new HashMap<>();
            params.put("url", item.id);
            TrackUtil.commitClick("Page_tools", "clickTool", params);
        }
        // 活动中心
        else if (CAMPAIGNS_ID.equals(item.id)) {
            Dragon.navigation(getActivity(), NavUri.get()
                    .scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost())
                    .path("/campaign/homepage"))
                    .start();
            Map<String, String> params = new HashMap<>();
            params.put("url", item.id);
            TrackUtil.commitClick("Page_tools", "clickTool", params);
        }
        // 免邮中心
        else if (FREE_SHIPPING_ID.equals(item.id)) {
            Dragon.navigation(getActivity(), NavUri.get()
                    .scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost())
                    .path("/freeshipping/homepage"))
                    .start();
            Map<String, String> params = new HashMap<>();
            params.put("url", item.id);
            TrackUtil.commitClick("Page_tools", "clickTool", params);
        }
        //Customer Returns
        else if (CUSTOM_RETURNS_ID.equals(item.id)) {
            Map<String, String> params = new HashMap<>();
            params.put("url", item.id);
            TrackUtil.commitClick("Page_tools", "clickTool", params);
            // Like the order fallback, this route is started with FLAG_ACTIVITY_CLEAR_TOP.
            Dragon.navigation(getContext(), NavUri.get()
                    .scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost())
                    .path("/customer_return/home"))
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
        //voucher
        else if (VOUCHER_ID.equals(item.id)) {
            Dragon.navigation(getActivity(), NavUri.get()
                    .scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost())
                    .path("/voucher/homepage"))
                    .start();
            Map<String, String> params = new HashMap<>();
            params.put("url", item.id);
            TrackUtil.commitClick("Page_tools", "clickTool", params);
        }
        // 其他功能
        else {
            // Reached by any id not matched above, which here means the drop-off and seller-pick
            // tiles. The tracked "url" is the jumpUrl itself, and the container page is opened
            // with an empty third argument.
            Map<String, String> params = new HashMap<>();
            params.put("url", item.jumpUrl);
            TrackUtil.commitClick("Page_tools", "clickTool", params);
            ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(getContext(), item.jumpUrl, "");
        }
    }

    /**
     * Maps the country code to the drop-off dashboard page and returns "" for any code not listed.
     * initData treats "" as "hide the tile". For example, "mm" gives "", so the basic grid shows
     * six tiles.
     */
    private String getDashboardUrl() {
        String url = "";
        // A switch on a String calls equals on the value, so the country code must not be null
        // here.
        switch (CountryConfig.getCountryCode()) {
            case "np":
                url = "https://scheduling.marketplace-np.example/seller/dashboard";
                break;
            case "pk":
                url = "https://scheduling.marketplace-pk.example/seller/dashboard";
                break;
            case "lk":
                url = "https://scheduling.marketplace-lk.example/seller/dashboard";
                break;
            case "bd":
                url = "https://scheduling.marketplace-bd.example/seller/dashboard";
                break;
        }
        return url;
    }


    /**
     * Seller-pick web page per country code. Unlike the dashboard map, it also covers "mm" but has
     * no counterpart for hiding the tile. Unknown codes yield "", and that empty jumpUrl is still
     * passed to the container page.
     */
    private String getAppIndexUrl() {
        String url = "";
        switch (CountryConfig.getCountryCode()) {
            case "pk":
                url = "https://m.sellercenter.marketplace-pk.example/m/best_show/seller/appindex?navbar=%7B%22visible%22%3A+false%7D";
                break;
            case "lk":
                url = "https://m.sellercenter.marketplace-lk.example/m/best_show/seller/appindex?navbar=%7B%22visible%22%3A+false%7D";
                break;
            case "mm":
                url = "https://m.sellercenter.marketplace-mm.example/m/best_show/seller/appindex?navbar=%7B%22visible%22%3A+false%7D";
                break;
            case "bd":
                url = "https://m.sellercenter.marketplace-bd.example/m/best_show/seller/appindex?navbar=%7B%22visible%22%3A+false%7D";
                break;
            case "np":
                url = "https://m.sellercenter.marketplace-np.example/m/best_show/seller/appindex?navbar=%7B%22visible%22%3A+false%7D";
                break;
        }
        return url;
    }

    /**
     * Adds a plain View whose height equals the status-bar height and whose background is the
     * theme colour, so the tools content starts below the status bar. A null container is ignored.
     */
    private void addTopDivider(LinearLayout container) {
        if (container == null) return;
        View divider = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight(getContext())
        );
        divider.setLayoutParams(params);
        divider.setBackgroundResource(ResourceIds.ColorRes2.daraz_seller_theme_color);
        container.addView(divider, 0); // 始终添加到顶部
    }

    /**
     * Builds both tile lists, and the order in which items are added is the order in which they
     * appear in the grid. Tile names are read with getString, so this needs the fragment to be
     * attached, as it is during onCreateView.
     */
    private void initData() {
        // 基本功能数据
        List<SsuToolsItem> basicFunctionData = new ArrayList<>();

        SsuToolsItem item1 = new SsuToolsItem();
        item1.name = getString(ResourceIds.StringRes2.lazada_workbench_addproducts);
        item1.icon = ResourceIds.DrawableRes2.ssu_tools_addproduct;
        item1.id = ADD_PRODUCT_ID;
        SsuToolsItem item2 = new SsuToolsItem();
        item2.name = getString(ResourceIds.StringRes2.lazada_im_function_product);
        item2.icon = ResourceIds.DrawableRes2.ssu_tools_product;
        item2.id = PRODUCTS_ID;
        SsuToolsItem item3 = new SsuToolsItem();
        item3.name = getString(ResourceIds.StringRes2.ssu_tools_order);
        item3.icon = ResourceIds.DrawableRes2.ssu_tools_order;
        item3.id = ORDERS_ID;
        SsuToolsItem item4 = new SsuToolsItem();
        item4.name = getString(ResourceIds.StringRes2.ssu_tools_custom_return);
        item4.icon = ResourceIds.DrawableRes2.ssu_tools_custom_return;
        item4.id = CUSTOM_RETURNS_ID;
        SsuToolsItem item5 = new SsuToolsItem();
        item5.name = getString(ResourceIds.StringRes2.ssu_tools_schedule);
        item5.icon = ResourceIds.DrawableRes2.ssu_tools_dropoffs;
        item5.id = DROPOFFS_ID;
        // The drop-off URL is computed once here. It is used both to decide visibility below and
        // as the navigation target later.
        item5.jumpUrl = getDashboardUrl();
        SsuToolsItem item6 = new SsuToolsItem();
        item6.name = getString(ResourceIds.StringRes2.ssu_tools_finance);
        item6.icon = ResourceIds.DrawableRes2.ssu_tools_finance;
        item6.id = FINANCE_ID;
        SsuToolsItem item7 = new SsuToolsItem();
        item7.name = getString(ResourceIds.StringRes2.ssu_manage_reviews);
        item7.icon = ResourceIds.DrawableRes2.ssu_tools_review;
        item7.id = MANAGE_REVIEW_ID;
        basicFunctionData.add(item1);
        basicFunctionData.add(item2);
        basicFunctionData.add(item3);
        basicFunctionData.add(item4);
        // Only the drop-off tile is optional. When the country has no dashboard URL it is left
        // out, and finance and reviews move up one slot.
        if(!TextUtils.isEmpty(item5.jumpUrl)){
            basicFunctionData.add(item5);
        }
        basicFunctionData.add(item6);
        basicFunctionData.add(item7);


        // 营销功能数据
        List<SsuToolsItem> marketingData = new ArrayList<>();

        SsuToolsItem item8 = new SsuToolsItem();
        item8.name = getString(ResourceIds.StringRes2.ssu_tools_campaigns);
        item8.icon = ResourceIds.DrawableRes2.ssu_tools_campaign;
        item8.id = CAMPAIGNS_ID;
        SsuToolsItem item9 = new SsuToolsItem();
        item9.name = getString(ResourceIds.StringRes2.ssu_tools_selelrpick);
        item9.icon = ResourceIds.DrawableRes2.ssu_tools_new_sellerpicks;
        item9.id = SELLER_PICK_ID;
        // The seller-pick tile is added unconditionally, whatever getAppIndexUrl returns.
        item9.jumpUrl = getAppIndexUrl();
        SsuToolsItem item10 = new SsuToolsItem();
        item10.name = getString(ResourceIds.StringRes2.ssu_tools_freeshipping);
        item10.icon = ResourceIds.DrawableRes2.ssu_tools_freeshipping;
        item10.id = FREE_SHIPPING_ID;
        SsuToolsItem item11 = new SsuToolsItem();
        item11.name = getString(ResourceIds.StringRes2.ssu_tools_voucher);
        item11.icon = ResourceIds.DrawableRes2.ssu_tools_voucher;
        item11.id = VOUCHER_ID;
        marketingData.add(item8);
        marketingData.add(item9);
        marketingData.add(item10);
        marketingData.add(item11);

        // Both lists are handed over only after they are fully built, one list per adapter.
        basicFunctionAdapter.update(basicFunctionData);
        marketingAdapter.update(marketingData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page appearance on every resume, including returning from a tool screen. It uses
        // the same "Page_tools" name as the click events.
        TrackUtil.trackPageAppear(getActivity(), "Page_tools", "Page_tools", null);
    }
}
