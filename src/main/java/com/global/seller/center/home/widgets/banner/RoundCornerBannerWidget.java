/*
 * Rounded-corner banner widget with the same data paths as BannerWidget: bindData reads the entity
 * JSON, and the presenter delivers results from BannerModel. Its empty-result policy differs. A
 * null or empty list keeps whatever banners the adapter already holds, collapses the root to 1 px
 * only if the adapter is empty, and raises a failure alarm. A non-empty list restores wrap-content
 * height if the root was collapsed, sends an exposure event, replaces the adapter data, sets up
 * the indicator and starts auto-scroll. Subclasses change only the layout, through getLayoutResId.
 */
package com.global.seller.center.home.widgets.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.view.PageIndicator;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfiniteViewPager;
import com.shop.sellercenter.R;

import java.util.List;

import tracking.AnalyticsTracker;

public class RoundCornerBannerWidget extends BaseWidget implements BannerContract.View {

  public static final String TAG = RoundCornerBannerWidget.class.getSimpleName();

  public InfiniteViewPager viewPager;
  public PageIndicator pageIndicator;
  public RoundCornerBannerAdapter adapter;

  public RoundCornerBannerWidget(Context context, WidgetClickListener listener) {
    super(context, "RoundCornerBannerWidget", listener);
    this.presenter = new BannerPresenter(this);
  }

  public static PageIndicator getPageIndicator(RoundCornerBannerWidget widget) {
    return widget.pageIndicator;
  }

  @Override
  public void bindData() {
    LogHelper.debugWithTag("dynamic_fw", TAG, "bindData()");
    updateView(JSON.parseArray(widgetEntity.data.model.toString(), BannerEntity.class));
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container) {
    LogHelper.debugWithTag("dynamic_fw", TAG, "onCreateView()");
    // Uses the overridable layout hook, so a subclass layout is inflated here. It must contain
    // view_pager and view_pager_indicator, which are used without null checks.
    rootView = inflater.inflate(getLayoutResId(), container, false);
    viewPager = rootView.findViewById(R.id.view_pager);
    pageIndicator = rootView.findViewById(R.id.view_pager_indicator);

    adapter = new RoundCornerBannerAdapter(context, clickListener);
    viewPager.setAdapter(adapter);
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
        // Shifts the zero-based selected position to the 1-based page numbering set in updateView.
        getPageIndicator(RoundCornerBannerWidget.this).setCurrentPage(i + 1);
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });

    return rootView;
  }

  @Override
  public void onNetworkTaskFinished() {
    LogHelper.debugWithTag("dynamic_fw", TAG, "onNetworkTaskFinished()");
    if (networkTaskListener != null) {
      networkTaskListener.onNetworkTaskFinished();
    }
  }

  @Override
  public void updateView(List<BannerEntity> entities) {
    LogHelper.debugWithTag("dynamic_fw", TAG,
        "showView(), image size = " + (entities == null ? "null" : entities.size()));
    // Uses plain ViewGroup.LayoutParams, so the root does not have to be inside a RecyclerView.
    ViewGroup.LayoutParams lpRootView = rootView.getLayoutParams();
    if (entities == null || entities.isEmpty()) {
      // Only collapse when no earlier banners are being shown
      if ((adapter.getCount()) == 0) {
        lpRootView.height = 1;
        rootView.setLayoutParams(lpRootView);
      }
      // The alarm is sent for every empty result, including when older banners stay visible.
      AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "round_corner_banner", "");
      return;
    }

    // Only the 1 px collapse marker is undone. Any other height already set on the root is left as
    // it is.
    if (lpRootView.height == 1) {
      lpRootView.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      rootView.setLayoutParams(lpRootView);
    }

    // Sent on every non-empty update, so repeated refreshes report exposure again.
    AnalyticsTracker.sendExposureEvent("Page_homepagev2", "Page_homepagev2_exposure_banner");

    adapter.setData(entities);

    int pages = entities.size();
    // A single banner hides the indicator but keeps its space.
    if (pages > 1) {
      pageIndicator.setVisibility(View.VISIBLE);
      pageIndicator.setPages(pages);
      pageIndicator.setCurrentPage(1);
    } else {
      pageIndicator.setVisibility(View.INVISIBLE);
    }

    viewPager.startAutoScroll();
  }

  @Override
  public String getUTPageName() {
    // Page name reported for this widget's tracking.
    return "HP_Banner";
  }

  /**
   * Layout hook read by createContentView; subclasses override it.
   */
  public int getLayoutResId() {
    return R.layout.banner_layout;
  }
}
