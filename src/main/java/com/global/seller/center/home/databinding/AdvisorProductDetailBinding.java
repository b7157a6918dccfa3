/*
 * Holds typed references to every view in the advisor product detail layout, so callers can reach
 * them without repeated lookups. Either inflate overload inflates the layout resource, optionally
 * attaches it to a parent, and passes the root to bind. bind finds each required child by id and
 * hands them all to the private constructor. The layout's root must be a RelativeLayout, and that
 * one object is stored both as root and as detailRootView. The popup tip area is exposed as its
 * own nested LayoutPopupTipBinding rather than as a plain view.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.home.advisor.widget.BusinessChartView;
import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.resources.ResourceIds;

public final class AdvisorProductDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView chartTipImage;

  @NonNull
  public final LinearLayout chartTipLayout;

  @NonNull
  public final TextView chartTipTitle;

  @NonNull
  public final BusinessChartView detailChart;

  @NonNull
  public final RecyclerView detailListView;

  /**
   * Holds the same object that getRoot returns, because bind casts the root view itself into this
   * slot instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout detailRootView;

  @NonNull
  public final TitleBar detailTitleBar;

  @NonNull
  public final RoundImageView headImage;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final TextView headProductName;

  /**
   * Nested binding built in bind from the view found under the tip window id, so the tip's own
   * children are reached through it.
   */
  @NonNull
  public final LayoutPopupTipBinding tipWindow;

  @NonNull
  public final CoPullToRefreshView refreshView;

  /**
   * Only bind calls this, and only after every argument has been found non-null, so no field is
   * ever null; the parameter names follow the layout ids while the fields use shorter names.
   */
  private AdvisorProductDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dashBoardDetailChartTipImg,
      @NonNull LinearLayout dashBoardDetailChartTipLayout,
      @NonNull TextView dashBoardDetailChartTipTitle,
      @NonNull BusinessChartView dashboardDetailChart,
      @NonNull RecyclerView dashboardDetailListView,
      @NonNull RelativeLayout dashboardDetailRootView, @NonNull TitleBar dashboardDetailTitleBar,
      @NonNull RoundImageView productDetailHeadImg,
      @NonNull LinearLayout productDetailHeadLayout,
      @NonNull TextView productDetailHeadProductName, @NonNull LayoutPopupTipBinding productDetailTipWindow,
      @NonNull CoPullToRefreshView refreshView) {
    this.root = rootView;
    this.chartTipImage = dashBoardDetailChartTipImg;
    this.chartTipLayout = dashBoardDetailChartTipLayout;
    this.chartTipTitle = dashBoardDetailChartTipTitle;
    this.detailChart = dashboardDetailChart;
    this.detailListView = dashboardDetailListView;
    this.detailRootView = dashboardDetailRootView;
    this.detailTitleBar = dashboardDetailTitleBar;
    this.headImage = productDetailHeadImg;
    this.headLayout = productDetailHeadLayout;
    this.headProductName = productDetailHeadProductName;
    this.tipWindow = productDetailTipWindow;
    this.refreshView = refreshView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdvisorProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvisorProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it, and makes inflate return the layout's own root rather than parent;
    // that root is what bind needs.
    View root = inflater.inflate(ResourceIds.LayoutRes2.advisor_product_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvisorProductDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view; leaves the block with the id of the first one missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that failed.
    // Checks run in a fixed order: if both the chart tip title and the refresh view are missing,
    // the exception names the chart tip title.
    missingId: {
      id = ResourceIds.IdRes2.dash_board_detail_chart_tip_img;
      ImageView dashBoardDetailChartTipImg = rootView.findViewById(id);
      if (dashBoardDetailChartTipImg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.dash_board_detail_chart_tip_layout;
      LinearLayout dashBoardDetailChartTipLayout = rootView.findViewById(id);
      if (dashBoardDetailChartTipLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.dash_board_detail_chart_tip_title;
      TextView dashBoardDetailChartTipTitle = rootView.findViewById(id);
      if (dashBoardDetailChartTipTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.dashboard_detail_chart;
      BusinessChartView dashboardDetailChart = rootView.findViewById(id);
      if (dashboardDetailChart == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.dashboard_detail_list_view;
      RecyclerView dashboardDetailListView = rootView.findViewById(id);
      if (dashboardDetailListView == null) {
        break missingId;
      }

      // No lookup is needed here because the root fills this slot itself; the cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout dashboardDetailRootView = (RelativeLayout) rootView;

      id = ResourceIds.IdRes2.dashboard_detail_title_bar;
      TitleBar dashboardDetailTitleBar = rootView.findViewById(id);
      if (dashboardDetailTitleBar == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.product_detail_head_img;
      RoundImageView productDetailHeadImg = rootView.findViewById(id);
      if (productDetailHeadImg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.product_detail_head_layout;
      LinearLayout productDetailHeadLayout = rootView.findViewById(id);
      if (productDetailHeadLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.product_detail_head_product_name;
      TextView productDetailHeadProductName = rootView.findViewById(id);
      if (productDetailHeadProductName == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.product_detail_tip_window;
      // Looked up as a plain View because it is wrapped in its own binding on the next line rather
      // than stored directly.
      View productDetailTipWindow = rootView.findViewById(id);
      if (productDetailTipWindow == null) {
        break missingId;
      }
      LayoutPopupTipBinding binding_productDetailTipWindow = LayoutPopupTipBinding.bind(productDetailTipWindow);

      id = ResourceIds.IdRes2.refresh_view;
      CoPullToRefreshView refreshView = rootView.findViewById(id);
      if (refreshView == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root is cast again for the root field
      // and is the same object already held as dashboardDetailRootView.
      return new AdvisorProductDetailBinding((RelativeLayout) rootView, dashBoardDetailChartTipImg,
          dashBoardDetailChartTipLayout, dashBoardDetailChartTipTitle, dashboardDetailChart,
          dashboardDetailListView, dashboardDetailRootView, dashboardDetailTitleBar,
          productDetailHeadImg, productDetailHeadLayout, productDetailHeadProductName,
          binding_productDetailTipWindow, refreshView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception
    // message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
