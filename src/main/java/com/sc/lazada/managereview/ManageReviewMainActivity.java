/*
 * Runs the review management screen, which has a product tab and a seller tab, a right-side filter
 * drawer, a banner carousel and two timed popups. initData builds the fragments and titles that
 * initTabs hands to the tab layout, so it must run first. The title-bar filter icon refreshes
 * reviewModel from the current fragment, opens the drawer and rebuilds its option list. The search
 * button sends the chosen filters to the fragment of the current tab. A background banner request
 * fills the carousel and may show a coin popup or an incentive popup, each rate-limited through
 * UserPreferences timestamps.
 */
package com.sc.lazada.managereview;

import app.titlebar.TitleBarImageItem;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sc.lazada.addproduct.view.LinkClickMovementMethod;

import app.toast.ToastUtils2;

import app.locale2.CountryLocale;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.NetworkTaskListener;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.PageIndicator;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfiniteViewPager;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.managereview.adapters.BannerAdapter;
import com.sc.lazada.managereview.adapters.BannerContract;
import com.sc.lazada.managereview.adapters.BannerEntity;
import com.sc.lazada.managereview.adapters.SelectOptionAdapter;
import com.sc.lazada.managereview.beans.ManageReviewModel;
import com.sc.lazada.managereview.beans.filter.Options;
import com.sc.lazada.managereview.fragments.ProductReviewFragment;
import com.sc.lazada.managereview.fragments.SellerReviewFragment;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import dialog.CustomViewDialog;

import prefs.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

import service.ServiceLocator;

public class ManageReviewMainActivity extends AbsBaseActivity implements View.OnClickListener, BannerContract.View {

    public CommonTabLayout tabLayout;
    public ViewPager viewPager;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public List<String> tabTitles = new ArrayList<>();
    public ProductReviewFragment productFragment;
    public SellerReviewFragment sellerFragment;

