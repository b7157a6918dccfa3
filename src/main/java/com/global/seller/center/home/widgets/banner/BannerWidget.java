/*
 * Home-screen widget that shows banners in an auto-scrolling infinite pager with a page indicator.
 * Data arrives by two paths that both end in updateView. bindData parses the widget entity's model
 * JSON directly, and the BannerPresenter delivers results from BannerModel. createContentView must
 * run before either path, because updateView uses the root, adapter, pager and indicator that it
 * creates. With banners, updateView sets the root to 70 dp and starts auto-scroll; with none, it
 * shrinks the root to 1 px with no margins.
 */
package com.global.seller.center.home.widgets.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.view.PageIndicator;
import com.global.seller.center.middleware.ui.view.autoscrollviewpager.InfiniteViewPager;
import com.shop.sellercenter.R;

import java.util.List;

public class BannerWidget extends BaseWidget implements BannerContract.View {

  public static final String TAG = BannerWidget.class.getSimpleName();

  public InfiniteViewPager viewPager;
  public PageIndicator pageIndicator;
  public BannerAdapter adapter;

  public BannerWidget(Context context, WidgetClickListener listener) {
    super(context, "BannerWidget", listener);
    this.presenter = new BannerPresenter(this);
  }

  public static PageIndicator getPageIndicator(BannerWidget widget) {
    return widget.pageIndicator;
  }

  @Override
  public void bindData() {
    LogHelper.debugWithTag("dynamic_fw", TAG, "bindData()");
    // The model object is turned back into text and reparsed as a JSON array of BannerEntity.
    updateView(JSON.parseArray(widgetEntity.data.model.toString(), BannerEntity.class));
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container) {
    LogHelper.debugWithTag("dynamic_fw", TAG, "onCreateView()");
    rootView = inflater.inflate(R.layout.banner_layout, container, false);
    viewPager = rootView.findViewById(R.id.view_pager);
    pageIndicator = rootView.findViewById(R.id.view_pager_indicator);

    adapter = new BannerAdapter(context, clickListener);
    viewPager.setAdapter(adapter);
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
        // Adds one to the selected position, matching the page numbering that updateView starts at
        // 1. For example, position 0 shows page 1.
        getPageIndicator(BannerWidget.this).setCurrentPage(i + 1);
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
    // With no listener set, the finish is only logged.
    if (networkTaskListener != null) {
      networkTaskListener.onNetworkTaskFinished();
    }
  }

  @Override
  public void updateView(List<BannerEntity> entities) {
    LogHelper.debugWithTag("dynamic_fw", TAG,
        "showView(), image size = " + (entities == null ? "null" : entities.size()));
    // The root must sit in a RecyclerView, because its params are cast to
    // RecyclerView.LayoutParams.
    RecyclerView.LayoutParams lpRootView = (RecyclerView.LayoutParams) rootView.getLayoutParams();
    if (entities != null && entities.size() > 0) {
      lpRootView.height = DisplayUtils.dpToPxInt(70);
      rootView.setLayoutParams(lpRootView);
      adapter.setData(entities);

      int pages = entities.size();
      // With a single banner the indicator is INVISIBLE rather than GONE, so it keeps its space in
      // the layout.
      if (pages > 1) {
        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.setPages(pages);
        pageIndicator.setCurrentPage(1);
      } else {
        pageIndicator.setVisibility(View.INVISIBLE);
      }

      viewPager.startAutoScroll();
    } else {
      // Collapse the widget when there is nothing to show
      lpRootView.height = 1;
      lpRootView.topMargin = 0;
      lpRootView.bottomMargin = 0;
      rootView.setLayoutParams(lpRootView);
    }
  }

  @Override
  public void onPause() {
    // Stops auto-scroll when paused. In this class it starts again only when updateView gets
    // banners.
    if (viewPager != null) {
      viewPager.stopAutoScroll();
    }
  }

}
