/*
 * Shows a campaign's dashboard figures as six paired result rows and lets the user share a
 * screenshot of them. onCreate binds the views and calls loadTargetInfo, which first asks a target
 * endpoint whether to use the local cache. If not, it posts a dashboard request to the API name
 * that response returned; otherwise it reads the cached JSON. A successful dashboard response
 * stores its data object in preferences under CAMPAIGN_DETAIL_CACHE_KEY, and errors fall back to
 * that cache, so every path ends in handleData, which parses the JSON into DashboardMainInfo and
 * renders it on the UI thread.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.widgets.dashboard.bean.DashboardMainInfo;
import com.global.seller.center.home.widgets.dashboard.bean.GetTargetInfo;
import com.global.seller.center.home.widgets.dashboard.views.DashboardResultItemView;
import com.global.seller.center.middleware.core.utils.FileTools;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import lib.seller.platform.modules.home.widget.block.common.format.ValueFormatter;
import lib.seller.platform.modules.resources.R;
import com.global.seller.center.middleware.kit.PreferenceUtil;
import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import app.parser.ClassDataParser;
import lib.seller.center.shared.middleware.env.country.CountryConfig;
import permission.PermissionRequest2;
import shared.seller.app.core.middleware.util.ToastUtils;
import com.merchant.app.common.core.util.image.ImageUtil;
import com.global.seller.center.middleware.ui.utils.statusbar.StatusBarUtils;
import com.zalnotra.android.share.api.ShareFileProvider;
import app.scheduler.UiSchedulers;
import app.threading.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashBoardCampaignDetailActivity extends AbsBaseActivity {

    private TextView shareButton;
    private TextView closeButton;
    /**
     * Last parsed dashboard; each handleData call overwrites it, and the UI-thread render then
     * reads it.
     */
    private DashboardMainInfo mainInfo;
    private RelativeLayout detailContainer;
    private LinearLayout titleBar;
    /**
     * Dashboard API to post to; the target-info response fills it, and requestDashboard puts in a
     * default when it is empty.
     */
    private String apiName;
    private MtopListener mtopListener;
    private DashboardResultItemView revenueItem;
    private DashboardResultItemView visitorItem;
    private DashboardResultItemView buyersItem;
    private DashboardResultItemView ordersItem;
    private DashboardResultItemView voucherItem;
    private DashboardResultItemView pageViewItem;
    /**
     * Kept so onDestroy can dispose the target-info subscription.
     */
    private Disposable targetInfoDisposable;
    /**
     * Preferences key for the raw dashboard data JSON; each successful response writes it, and
     * every fallback path reads it.
     */
    public static final String CAMPAIGN_DETAIL_CACHE_KEY = "CAMPAIGN_DETAIL_KEY";

    /**
     * Returns the largest numeric entry as a string for the per-hour right-hand values. Empty
     * entries are skipped and max starts at 0, so ["3","","7.5"] gives "7.5", a list of only empty
     * strings gives "0.0", and a null or empty list gives "0".
     */
    private String findMaxValue(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "0";
        }
        double max = 0;
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                double temp = NumberParser.toDouble(list.get(i));
                if (temp >= max) {
                    max = temp;
                }
            }
        }
        return max + "";
    }

    /**
     * Looks views up in the content layout, so it must run after setContentView; it also wires the
     * share and close buttons.
     */
    private void bindViews() {
        closeButton = findViewById(R.id.btn_titlebar_close);
        revenueItem = findViewById(R.id.item_revenue);
        visitorItem = findViewById(R.id.item_visitor);
        buyersItem = findViewById(R.id.item_purchased_buyers);
        ordersItem = findViewById(R.id.item_orders);
        voucherItem = findViewById(R.id.item_collective_voucher);
        pageViewItem = findViewById(R.id.item_page_view);
        shareButton = findViewById(R.id.btn_detail_share);
        detailContainer = findViewById(R.id.dashboard_detail_container);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs storage read and write permission; once granted, the detail
                // container is drawn into a bitmap, saved under the share path, and sent through a
                // chooser.
                PermissionRequest2.request(DashBoardCampaignDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                        .setRationale(getResources().getString(R.string.lazada_plugin_uploadfile_permission_request_hint))
                        .onGranted(new Runnable() {
                            @Override
                            public void run() {
                                File file = FileTools.saveBitmap("share/app_share.jpg"
                                        , ImageUtil.viewToBitmap(detailContainer));
                                if (file != null && file.exists() && file.isFile()) {
                                    // The authority is the package name plus ShareFileProvider's
                                    // suffix, and the read-URI grant flag lets the receiving app
                                    // open the file.
                                    Uri uri = FileProvider.getUriForFile(DashBoardCampaignDetailActivity.this, getPackageName() + ShareFileProvider.AUTHORITIES, file);
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    shareIntent.setType("image/*");
                                    startActivity(Intent.createChooser(shareIntent, "Image Share"));
                                }
                            }
                        })
                        .onDenied(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(DashBoardCampaignDetailActivity.this, getResources().getString(R.string.lazada_share_failed));
                            }
                        }).execute();

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fills one result row: both raw values pass through formatNumber and then formatDisplay. Only
     * the row whose left title equals the localized total-revenue string gets the country currency
     * symbol on both sides, so changing that string's text changes which row shows money.
     */
    private void bindResultItem(DashboardResultItemView item, String leftTitle, String leftValue, String rightTitle, String rightValue) {
        String displayLeftValue = ValueFormatter.formatNumber(leftValue);
        String displayRightValue = ValueFormatter.formatNumber(rightValue);
        displayLeftValue = ValueFormatter.formatDisplay(displayLeftValue);
        displayRightValue = ValueFormatter.formatDisplay(displayRightValue);
        if (leftTitle.equals(getString(R.string.lazada_dashboard_total_revenue))) {
            item.setLeftValue(CountryConfig.getCurrencySymbol() + displayLeftValue);
            item.setRightValue(CountryConfig.getCurrencySymbol() + displayRightValue);
        } else {
            item.setLeftValue(displayLeftValue);
            item.setRightValue(displayRightValue);
        }

        item.setLeftTitle(leftTitle);
        item.setRightTitle(rightTitle);
    }

    /**
     * Pads the title bar top by the status bar height on KitKat and above, so the bar sits below
     * the translucent status bar set in onCreate.
     */
    private void applyTitleBarPadding() {
        titleBar = findViewById(R.id.titlebar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = StatusBarUtils.getStatusBarHeight(this);
            titleBar.setPadding(0, height, 0, 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dashboard_campaign_detail);
        setStatusBarTranslucent();
        applyTitleBarPadding();
        bindViews();
        // Runs last because the data callbacks write into the result views that bindViews just
        // looked up.
        loadTargetInfo();
    }

    /**
     * Each row's left value is the aggregate from the GMV data and its right value is the peak of
     * the matching hourly list; handleData calls this only after confirming that core info is
     * present.
     */
    private void renderMainInfo(DashboardMainInfo dashboardMainInfo) {
        if (dashboardMainInfo == null) {
            return;
        }
        bindResultItem(revenueItem, getString(R.string.lazada_dashboard_total_revenue), dashboardMainInfo.getCoreInfo().getGmvData().getRevenue().getValue() + "", getString(R.string.lazada_dashboard_perhour_revenue), findMaxValue(dashboardMainInfo.getCoreInfo().getHourlyData().getRevenue()));
        bindResultItem(visitorItem, getString(R.string.lazada_dashboard_daily_average_visitors), dashboardMainInfo.getCoreInfo().getGmvData().getVisitors().getValue() + "", getString(R.string.lazada_dashboard_perhour_visitors), findMaxValue(dashboardMainInfo.getCoreInfo().getHourlyData().getVisitors()));
        bindResultItem(buyersItem, getString(R.string.lazada_dashboard_daily_average_buyers), dashboardMainInfo.getCoreInfo().getGmvData().getPurchasedBuyers().getValue() + "", getString(R.string.lazada_dashboard_perhour_purchased_buyers), findMaxValue(dashboardMainInfo.getCoreInfo().getHourlyData().getPurchasedBuyers()));
        bindResultItem(ordersItem, getString(R.string.lazada_dashboard_total_orders), dashboardMainInfo.getCoreInfo().getGmvData().getOrders().getValue() + "", getString(R.string.lazada_dashboard_perhour_orders), findMaxValue(dashboardMainInfo.getCoreInfo().getHourlyData().getOrders()));
        bindResultItem(voucherItem, getString(R.string.lazada_dashboard_total_collective_voucher), dashboardMainInfo.getCoreInfo().getGmvData().getCollectableVouchers().getValue() + "", getString(R.string.lazada_dashboard_perhour_collective_voucher), findMaxValue(dashboardMainInfo.getCoreInfo().getHourlyData().getCollectableVouchers()));
        bindResultItem(pageViewItem, getString(R.string.lazada_dashboard_total_pageviews), dashboardMainInfo.getCoreInfo().getGmvData().getPageViews().getValue() + "", getString(R.string.lazada_dashboard_perhour_pageviews), findMaxValue(dashboardMainInfo.getCoreInfo().getHourlyData().getPageViews()));
    }

    /**
     * Handles the dashboard response: a present data object is cached and then rendered, and any
     * exception along the way is swallowed; on error the last cached copy is shown instead.
     */
    public class MtopListener extends DegradeMtopListener {

        @Override
        public void onResponseSuccess(String api, String ret, JSONObject dataJsonObject) {
            try {
                JSONObject data = dataJsonObject.optJSONObject("data");

                if (data != null) {
                    // The cache is written before parsing, so data that later fails to parse still
                    // replaces the previous cached copy.
                    PreferenceUtil.getInstance().putString(CAMPAIGN_DETAIL_CACHE_KEY, data.toString());
                    handleData(data);
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onResponseError(String api, String ret, JSONObject dataJsonObject) {
            loadCachedData();
        }
    }

    /**
     * Renders the last saved dashboard JSON; a missing or empty cache does nothing, and malformed
     * JSON is only logged.
     */
    private void loadCachedData() {
        String cache = PreferenceUtil.getInstance().getString(CAMPAIGN_DETAIL_CACHE_KEY, "");
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject data = new JSONObject(cache);
                handleData(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleData(JSONObject data) {
        if (data == null) {
            return;
        }
        // Converts the org.json object back to text so fastjson can map it onto the bean; a result
        // without core info is dropped and nothing is rendered.
        mainInfo = JSON.parseObject(data.toString(), DashboardMainInfo.class);
        if (mainInfo == null || mainInfo.getCoreInfo() == null) {
            return;
        }
        // Rendering touches views, so it is posted to the UI thread no matter which thread
        // delivered the data.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderMainInfo(mainInfo);
            }
        });

    }

    /**
     * Builds the dashboard request from the seller id, the upper-cased country code and a fixed
     * one-day date range, then posts it to apiName, using the default API when the target response
     * gave none.
     */
    private void requestDashboard() {

        mtopListener = new MtopListener();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        params.put("venture", CountryConfig.getCountryCode().toUpperCase());
        params.put("startDate1", "20200327");
        params.put("endDate1", "20200327");
        if (TextUtils.isEmpty(apiName)) {
            apiName = "mtop.lazada.lsms.dashboard.data.read";
        }
        NetUtil.postMtop(apiName, params, mtopListener);
    }

    /**
     * With no network it only shows a toast, so cached data is not shown either; otherwise it
     * fetches target info on the IO scheduler and handles the result on the main thread.
     */
    public void loadTargetInfo() {
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            ToastUtils.showToastRes(this, R.string.lazada_mtop_networkerror);
            return;
        }
        ClassDataParser<GetTargetInfo> task = new ClassDataParser<>(GetTargetInfo.class);
        HashMap<String, String> params = new HashMap<>();

        targetInfoDisposable = Observable.create(new RequestBuilder<GetTargetInfo>()
                .setApi("mtop.lazada.lsms.dashboard.target.get")
                .setParams(params)
                .setParser(task)
                .setNeedLogin(true)
                .build())
                .subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Consumer<GetTargetInfo>() {
                    @Override
                    public void accept(final GetTargetInfo result) throws Exception {
                        if (result != null) {
                            JSON.toJSONString(result);
                            // A false cache flag means fresh data is fetched from the returned
                            // refresh API; true means the cached copy is shown. A null result does
                            // nothing.
                            if (!result.isUserLocalCache()) {
                                apiName = result.getRefreshAPI();
                                requestDashboard();
                            } else {
                                loadCachedData();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed target request shows the throwable's message and then falls back to
                    // the cache.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showToast(DashBoardCampaignDetailActivity.this, throwable.getMessage());
                        loadCachedData();
                    }
                });

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Disposing stops the target-info callback from running after the activity is destroyed.
        if (targetInfoDisposable != null) {
            targetInfoDisposable.dispose();
        }
        super.onDestroy();
    }
}
