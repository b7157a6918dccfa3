/*
 * Shows home-page notifications as an auto-scrolling card of pages with a page indicator, built
 * from the widget model's dataSource array. createContentView first picks the view: an empty
 * placeholder when dataSource is missing or empty, otherwise the card layout with its pager,
 * adapter and listeners. bindData then parses dataSource into entities and hands them to showView,
 * which fills the adapter, sizes the indicator and starts auto-scroll. Tapping the title opens the
 * notification list, and tapping a page opens that entity's app link.
 */
package com.global.seller.center.home.widgets.notification;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.ui.view.PageIndicator;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfiniteViewPager;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import java.util.List;

import app.notification3.NotificationHelper;
import service.ServiceLocator;

public class NotificationCardWidget extends BaseWidget implements NotificationContract.View<NotificationEntity> {

    public NotificationAdapter adapter;

    public InfiniteViewPager viewPager;
    public PageIndicator pageIndicator;

    public NotificationCardWidget(Context context, WidgetClickListener clickListener) {
        super(context, "NotificationWidget", clickListener);
    }

    @Override
    public void bindData() {
        // The model is parsed again from its string form; a null result ends binding and leaves
        // the view unchanged.
        JSONObject modelObject = JSON.parseObject(widgetEntity.data.model.toString());
        if (modelObject == null) {
            return;
        }
        List<NotificationEntity> entities = NotificationHelper.parseNotifications(modelObject.getJSONArray("dataSource"));
        // A null list from the parser leaves the card untouched, while an empty list still reaches
        // showView.
        if (entities != null) {
            showView(entities);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        rootView = createCardView(inflater, parent);

        viewPager = rootView.findViewById(R.id.view_pager);
        // The bare placeholder view has no card content to wire up.
        if (viewPager == null) {
            return rootView;
        }

        pageIndicator = rootView.findViewById(R.id.view_pager_indicator);

        rootView.findViewById(R.id.notification_card_title_layout).setOnClickListener(NotificationCardWidget::openNotificationList);

        adapter = new NotificationAdapter(context, NotificationCardWidget::openEntityLink);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new DefaultPageChangeListenerImpl() {
            @Override
            public void onPageSelected(int position) {
                // The indicator counts pages from 1, so pager position 0 shows as page 1.
                pageIndicator.setCurrentPage(position + 1);
            }
        });

        return rootView;
    }

    private static void openNotificationList(View view) {
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(view.getContext(), NotificationHelper.getNotificationUrl());
    }

    private static void openEntityLink(View view, NotificationEntity entity) {
        if (!TextUtils.isEmpty(entity.getAppLink())) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(view.getContext(), entity.getAppLink());
        }
    }

    @Override
    public void showView(List<NotificationEntity> data) {
        // adapter is null when createContentView returned the placeholder, so there is nothing to
        // show.
        if (adapter == null) {
            return;
        }
        adapter.setData(data);

        int totalPage = data.size();
        // With two or more entities the indicator is shown and reset to page 1; with one or none
        // it turns INVISIBLE and still keeps its space in the layout.
        if (totalPage > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setPages(totalPage);
            pageIndicator.setCurrentPage(1);
        } else {
            pageIndicator.setVisibility(View.INVISIBLE);
        }

        viewPager.startAutoScroll();
    }

    public final View createCardView(LayoutInflater inflater, ViewGroup parent) {
        // Reads dataSource straight from the model object, which must be a JSONObject here, before
        // bindData runs.
        JSONArray dataSource = ((JSONObject) widgetEntity.data.model).getJSONArray("dataSource");
        if (dataSource == null || dataSource.isEmpty()) {
            return new View(context);

        } else {
            return inflater.inflate(R.layout.layout_home_notifications_card, parent, false);
        }
    }

    @Override
    public String getUTPageName() {
        return "HP_Notification";
    }
}
