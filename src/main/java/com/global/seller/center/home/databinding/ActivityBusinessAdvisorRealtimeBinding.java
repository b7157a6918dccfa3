/*
 * Binds the views of the inflated activity_business_advisor_realtime layout, whose root must be a
 * RelativeLayout, and hands them out as typed public fields. Either inflate overload builds the
 * view tree and passes it to bind, and bind also accepts a root inflated elsewhere. bind looks up
 * nine IDs in a fixed order and throws on the first one it cannot find, so any binding it returns
 * has every field set. The tip window is kept as its own LayoutPopupTipBinding rather than as a
 * view, and the root is held twice: privately, and as dashboardDetailRootView.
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
import com.global.seller.center.home.advisor.widget.AdvisorRealTimeChartView;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.resources.ResourceIds;

public final class ActivityBusinessAdvisorRealtimeBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout advisorRealtimeShareLayout;

  @NonNull
  public final ImageView dashBoardDetailChartTipImg;

  @NonNull
  public final LinearLayout dashBoardDetailChartTipLayout;

  @NonNull
  public final TextView dashBoardDetailChartTipTitle;

  @NonNull
  public final AdvisorRealTimeChartView dashboardDetailChart;

  @NonNull
  public final RecyclerView dashboardDetailListView;

  @NonNull
  public final RelativeLayout dashboardDetailRootView;

  @NonNull
  public final TitleBar dashboardDetailTitleBar;

  /**
   * A nested binding built from the view found under product_detail_tip_window, so that view's
   * children are reached through this object.
   */
  @NonNull
  public final LayoutPopupTipBinding productDetailTipWindow;

  @NonNull
  public final CoPullToRefreshView refreshView;

  /**
   * Private, so instances come only from bind, after every lookup has passed. Two LinearLayout and
   * two RelativeLayout parameters share a type, so swapping such arguments in the call from bind
   * would still compile but bind the wrong views.
   */
  private ActivityBusinessAdvisorRealtimeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout advisorRealtimeShareLayout, @NonNull ImageView dashBoardDetailChartTipImg,
      @NonNull LinearLayout dashBoardDetailChartTipLayout,
      @NonNull TextView dashBoardDetailChartTipTitle,
      @NonNull AdvisorRealTimeChartView dashboardDetailChart,
      @NonNull RecyclerView dashboardDetailListView,
      @NonNull RelativeLayout dashboardDetailRootView, @NonNull TitleBar dashboardDetailTitleBar,
      @NonNull LayoutPopupTipBinding productDetailTipWindow,
      @NonNull CoPullToRefreshView refreshView) {
    this.rootView = rootView;
    this.advisorRealtimeShareLayout = advisorRealtimeShareLayout;
    this.dashBoardDetailChartTipImg = dashBoardDetailChartTipImg;
    this.dashBoardDetailChartTipLayout = dashBoardDetailChartTipLayout;
    this.dashBoardDetailChartTipTitle = dashBoardDetailChartTipTitle;
    this.dashboardDetailChart = dashboardDetailChart;
    this.dashboardDetailListView = dashboardDetailListView;
    this.dashboardDetailRootView = dashboardDetailRootView;
    this.dashboardDetailTitleBar = dashboardDetailTitleBar;
    this.productDetailTipWindow = productDetailTipWindow;
    this.refreshView = refreshView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusinessAdvisorRealtimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusinessAdvisorRealtimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that fit
    // parent without adding the view yet; the view is added below only on request.
    View root = inflater.inflate(ResourceIds.LayoutRes2.activity_business_advisor_realtime, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because the view is added to it here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBusinessAdvisorRealtimeBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labeled block straight to the throw after it; the
    // return inside is reached only when every lookup succeeds.
    missingId: {
      id = ResourceIds.IdRes2.advisor_realtime_share_layout;
      LinearLayout advisorRealtimeShareLayout = rootView.findViewById(id);
      if (advisorRealtimeShareLayout == null) {
        break missingId;
      }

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
      AdvisorRealTimeChartView dashboardDetailChart = rootView.findViewById(id);
      if (dashboardDetailChart == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.dashboard_detail_list_view;
      RecyclerView dashboardDetailListView = rootView.findViewById(id);
      if (dashboardDetailListView == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself fills this field, and the cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout dashboardDetailRootView = (RelativeLayout) rootView;

      id = ResourceIds.IdRes2.dashboard_detail_title_bar;
      TitleBar dashboardDetailTitleBar = rootView.findViewById(id);
      if (dashboardDetailTitleBar == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.product_detail_tip_window;
      // Found as a plain View because only the nested binding made from it is kept.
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

      return new ActivityBusinessAdvisorRealtimeBinding((RelativeLayout) rootView,
          advisorRealtimeShareLayout, dashBoardDetailChartTipImg, dashBoardDetailChartTipLayout,
          dashBoardDetailChartTipTitle, dashboardDetailChart, dashboardDetailListView,
          dashboardDetailRootView, dashboardDetailTitleBar, binding_productDetailTipWindow,
          refreshView);
    }
    // getResourceName gives the package:id/name form, so a missing refresh_view yields "Missing
    // required view with ID: " followed by the package-qualified refresh_view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
