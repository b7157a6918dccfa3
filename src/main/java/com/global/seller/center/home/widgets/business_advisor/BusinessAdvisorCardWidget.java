/*
 * Shows a home-page card with a tab strip over a pager of business advisor data. The constructor
 * attaches a presenter and the first tab title. createContentView may add a second title, inflates
 * the layout and connects the tabs to the pager. bindData parses the widget's JSON model and
 * passes it to updateView, which fills the pager adapter and the header arrow. createContentView
 * must run before updateView, because updateView uses rootView and pagerAdapter, which are only
 * set there.
 */
package com.global.seller.center.home.widgets.business_advisor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.router.api.INavigatorService;
import com.google.android.material.tabs.TabLayout;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;
import tracking.AnalyticsTracker;

public class BusinessAdvisorCardWidget extends BaseWidget implements IBusinessAdvisorCardContract.IView {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Tab titles in display order: product ranking comes from the constructor and traffic source
     * ranking may be appended in createContentView; the adapter is built from this list.
     */
    @NonNull
    public final List<String> pageTitles = new ArrayList<>();
    public BusinessAdvisorCardPagerAdapter pagerAdapter;
    @Nullable
    public BusinessAdvisorCardEntity cardEntity;

    public BusinessAdvisorCardWidget(Context context, WidgetClickListener widgetClickListener) {
        super(context, "home_business_advisor_card", widgetClickListener);
        // Stored in the presenter field inherited from BaseWidget.
        this.presenter = new BusinessAdvisorPresenter(this);
        pageTitles.add(context.getString(R.string.lazada_business_advisor_product_ranking));
    }

    @Override
    public void bindData() {
        // fastjson parses the model's string form; a null result goes on to updateView, which
        // handles it.
        BusinessAdvisorCardEntity entity = JSON.parseObject(widgetEntity.data.model.toString(), BusinessAdvisorCardEntity.class);
        updateView(entity);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        // The second tab is added when there is no widget entity yet, or when its name equals this
        // widget's own name; under any other name the card has a single tab.
        if (widgetEntity == null || "home_business_advisor_card".equals(widgetEntity.name)) {
            pageTitles.add(context.getString(R.string.lazada_business_advisor_traffic_source_ranking));
        }
        rootView = inflater.inflate(R.layout.layout_home_business_advisor_card, parent, false);
        tabLayout = rootView.findViewById(R.id.tl_business_advisor);
        viewPager = rootView.findViewById(R.id.vp_business_advisor_content);

        // The adapter is built from the list as it stands now, so every title must be added before
        // this line.
        pagerAdapter = new BusinessAdvisorCardPagerAdapter(pageTitles);
        viewPager.setAdapter(pagerAdapter);
        // Builds the tabs from the adapter's pages, so tab count and labels follow pageTitles.
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    @Override
    public void updateView(BusinessAdvisorCardEntity entity) {
        // With no data, the card is hidden only if nothing was shown before; earlier data stays
        // visible. The failure alarm is sent in both cases.
        if (entity == null) {
            if (cardEntity == null) {
                hideContentView();
            }

            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", getWidgetName(), "");
            return;
        }

        cardEntity = entity;
        expandContentView();
        // The listener is replaced on each update and captures this entity's URL; with an empty
        // URL a click is only tracked and goes nowhere.
        rootView.findViewById(R.id.vw_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //click event
                AnalyticsTracker.sendEventWithProperties("Page_homepage_v2", "Page_homepagev2_business_advisor_header_click", null);
                if(!TextUtils.isEmpty(entity.baHomePageUrl)){
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(rootView.getContext(),entity.baHomePageUrl);
                }
            }
        });

        String bizName;
        // Without a widget entity the widget's own name is used as the business name passed to the
        // adapter.
        if (widgetEntity != null) {
            bizName = widgetEntity.name;
        } else {
            bizName = "home_business_advisor_card";
        }
        pagerAdapter.setData(cardEntity, bizName);
    }

    @Override
    public String getUTPageName() {
        return "HP_BUSINESS_ADVISOR_CARD";
    }
}
