/*
 * Home widget that lists campaign cards in a horizontal scroll row. bindData parses a JSON array
 * of entities and hands it to showView. showView takes the first entity typed "campaign", sets the
 * title and the redirect arrow, then reuses, creates or removes child cards to match the item
 * list. Each card's width is a fixed share of the root width. A one-second CountDownTimer
 * refreshes every card's countdown; onStop cancels it, onResume starts it again and onDestroy
 * drops it.
 */
package com.global.seller.center.home.widgets.campaignV3;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.home.widgets.campaignV2.CampaignContract;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import campaign.MarketCenterPresenter;

/**
 * 活动入口 widget
 *
 */
public class CampaignWidgetV3 extends BaseWidget implements CampaignContract.View<MarketCenterEntity> {
    public static final String TAG = CampaignWidgetV3.class.getSimpleName();

    /**
     * View references are set in createContentView and stay null until it runs.
     */
    public HorizontalScrollView scrollView;
    public View arrowView, emptyView;
    public LinearLayout contentLayout;
    public TextView titleView;

    // Ticks every second to refresh the countdown text of the child views
    public CountDownTimer countDownTimer;

    public CampaignWidgetV3(Context context, WidgetClickListener widgetClickListener) {
        super(context, "CampaignWidgetV3", widgetClickListener);
        // Stored in the presenter field inherited from BaseWidget.
        this.presenter = new MarketCenterPresenter(this);
    }

    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", TAG, "bindData()");

        // A null parse result reaches showView, which reports it as a widget error.
        List<MarketCenterEntity> dataList = JSON.parseArray(widgetEntity.data.model.toString(), MarketCenterEntity.class);
        showView(dataList);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "onCreateView()");

        rootView = inflater.inflate(R.layout.home_campaigns_layout_v3, parent, false);
        arrowView = rootView.findViewById(R.id.arrow);
        contentLayout = rootView.findViewById(R.id.scrollview_content);
        scrollView = rootView.findViewById(R.id.scrollView);
        emptyView = rootView.findViewById(R.id.empty);
        titleView = rootView.findViewById(R.id.campagins_title);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled and cleared so that no tick reaches the child views after the widget is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onNetworkTaskFinished() {
        LogHelper.debugWithTag("dynamic_fw", TAG, "onNetworkTaskFinished()");
        if (networkTaskListener != null) {
            networkTaskListener.onNetworkTaskFinished();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // start() restarts the timer from its full duration, so after a stop the countdowns resume
        // on the next one-second tick.
        if(countDownTimer != null){
            countDownTimer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    private void onRedirectClick(String redirectUrl, View view) {
        if (clickListener != null) {
            // The redirect URL goes to the shared click listener with click type 2.
            clickListener.onClick(view, redirectUrl, 2);
        }
    }

    @Override
    public String getUTPageName() {
        return "HP_MarketCenter";
    }

    @Override
    public void showView(List<MarketCenterEntity> entities) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "showView()");

        // A null list is reported as an error; an empty list returns too, leaving the views as
        // they were.
        if (entities == null) {
            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "campaign_v3", "");
            return;
        }

        if (entities.size() > 0) {
            MarketCenterEntity entity = null;
            // Only the first entity whose type is "campaign" is used; the others are ignored.
            for (MarketCenterEntity it :
                    entities) {
                if ("campaign".equals(it.widgetsType)) {
                    entity = it;
                    break;
                }
            }
            if (entity != null) {
                // The arrow is shown only when there is a redirect URL.
                if (TextUtils.isEmpty(entity.reDirectUrl)) {
                    arrowView.setVisibility(View.GONE);
                } else {
                    arrowView.setVisibility(View.VISIBLE);
                }
                titleView.setText(entity.widgetsTitle);
                final String redirectUrl = entity.reDirectUrl;
                arrowView.setOnClickListener(v -> onRedirectClick(redirectUrl, v));
            } else {
                arrowView.setVisibility(View.GONE);
            }
            // Without a campaign entity or with an empty item list, the empty view, the scroll
            // view and the existing children are left unchanged.
            if (entity != null && entity.widgetsList != null && entity.widgetsList.size() > 0) {
                final List<MarketCenterEntity.WidgetContent> entityList = entity.widgetsList;
                emptyView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                // Existing children are reused by position. For example, with 5 children and 3
                // items, children 0 to 2 are rebound and the loop below removes the view at index
                // 3 twice, leaving 3 children.
                int curSize = contentLayout.getChildCount();
                int total = entityList.size();
                final List<CampaignsViewV3> childViews = new ArrayList<>();
                for (int i = 0; i < total; i++) {
                    MarketCenterEntity.WidgetContent entity1 = entityList.get(i);
                    CampaignsViewV3 childView;
                    if (i < curSize) {
                        childView = (CampaignsViewV3) contentLayout.getChildAt(i);
                    } else {
                        childView = new CampaignsViewV3(context, clickListener);
                        contentLayout.addView(childView);
                    }
                    // A width of 0 means the root has not been laid out yet, so sizing is posted
                    // to run after layout.
                    if (rootView.getWidth() != 0) {
                        setChildWidth(childView, i == total - 1);
                    } else {
                        final boolean isLast = i == total - 1;
                        final CampaignsViewV3 view = childView;
                        rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                setChildWidth(view, isLast);
                            }
                        });
                    }
                    childView.bindData(entity1);
                    childViews.add(childView);
                }
                if (total < curSize) {
                    for (int i = total; i < curSize; i++) {
                        contentLayout.removeViewAt(total);
                    }
                }

                // Any earlier timer is cancelled so only one timer ticks, over the current list of
                // children.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Integer.MAX_VALUE milliseconds is about 24.8 days, so the timer keeps ticking
                // every 1000 ms while the page is open; onFinish does nothing.
                countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        for (CampaignsViewV3 item :
                                childViews) {
                            // Every card gets the same elapsedRealtime reading, which matches the
                            // clock used to compute each card's deadline.
                            item.setCountdownText(SystemClock.elapsedRealtime());
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                countDownTimer.start();
            }
        }
    }

    /**
     * Every card except the last gets a right margin. With a root width of 1080, the margin is
     * (int) 28.17 = 28 and the width is (int) 469.56 = 469.
     */
    public final void setChildWidth(CampaignsViewV3 childView, boolean isLast) {
        ViewGroup.MarginLayoutParams childLayoutParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
        if(childLayoutParams == null){
            childLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!isLast) {
            childLayoutParams.rightMargin = (int) (rootView.getWidth() * 0.026086956f);
        } else {
            childLayoutParams.rightMargin = 0;
        }
        childView.setWidth((int) (rootView.getWidth() * 0.4347826f));
    }
}