    public DrawerLayout drawerLayout;
    public RecyclerView filterRecyclerView;
    public TextView clearButton;
    public TextView searchButton;
    public SelectOptionAdapter optionAdapter;
    public NetworkTaskListener mNetworkTaskListener;
    public ManageReviewModel reviewModel;
    /**
     * Each tab keeps two filter maps: the "selected" map holds the choices being edited in the
     * open drawer, and the "saved" map holds the last choices applied with the search button.
     */
    public Map<String, Options> productSelectedOptions = new HashMap<>();
    public Map<String, Options> productSavedOptions = new HashMap<>();
    public Map<String, Options> sellerSelectedOptions = new HashMap<>();
    public Map<String, Options> sellerSavedOptions = new HashMap<>();
    //Coin Dialog
    public CustomViewDialog coinDialog;
    //Incentive Dialog
    public CustomViewDialog incentiveDialog;
    //Incentive buttonUrl
    public String buttonUrl;
    //Banner
    public InfiniteViewPager bannerViewPager;
    public PageIndicator bannerIndicator;
    public BannerAdapter bannerAdapter;
    public FrameLayout bannerContainer;
    /**
     * Filled from the banner response; onPageSelected indexes into this list by page position.
     */
    public List<BannerEntity> banners;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_review_main);
        // Adjust-resize makes the window shrink when the soft keyboard opens, so the content stays
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initTitleBar();
        initData();
        // The banner request is asynchronous. Its success callback uses bannerAdapter and
        // bannerIndicator, which initBannerView assigns below.
        loadBanners();
        // Needs tabTitles and fragments to be filled already, which is why initData runs before
        // this call.
        initTabs();
        initBannerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onClick only hides the popups, which keeps the dialog objects alive, so they are
        // dismissed here when the activity goes away.
        if (coinDialog != null && coinDialog.isShowing()) {
            coinDialog.dismiss();
        }
        if (incentiveDialog != null && incentiveDialog.isShowing()) {
            incentiveDialog.dismiss();
        }
    }

    /**
     * Builds a new incentive dialog and fills it from moduleObject. It cannot be closed by the
     * back key or by a tap outside, only through its own buttons.
     */
    public final void showIncentivePopup(JSONObject moduleObject) {
        incentiveDialog = new CustomViewDialog(this, R.layout.incentive_code_view_layout, R.style.Theme_Dialog, Gravity.CENTER, false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        incentiveDialog.findViewById(R.id.incentive_popup_banner_cancel).setOnClickListener(this);
        incentiveDialog.findViewById(R.id.incentive_popup_banner_button).setOnClickListener(this);
        incentiveDialog.setCanceledOnTouchOutside(false);
        incentiveDialog.setCancelable(false);

        TextView reviewerTc = (TextView) incentiveDialog.findViewById(R.id.reviewer_incentive_TCs);
        TextView title = (TextView) incentiveDialog.findViewById(R.id.incentive_title);
        TextView desc = (TextView) incentiveDialog.findViewById(R.id.incentive_desc);
        TextView buttonText = (TextView) incentiveDialog.findViewById(R.id.incentive_popup_banner_button);
        TUrlImageView bannerImg = (TUrlImageView) incentiveDialog.findViewById(R.id.incentive_popup_banner);
        // getString throws when a key is missing. Any field after the missing one is then left
        // unset, but the dialog is still shown and the timestamp is still saved.
        try {
            // Stored in a field because the dialog's action button reads it later, in onClick.
            buttonUrl = moduleObject.getString("buttonUrl");
            title.setText(moduleObject.getString("title"));
            desc.setText(moduleObject.getString("desc"));
            desc.setTextColor(Color.parseColor("#5A450F"));
            reviewerTc.setTextColor(Color.parseColor("#5A450F"));
            String tips = moduleObject.getString("tips");
            buttonText.setText(moduleObject.getString("buttonText"));
            bannerImg.setImageUrl(moduleObject.getString("mainImg"));

            title.setText(moduleObject.getString("title"));
            // API 24 and later use the flagged fromHtml overload; older versions fall back to the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                reviewerTc.setText(Html.fromHtml(tips, Html.FROM_HTML_MODE_COMPACT));
            } else {
                reviewerTc.setText(Html.fromHtml(tips));
            }
            // Sends touches on the rendered tips text through LinkClickMovementMethod, so links in
            // the tips HTML can be handled.
            reviewerTc.setMovementMethod(LinkClickMovementMethod.getInstance());
        } catch (JSONException e) {
            //do nothing
        }
        //stats for exposure of program popup page
        AnalyticsTracker.trackExposure("Page_managereview", "Page_managereview_ProgramPopup_Exposure");
        incentiveDialog.show();
        long dateTime = System.currentTimeMillis();
        // Records when the popup was shown. showIncentivePopupIfDue reads this value to enforce
        // the three-day gap.
        UserPreferences.getInstance().putLong("manage_incentive_timestamp_key", dateTime);
    }

    /**
     * Shows the incentive popup only when it has never been shown (the stored timestamp is 0) or
     * when at least three days have passed. For example, a popup shown two days ago gives timeDiff
     * 172,800,000, which is below 259,200,000, so nothing is shown.
     */
    public final void showIncentivePopupIfDue(JSONObject moduleObject) {
        // 3*24*60*60*1000 is 259,200,000. This is computed in int arithmetic and fits within the
        // int range before being widened to long.
        long days3millis = 3 * 24 * 60 * 60 * 1000; //3 days in milisseconds
        long popShowTimestamp = UserPreferences.getInstance().getLong("manage_incentive_timestamp_key", 0);
        long timeDiff = System.currentTimeMillis() - popShowTimestamp;

        if (popShowTimestamp == 0 || days3millis <= timeDiff) {
            showIncentivePopup(moduleObject);
        }
    }

    /**
     * Always creates the coin dialog first, then uses the module title to choose a path. A missing
     * or empty title leads to the coin popup check, and any other title leads to the incentive
     * popup check. Only the coin path uses the dialog built here.
     */
    public final void showCoinPopupOrIncentive(JSONObject module) {
        coinDialog = new CustomViewDialog(this, R.layout.dialog_code_view_layout, R.style.Theme_Dialog, Gravity.CENTER, true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        coinDialog.findViewById(R.id.coinPopup_popup_banner_cancel).setOnClickListener(this);
        coinDialog.findViewById(R.id.coinPopup_popup_banner_button).setOnClickListener(this);
        // Wires the close button of the on-page banner. This happens only after a banner response
        // that contained banners.
        this.findViewById(R.id.manage_review_banner_close).setOnClickListener(this);
        coinDialog.setCanceledOnTouchOutside(false);
        coinDialog.setCancelable(false);

        String title = "";
        try {
            title = module.getString("title");
        } catch (JSONException e) {
            //do nothing
        }
        // A missing "title" key leaves title as "" through the catch block, so it takes the coin
        // branch as well.
        if (TextUtils.isEmpty(title))
            showCoinPopupIfDue();
        else
            showIncentivePopupIfDue(module);
    }

    /**
     * The same gate as the incentive popup, but with a two-day gap (172,800,000 ms) and its own
     * preference key. showCoinDialog then applies a separate limit on the total number of times
     * shown.
     */
    public final void showCoinPopupIfDue() {
        long days2millis = 2 * 24 * 60 * 60 * 1000; //2 days in milisseconds
        long popShowTimestamp = UserPreferences.getInstance().getLong("manage_review_timestamp_key", 0);
        long timeDiff = System.currentTimeMillis() - popShowTimestamp;
        if (popShowTimestamp == 0 || days2millis <= timeDiff) {
            showCoinDialog();

        }
    }

    /**
     * Compares references with the product fragment. Any other current fragment counts as the
     * seller tab.
     */
    public final boolean isProductTabSelected() {
        if (mCurrentFragment == productFragment) return true;
        return false;
    }

    /**
     * Picks a host by environment and country. The pre-release environment maps to staging hosts.
     * Country names are matched ignoring case, and any country not listed falls to the last
     * branch. extraString is appended unchanged, so a query such as "?from=review_pop" must carry
     * its own leading "?".
     */
    public final String buildBoostUrl(String extraString) {
        String country = CountryLocale.getCountry();
        String url = "";
        if (EnvConfig.getEnvProperties().isPreEnv()) {
            if ("MALAYSIA".equalsIgnoreCase(country)) {
                url = "https://seller-staging-my.example/portal/promotion/coins_app/home";
            } else if ("PHILIPPINES".equalsIgnoreCase(country)) {
                url = "https://seller-staging-ph.example/portal/promotion/coins_app/home";
            } else if ("THAILAND".equalsIgnoreCase(country)) {
                url = "https://seller-staging-th.example/portal/promotion/coins_app/home";
            } else if ("INDONESIA".equalsIgnoreCase(country)) {
                url = "https://seller-staging-id.example/portal/promotion/coins_app/home";
            } else if ("VIETNAM".equalsIgnoreCase(country)) {
                url = "https://seller-staging-vn.example/portal/promotion/coins_app/home";
            } else {
                url = "https://seller-staging-sg.example/portal/promotion/coins_app/home";
            }
        } else {
            if ("MALAYSIA".equalsIgnoreCase(country)) {
                url = "https://seller-my.example/portal/promotion/coins_app/home";
            } else if ("PHILIPPINES".equalsIgnoreCase(country)) {
                url = "https://seller-ph.example/portal/promotion/coins_app/home";
            } else if ("THAILAND".equalsIgnoreCase(country)) {
                url = "https://seller-th.example/portal/promotion/coins_app/home";
            } else if ("INDONESIA".equalsIgnoreCase(country)) {
                url = "https://seller-id.example/portal/promotion/coins_app/home";
            } else if ("VIETNAM".equalsIgnoreCase(country)) {
                url = "https://seller-vn.example/portal/promotion/coins_app/home";
            } else {
                url = "https://seller-sg.example/portal/promotion/coins_app/home";
            }
        }
        url += extraString;
        return url;
    }

    /**
     * Posts an empty JSON parameter to the incentive popup API. The container click listener is
     * set before the request is sent.
     */
    public final void loadBanners() {
        bannerContainer = findViewById(R.id.frameLayout_manage_review_banner_visibility);
        bannerContainer.setOnClickListener(this);
        NetUtil.postStringParam("mtop.lazada.review.seller.incentive.getascincentiveapppop", "{}",
                new AbsMtopListener() {
                    @Override
                    public void onResponseError(String retCode, String retMsg, JSONObject data) {
                        // Shows the boost-now string followed by the server's error message.
                        ToastUtils2.showLongPostToastText(ManageReviewMainActivity.this, getString(R.string.laz_review_boost_now) + " " + retMsg);
                    }

                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {

                        try {
                            // Reads module.bannerList into BannerEntity objects. If module or
                            // bannerList is missing, the JSONException is swallowed and the banner
                            // area keeps its current visibility.
                            banners = JSON.parseArray(data.getJSONObject("module").getJSONArray("bannerList").toString(), BannerEntity.class);
                            // An empty or null list skips everything: no container, no popups and
                            // no carousel update.
                            if (banners != null && banners.isEmpty() == false) {
                                bannerContainer.setVisibility(View.VISIBLE);
                                showCoinPopupOrIncentive(data.getJSONObject("module"));
                                updateView(banners);
                            }
                        } catch (JSONException e) {
                            //do nothing
                        }
                    }
                });
    }

    /**
     * Binds the tab layout to the view pager and finds the drawer views. The listener keeps
     * reviewModel and mCurrentFragment in step with the chosen tab.
     */
    public final void initTabs() {
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_manage_review);
        viewPager = (ViewPager) findViewById(R.id.vp_manage_review);
        tabLayout.setViewPager(viewPager, tabTitles.toArray(new String[tabTitles.size()]), this, fragments);

        drawerLayout = findViewById(R.id.drawer_layout);
        filterRecyclerView = findViewById(R.id.navigation_view_footer);
        clearButton = findViewById(R.id.navigation_view_bottom_clear);
        clearButton.setOnClickListener(this);
        searchButton = findViewById(R.id.navigation_view_bottom_search);
        searchButton.setOnClickListener(this);
        tabLayout.setOnTabSelectListener(new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 is the product tab, following the order in which initData added the
                // fragments. Every other position maps to the seller tab.
                if (position == 0) {
                    reviewModel = productFragment.getReviewModel();
                    mCurrentFragment = productFragment;

                } else {
                    reviewModel = sellerFragment.getReviewModel();
                    mCurrentFragment = sellerFragment;
                }
            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting repeats the same sync, so reviewModel is refreshed from the fragment
                // even when the tab does not change.
                if (position == 0) {
                    reviewModel = productFragment.getReviewModel();
                    mCurrentFragment = productFragment;

                } else {
                    reviewModel = sellerFragment.getReviewModel();
                    mCurrentFragment = sellerFragment;
                }
            }
        });
    }

    /**
     * Does nothing when the current model has no filter list. Otherwise it rebuilds the adapter
     * and resets the working selection to the saved one, so choices left unapplied when the drawer
     * closed are dropped.
     */
    public final void initFilterDrawer() {
        if (reviewModel != null && reviewModel.filter != null && !reviewModel.filter.isEmpty()) {
            optionAdapter = new SelectOptionAdapter(reviewModel.filter, this);
            if (isProductTabSelected()) {
                productSelectedOptions.clear();
                productSelectedOptions.putAll(productSavedOptions);
                optionAdapter.setSelectedOptions(productSavedOptions);
            } else {
                sellerSelectedOptions.clear();
                sellerSelectedOptions.putAll(sellerSavedOptions);
                optionAdapter.setSelectedOptions(sellerSavedOptions);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            filterRecyclerView.setLayoutManager(layoutManager);
            filterRecyclerView.setAdapter(optionAdapter);
            optionAdapter.setOptionListener(new SelectOptionAdapter.OptionClickedListener() {
                @Override
                public void itemClicked(String key, Options item) {
                    if (isProductTabSelected()) {
                        if (productSelectedOptions.get(key) != null) {
                            // Options are compared by name, not by object identity.
                            if (TextUtils.equals(productSelectedOptions.get(key).name, item.name)) {
                                //deselected
                                productSelectedOptions.remove(key);
                            } else {
                                //item another option
                                productSelectedOptions.put(key, item);
                            }
                        } else {
                            //first time in a key
                            productSelectedOptions.put(key, item);
                        }
                        optionAdapter.setSelectedOptions(productSelectedOptions);

                    } else {
                        if (sellerSelectedOptions.get(key) != null) {
                            if (TextUtils.equals(sellerSelectedOptions.get(key).name, item.name)) {
                                //deselected
                                sellerSelectedOptions.remove(key);
                            } else {
                                //item another option
                                sellerSelectedOptions.put(key, item);
                            }
                        } else {
                            //first time in a key
                            sellerSelectedOptions.put(key, item);
                        }
                        optionAdapter.setSelectedOptions(sellerSelectedOptions);
                    }
                    // setSelectedOptions alone does not refresh the rows; this call redraws them
                    // so the highlight follows the change.
                    optionAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Sets up the carousel. A banner click tracks the banner name and navigates to its jumpUrl.
     * Objects that are not BannerEntity are ignored.
     */
    public void initBannerView() {
        bannerViewPager = (InfiniteViewPager) findViewById(R.id.view_pager);
        bannerIndicator = (PageIndicator) findViewById(R.id.view_pager_indicator);
        bannerAdapter = new BannerAdapter(this, new WidgetClickListener() {
            @Override
            public void onClick(View view, Object var, int position) {
                if (var instanceof BannerEntity) {
                    BannerEntity banner = (BannerEntity) var;
                    Map<String, String> stats = new HashMap<>();
                    stats.put("bannerName", banner.bannerName);
                    AnalyticsTracker.trackClickWithProps("Page_managereview", "Page_managereview_Banner_ClickEvent", stats);
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(ManageReviewMainActivity.this, banner.jumpUrl);
                }
            }
        });
        bannerViewPager.setAdapter(bannerAdapter);
        bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The indicator counts from 1 while pager positions count from 0, so position 0
                // shows page 1. This matches the setCurrentPage(1) call in updateView.
                bannerIndicator.setCurrentPage(position + 1);
                Map<String, String> stats = new HashMap<>();
                stats.put("bannerName", banners.get(position).bannerName);
                AnalyticsTracker.trackExposureWithProps("Page_managereview", "Page_managereview_Banner_Exposure", stats);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Fragment order here fixes the tab order: product first, seller second. The product fragment
     * starts as current.
     */
    public final void initData() {
        productFragment = ProductReviewFragment.newInstance();
        sellerFragment = SellerReviewFragment.newInstance();
        tabTitles.add(getResources().getString(R.string.laz_review_product_title));
        tabTitles.add(getResources().getString(R.string.laz_review_seller_title));
        fragments.add(productFragment);
        fragments.add(sellerFragment);
        mCurrentFragment = productFragment;
    }

    /**
     * The filter icon only acts while the drawer is closed, so repeated taps do not rebuild the
     * adapter for a drawer that is already open.
     */
    public final void initTitleBar() {
        setStatusBarTranslucent();
        TitleBar titleBar = findViewById(R.id.title_bar);
        TitleBarImageItem filterItem = new TitleBarImageItem(R.drawable.icon_filter);
        titleBar.addRightAction(filterItem);
        filterItem.setOnClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    // Reloads reviewModel from whichever tab is current, because initFilterDrawer
                    // builds its options from reviewModel.
                    if (mCurrentFragment == sellerFragment) {
                        reviewModel = sellerFragment.getReviewModel();
                    } else {
                        reviewModel = productFragment.getReviewModel();
                    }
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    // Runs after openDrawer. The drawer opens even when there is no filter list,
                    // and in that case its content is left as it was.
                    initFilterDrawer();
                }
            }
        });
    }

    /**
     * Shows the coin popup at most twice in total, because the count is raised each time and is
     * never reset here. Each showing also renews the two-day timestamp.
     */
    public final void showCoinDialog() {
        long dateTime = System.currentTimeMillis();
        int timesAppearend = UserPreferences.getInstance().getInt("manage_review_numb", 0);
        if (timesAppearend < 2) {
            coinDialog.show();
            UserPreferences.getInstance().putLong("manage_review_timestamp_key", dateTime);
            UserPreferences.getInstance().putInt("manage_review_numb", ++timesAppearend);
            //stats for exposure of coin popup page
            AnalyticsTracker.trackExposure("Page_managereview", "Page_managereview_CoinPopup_Exposure");
        }
    }

    /**
     * One handler serves the popup buttons, the banner close button, and the drawer's clear and
     * search buttons. The popup cases match by view id, and the drawer cases match by view
     * reference.
     */
    @Override
    public void onClick(View v) {
        //close coin popup
        if (v.getId() == R.id.coinPopup_popup_banner_cancel) {
            // hide keeps the dialog so onDestroy can dismiss it later.
            coinDialog.hide();
            //button clicked tracking
            AnalyticsTracker.trackClick("Page_managereview", "Page_managereview_CoinPopup_CloseBtn_ClickEvent");

        } else if (v.getId() == R.id.coinPopup_popup_banner_button) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, buildBoostUrl("?from=review_pop"));
            //button clicked tracking
            AnalyticsTracker.trackClick("Page_managereview", "Page_managereview_CoinPopup_BoostBtn_ClickEvent");
            coinDialog.hide();
        }
        //close coin banner
        if (v.getId() == R.id.manage_review_banner_close) {
            View v2 = findViewById(R.id.frameLayout_manage_review_banner_visibility);
            // Hides the banner area for the rest of this activity's life only. Nothing is stored,
            // so it shows again on the next visit.
            v2.setVisibility(View.GONE);
            //button clicked tracking
            AnalyticsTracker.trackClick("Page_managereview", "Page_managereview_Banner_Close_ClickEvent");
        }

        //close incentive popup
        if (v.getId() == R.id.incentive_popup_banner_cancel) {
            //button clicked tracking
            AnalyticsTracker.trackClick("Page_managereview", "Page_managereview_ProgramPopup_CloseBtn_ClickEvent");
            incentiveDialog.hide();
        } else if (v.getId() == R.id.incentive_popup_banner_button) {
            // Opens the URL that showIncentivePopup stored from the response's buttonUrl.
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, buttonUrl);
            //button clicked tracking
            AnalyticsTracker.trackClick("Page_managereview", "Page_managereview_ProgramPopup_BoostBtn_ClickEvent");
            incentiveDialog.hide();
        }

        if (v == clearButton) {
            //clear Clicked
            if (optionAdapter != null) {
                if (isProductTabSelected()) {
                    // Replaces the working map with a new empty one instead of clearing it. The
                    // saved map is untouched, so the applied filters stay in force until search is
                    // pressed.
                    productSelectedOptions = new HashMap<>();
                    optionAdapter.setSelectedOptions(productSelectedOptions);
                } else {
                    sellerSelectedOptions = new HashMap<>();
                    optionAdapter.setSelectedOptions(sellerSelectedOptions);
                }
                optionAdapter.notifyDataSetChanged();
            }
        } else if (v == searchButton) {
            //search clicked
            if (optionAdapter != null) {
                // Any group with no choice stays null and is passed on as null to
                // requestReviewList.
                String type = null;
                String score = null;
                String tag = null;
                if (optionAdapter.getSelectedOptions() != null) {
                    Options input = optionAdapter.getSelectedOptions().get("rating");
                    if (input != null) {
                        score = input.name;
                    }
                    input = optionAdapter.getSelectedOptions().get("contentType");
                    if (input != null) {
                        type = input.name;
                    }
                    input = optionAdapter.getSelectedOptions().get("replyState");
                    if (input != null) {
                        tag = input.name;
                    }
                    // The adapter's selection is copied into temp before the clears below, so the
                    // values survive even if getSelectedOptions returns one of the maps being
                    // cleared.
                    Map<String, Options> temp = new HashMap<>();
                    temp.putAll(optionAdapter.getSelectedOptions());
                    // After a search, the working and saved maps of the current tab hold the same
                    // choices, and initFilterDrawer restores them the next time the drawer opens.
                    if (isProductTabSelected()) {
                        productSelectedOptions.clear();
                        productSavedOptions.clear();
                        productSelectedOptions.putAll(temp);
                        productSavedOptions.putAll(temp);
                    } else {
                        sellerSelectedOptions.clear();
                        sellerSavedOptions.clear();
                        sellerSelectedOptions.putAll(temp);
                        sellerSavedOptions.putAll(temp);
                    }
                } else {
                    // With no selection on the adapter, both maps of the current tab are reset,
                    // and the request is sent with all three filters null.
                    if (isProductTabSelected()) {
                        productSelectedOptions = new HashMap<>();
                        productSavedOptions = new HashMap<>();
                    } else {
                        sellerSelectedOptions = new HashMap<>();
                        sellerSavedOptions = new HashMap<>();
                    }
                }

                // The drawer is closed before the fragment reloads its list.
                drawerLayout.closeDrawers();
                if (isProductTabSelected()) {
                    productFragment.requestReviewList(type, score, tag);
                } else {
                    sellerFragment.requestReviewList(type, score, tag);
                }

            }
        }
    }

    @Override
    public void updateView(List<BannerEntity> mBannerItemList) {
        // Relies on bannerAdapter and bannerIndicator, which initBannerView assigns.
        bannerAdapter.setData(mBannerItemList);
        int pageNum = mBannerItemList.size();
        // The indicator appears only for two or more banners. A single banner makes it INVISIBLE,
        // which keeps its layout space. loadBanners never passes an empty list.
        if (pageNum > 1) {
            bannerIndicator.setVisibility(View.VISIBLE);
            bannerIndicator.setPages(pageNum);
            bannerIndicator.setCurrentPage(1);
        } else {
            bannerIndicator.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Forwards the event only when a listener has been set.
     */
    @Override
    public void onNetworkTaskFinished() {
        if (mNetworkTaskListener != null) {
            mNetworkTaskListener.onNetworkTaskFinished();
        }
    }

    @Override
    public void onResume() {
        // The page-appear event is tracked before the base class resumes.
        AnalyticsTracker.onPageAppear(this, "Page_managereview");
        super.onResume();
    }

    @Override
    public void onPause() {
        // Attaches modulePackage as the page property before the activity pauses.
        AnalyticsTracker.updatePageProperties4(this, ManageReviewConstants.modulePackage, null);
        super.onPause();
    }
}
