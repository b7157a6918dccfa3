/*
 * Shows the seller's account health home screen. onCreate sets the layout and initView looks up
 * and caches the views. initData then requests the account health data, moving the status view
 * from loading to empty or content. On a successful, non-null response, bindInfo fills each
 * section separately: policy updates, header status, user points, metric summaries, the first
 * notification and the metric details. It skips any section whose part of the response is null,
 * and the policy and notification sections also skip an empty list. The retry action reruns
 * initData, and analytics events keyed by the page name mark each stage of the fetch.
 */
package com.global.seller.center.account.health;

import com.global.seller.center.order.returned.utils.net.NetCallback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.global.seller.center.account.health.model.AccountHealthInfo;
import com.global.seller.center.account.health.model.AccountPointInfo;
import com.global.seller.center.account.health.model.AccountStatusInfo;
import com.global.seller.center.account.health.model.MetricDetail;
import com.global.seller.center.account.health.model.MetricInfo;
import com.global.seller.center.account.health.model.Notification;
import com.global.seller.center.account.health.model.NotificationInfo;
import com.global.seller.center.account.health.model.PolicyInfo;
import com.global.seller.center.account.health.utils.AccountHealthPages;
import com.global.seller.center.account.health.utils.AccountHealthViews;
import com.global.seller.center.account.health.utils.DefaultAbsMtopListenerImpl;
import com.global.seller.center.account.health.utils.NetUtils;
import com.global.seller.center.account.health.widget.UserPoints;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.shop.sellercenter.R;

import java.util.List;

import tracking.AnalyticsTracker;

/**
 * ARouter maps this path to the activity, so it can be opened by route as well as through
 * newInstance.
 */
@Route(path = "/accounthealth/home")
public class AccountHealthActivity extends AbsBaseActivity {

    /**
     * Wraps the page content and switches among the loading, empty and content states; its retry
     * button restarts the fetch.
     */
    public MultipleStatusView statusView;
    public TitleBar titleBar;
    public View headerLayout;
    public ImageView headerLogo;
    public TextView headerTitle;
    public TextView headerTips;
    public LinearLayout rootLayout;
    public LinearLayout userPointLayout;
    public UserPoints userPoints;
    public TextView policyUpdateView;

    /**
     * Retry does not reuse anything from the earlier attempt; it runs the whole fetch again,
     * starting from the loading state.
     */
    private void onRetryClick(View v) {
        initData();
    }

    /**
     * The intent carries no extras because the home screen fetches all of its own data.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, AccountHealthActivity.class);
        context.startActivity(intent);
    }

    /**
     * Called only from the success callback, and only with non-null data. Each section checks its
     * own part of the response, so a partial response still fills whatever sections it can.
     */
    public final void bindInfo(AccountHealthInfo accountHealthInfo) {
        // add policy info

        PolicyInfo policyInfo = accountHealthInfo.getPolicyInfo();
        // The policy banner is bound, and its exposure event sent, only when the update list has
        // at least one entry.
        if (policyInfo != null && policyInfo.getPolicyUpdateList() != null && policyInfo.getPolicyUpdateList().size() > 0) {
            AnalyticsTracker.sendExposureEvent(getUTPageName(),
                    getUTPageName() + "_policy_show");
            AccountHealthViews.bindPolicy(headerLayout,
                    policyUpdateView, policyInfo.getPolicyUpdateList());
        }

        // update header info
        AccountStatusInfo accountStatusInfo = accountHealthInfo.getAccountStatusInfo();
        if (accountStatusInfo != null) {
            // The status style supplies both a colour resource and a logo drawable, so getStyle
            // must not return null whenever status info is present.
            headerLayout.setBackgroundColor(getResources().getColor(accountStatusInfo.getStyle().getColor()));
            headerLogo.setImageResource(accountStatusInfo.getStyle().getLogo());
            headerTitle.setText(accountStatusInfo.getTitle());
            headerTips.setText(accountStatusInfo.getTips());
        }

        // user point
        AccountPointInfo accountPointInfo = accountHealthInfo.getAccountPointInfo();
        if (accountPointInfo != null) {
            userPoints.init(accountPointInfo);
        }

        // metric summary
        MetricInfo metricInfo = accountHealthInfo.getMetricInfo();
        if (metricInfo != null) {
            AccountHealthViews.addMetricSummaries(userPointLayout, metricInfo.getMetricSummaryList());
        }

        // notification
        NotificationInfo notificationInfo = accountHealthInfo.getNotificationInfo();
        // The notification section needs a non-null, non-empty list before its exposure event is
        // sent.
        if (notificationInfo != null && notificationInfo.getNotificationList() != null && notificationInfo.getNotificationList().size() > 0) {
            AnalyticsTracker.sendExposureEvent(getUTPageName(),
                    getUTPageName() + "_notification_show");
            // Only the first notification is shown, even when the list holds more.
            Notification notification = notificationInfo.getNotificationList().get(0);
            AccountHealthViews.addNotification(rootLayout, notification);
        }

        // metric details
        if (metricInfo != null) {
            List<MetricDetail> metricDetails = metricInfo.getMetricDetailList();
            AccountHealthViews.addMetricDetails(rootLayout, metricDetails);
        }

    }

