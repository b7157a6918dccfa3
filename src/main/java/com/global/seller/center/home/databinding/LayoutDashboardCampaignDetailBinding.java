/*
 * Binds the campaign detail layout, whose root is a RelativeLayout, to eleven typed view
 * references: two TextViews, six DashboardResultItemView rows, an ImageView, a LinearLayout, and
 * the root again under a second name. inflate creates the view tree from the layout resource and
 * can add it to a parent, then calls bind. bind resolves each child by ID in a fixed order and
 * builds the binding only after all lookups succeed. The first missing ID ends the search and is
 * reported by its resource name in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.widgets.dashboard.views.DashboardResultItemView;

import app.resources.ResourceIds;

public final class LayoutDashboardCampaignDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnDetailShare;

  @NonNull
  public final TextView compaignResultTitle;

  /**
   * Refers to the same object as rootView, because bind assigns the root itself rather than
   * looking up a child.
   */
  @NonNull
  public final RelativeLayout dashboardDetailContainer;

  /**
   * Each of the six DashboardResultItemView fields is a separate child found by its own ID. bind
   * fails if any one of them is absent.
   */
  @NonNull
  public final DashboardResultItemView itemCollectiveVoucher;

  @NonNull
  public final DashboardResultItemView itemOrders;

  @NonNull
  public final DashboardResultItemView itemPageView;

  @NonNull
  public final DashboardResultItemView itemPurchasedBuyers;

  @NonNull
  public final DashboardResultItemView itemRevenue;

  @NonNull
  public final DashboardResultItemView itemVisitor;

  @NonNull
  public final ImageView layoutTitle;

  @NonNull
  public final LinearLayout titlebar;

  private LayoutDashboardCampaignDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnDetailShare, @NonNull TextView compaignResultTitle,
      @NonNull RelativeLayout dashboardDetailContainer,
      @NonNull DashboardResultItemView itemCollectiveVoucher,
      @NonNull DashboardResultItemView itemOrders,
      @NonNull DashboardResultItemView itemPageView,
      @NonNull DashboardResultItemView itemPurchasedBuyers,
      @NonNull DashboardResultItemView itemRevenue,
      @NonNull DashboardResultItemView itemVisitor,
      @NonNull ImageView layoutTitle,
      @NonNull LinearLayout titlebar) {
    this.rootView = rootView;
    this.btnDetailShare = btnDetailShare;
    this.compaignResultTitle = compaignResultTitle;
    this.dashboardDetailContainer = dashboardDetailContainer;
    this.itemCollectiveVoucher = itemCollectiveVoucher;
    this.itemOrders = itemOrders;
    this.itemPageView = itemPageView;
    this.itemPurchasedBuyers = itemPurchasedBuyers;
    this.itemRevenue = itemRevenue;
    this.itemVisitor = itemVisitor;
    this.layoutTitle = layoutTitle;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDashboardCampaignDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDashboardCampaignDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. attachToRoot
    // stays false, so attaching depends solely on attachToParent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.layout_dashboard_campaign_detail, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashboardCampaignDetailBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource ID.
    int id;
    // Lookups run in field order and stop at the first failure, so the exception names only one
    // ID. For example, if both item_orders and item_revenue are missing, the message names
    // item_orders and item_revenue is never searched.
    missingId: {
      id = ResourceIds.IdRes2.btn_detail_share;
      TextView btnDetailShare = (TextView) rootView.findViewById(id);
      if (btnDetailShare == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.compaign_result_title;
      TextView compaignResultTitle = (TextView) rootView.findViewById(id);
      if (compaignResultTitle == null) {
        break missingId;
      }

      // No lookup here, because the container is the root view itself, so this step can never
      // break out of the block.
      RelativeLayout dashboardDetailContainer = (RelativeLayout) rootView;

      id = ResourceIds.IdRes2.item_collective_voucher;
      // findViewById searches the root and all of its descendants. The cast throws
      // ClassCastException if the view with this ID belongs to another class.
      DashboardResultItemView itemCollectiveVoucher = (DashboardResultItemView) rootView.findViewById(id);
      if (itemCollectiveVoucher == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_orders;
      DashboardResultItemView itemOrders = (DashboardResultItemView) rootView.findViewById(id);
      if (itemOrders == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_page_view;
      DashboardResultItemView itemPageView = (DashboardResultItemView) rootView.findViewById(id);
      if (itemPageView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_purchased_buyers;
      DashboardResultItemView itemPurchasedBuyers = (DashboardResultItemView) rootView.findViewById(id);
      if (itemPurchasedBuyers == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_revenue;
      DashboardResultItemView itemRevenue = (DashboardResultItemView) rootView.findViewById(id);
      if (itemRevenue == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_visitor;
      DashboardResultItemView itemVisitor = (DashboardResultItemView) rootView.findViewById(id);
      if (itemVisitor == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.layout_title;
      ImageView layoutTitle = (ImageView) rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.titlebar;
      LinearLayout titlebar = (LinearLayout) rootView.findViewById(id);
      if (titlebar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout for both rootView and dashboardDetailContainer, so a
      // root of any other class throws ClassCastException here.
      return new LayoutDashboardCampaignDetailBinding((RelativeLayout) rootView, btnDetailShare,
          compaignResultTitle, dashboardDetailContainer, itemCollectiveVoucher, itemOrders,
          itemPageView, itemPurchasedBuyers, itemRevenue, itemVisitor, layoutTitle, titlebar);
    }
    // Reached only through a break, with id set to the lookup that returned null. getResourceName
    // turns that integer into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
