/*
 * Home page card for the opportunity center, showing a description and a product RecyclerView.
 * Data comes either from the widget entity's JSON model through bindData or from the presenter's
 * network fetch, and both reach updateView. updateView prefers opportunity products, falls back to
 * trending products with a rounded count in the description, and hides the card when neither list
 * has items. A tap on the card or on any product opens the same mini app and logs a click. The
 * last non-null entity is kept, so a later null result does not hide content already shown.
 */
package com.global.seller.center.home.widgets.opportunitycenter;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import service.ServiceLocator;
import tracking.AnalyticsTracker;

public class OpportunityCenterWidget extends BaseWidget implements IOpportunityCenterContract.IView {

    @Nullable
    public TextView descView;

    @Nullable
    public RecyclerView productRecyclerView;

    @Nullable
    public OpportunityCenterProductListAdapter productAdapter;

    /**
     * Last non-null entity received. It decides whether a null result hides the card.
     */
    @Nullable
    public OpportunityCenterEntity entity;

    /**
     * 9 dp converted to pixels; at density 3 this is 27 px. The adapter uses it for sizing and the
     * item decoration uses it for offsets, so both use the same gap.
     */
    public final int spacing;


    @Override
    public String getUTPageName() {
        return "HP_opportunity_center";
    }

    public OpportunityCenterWidget(Context context, WidgetClickListener widgetClickListener) {
        super(context, "OpportunityCenterWidget", widgetClickListener);
        // The presenter field comes from BaseWidget. The presenter builds the model that fetches
        // data for this view.
        this.presenter = new OpportunityCenterPresenter(this);
        this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, context.getResources().getDisplayMetrics());
    }

    @Override
    public void bindData() {
        // Parsed inline data goes through the same updateView path as network results.
        updateView(JSON.parseObject(widgetEntity.data.model.toString(), OpportunityCenterEntity.class));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {

        rootView = inflater.inflate(R.layout.layout_opportunity_center, viewGroup, false);
        // Both the root and the adapter's items (set below) use this widget's onClick, so any tap
        // opens the same target.
        rootView.setOnClickListener(this);

        this.descView = rootView.findViewById(R.id.tv_desc);
        this.productRecyclerView = rootView.findViewById(R.id.rv_product_datas);
        if (null != productRecyclerView) {
            productAdapter = new OpportunityCenterProductListAdapter(spacing);
            productAdapter.setOnItemClickListener(this);
            productRecyclerView.setAdapter(productAdapter);
            productRecyclerView.addItemDecoration(createItemDecoration());
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The navigator service is looked up on every click and opens a fixed mini app URL.
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, "mini://platformapi/startapp?_talrenor_appid=YOUR_MINI_APP_ID&hideTitleBar=true&_main_process=true&enableKeepAlive=NO");
        AnalyticsTracker.sendEvent("Page_homepage_v2", "Page_homepagev2_opportunity_center_click");
    }

    public final RecyclerView.ItemDecoration createItemDecoration() {

        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item except the first gets a left offset of spacing. Three items then have
                // two gaps, matching the itemSpacing * 2 the adapter subtracts when sizing.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    // 第一个 view 不添加分割线
                    return;
                }
                outRect.left = spacing;
            }
        };
    }

    @Override
    public void updateView(@Nullable OpportunityCenterEntity entity) {

        // On null, the card is hidden only if nothing has been shown yet. A failure alarm is
        // committed for every null result.
        if (null == entity) {
            if (null == this.entity) {
                hideContentView();
            }
            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "home_opportunity_center", "");
            return;
        }

        // The entity is stored before its lists are checked, so an entity with empty lists still
        // counts as received even though the card is then hidden.
        this.entity = entity;
        expandContentView();

        // 优先展示 热销(即推荐内容)
        if (null != entity.opportunityProductList && !entity.opportunityProductList.isEmpty()) {
            if (null != descView) {
                descView.setText(R.string.lazada_home_opportunity_center_recommend_desc);
            }
            if (null != productAdapter) {
                productAdapter.setData(entity.opportunityProductList);
            }
        } else if (null != entity.trendingProductList && !entity.trendingProductList.isEmpty()) {

            if (null != descView) {
                long countNumber = entity.trendingCate2Count;
                // Further examples: 99 stays "99", 100 shows "100+", and 1999 shows "1900+".
                if (countNumber >= 100) {
                    // 向下取整到百位, 比如 412 返回的是 400+
                    countNumber = (countNumber / 100) * 100;
                }
                String countText = String.valueOf(countNumber);
                if (countNumber >= 100) {
                    countText += "+";
                }
                descView.setText(context.getString(R.string.lazada_home_opportunity_center_trending_desc, countText));
            }
            if (null != productAdapter) {
                productAdapter.setData(entity.trendingProductList);
            }
        } else {
            // When neither list has items the card is hidden and the adapter keeps whatever items
            // it had before.
            hideContentView();
        }
    }
}