    @Override
    public String getUTSpm() {
        return AccountHealthPages.homePage;
    }

    /**
     * Shows the loading state, then sends the request. The listener wraps the callback, which
     * sends a success or failure event and moves the status view to empty or content.
     */
    public final void initData() {
        this.statusView.showLoading();
        AnalyticsTracker.sendEvent(getUTPageName(),
                getUTPageName() + "_get_info");
        NetUtils.fetchAccountHealth(new DefaultAbsMtopListenerImpl<AccountHealthInfo>(new NetCallback<AccountHealthInfo>() {
            @Override
            public void onError(String errCode, String errMsg) {
                AnalyticsTracker.sendEvent(getUTPageName(),
                        getUTPageName() + "_get_info_fail");
                statusView.showEmpty();
            }

            @Override
            public void onSuccess(String ret, String apiName, AccountHealthInfo data) {
                AnalyticsTracker.sendEvent(getUTPageName(),
                        getUTPageName() + "_get_info_succ");
                // A successful call with no body is handled like an error: the empty state is
                // shown and nothing is bound.
                if (data == null) {
                    statusView.showEmpty();
                    return;
                }
                statusView.showContent();
                bindInfo(data);
            }
        }));
    }

    public final void initView() {
        // Every field must be set here before initData runs, because the callbacks and bindInfo
        // use these views without null checks.
        this.statusView = findViewById(R.id.multiple_status_view);
        titleBar = findViewById(R.id.title_bar);
        headerLayout = findViewById(R.id.header_layout);

        headerLogo = findViewById(R.id.header_logo);
        headerTitle = findViewById(R.id.header_title);
        headerTips = findViewById(R.id.header_tips);
        rootLayout = findViewById(R.id.root_layout);
        userPointLayout = findViewById(R.id.user_point_layout);
        userPoints = findViewById(R.id.user_point);

        policyUpdateView = findViewById(R.id.policy_update);

        titleBar.setTitle(getResources().getString(R.string.laz_account_health));

        // The retry button on the empty state restarts the request.
        statusView.setOnRetryClickListener(v -> onRetryClick(v));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_health);
        // Order matters here. The layout must exist before initView looks up views, and initView
        // must run before initData, which uses statusView at once.
        setStatusBarTranslucent();
        initView();
        initData();
    }

    /**
     * The page name prefixes every analytics event from this screen; for example, the fetch start
     * is sent as Page_account_health_home_get_info.
     */
    @Override
    public String getUTPageName() {
        return "Page_account_health_home";
    }
}
