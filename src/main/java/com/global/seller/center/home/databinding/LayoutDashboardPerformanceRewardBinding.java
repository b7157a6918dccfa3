/*
 * Binds a LinearLayout-rooted layout to a TextView, btnDashboardCampaignDetailSetTarget, a second
 * TextView, tvTitle, and the root itself exposed again as llPerformanceRewardRoot. inflate creates
 * the tree from the layout resource. bind checks the two child IDs in order and builds the binding
 * only if both are found.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class LayoutDashboardPerformanceRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDashboardCampaignDetailSetTarget;

  /**
   * The same object that getRoot returns, because bind aliases the root rather than searching for
   * it.
   */
  @NonNull
  public final LinearLayout llPerformanceRewardRoot;

  @NonNull
  public final TextView tvTitle;

  private LayoutDashboardPerformanceRewardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDashboardCampaignDetailSetTarget,
      @NonNull LinearLayout llPerformanceRewardRoot, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDashboardCampaignDetailSetTarget = btnDashboardCampaignDetailSetTarget;
    this.llPerformanceRewardRoot = llPerformanceRewardRoot;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDashboardPerformanceRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDashboardPerformanceRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies matching layout params here. Attaching happens below, and only when
    // attachToParent is true.
    View root = inflater.inflate(ResourceIds.LayoutRes2.layout_dashboard_performance_reward, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashboardPerformanceRewardBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource ID.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.btn_dashboard_campaign_detail_set_target;
      TextView btnDashboardCampaignDetailSetTarget = (TextView) rootView.findViewById(id);
      if (btnDashboardCampaignDetailSetTarget == null) {
        break missingId;
      }

      // The root needs no lookup, so this step cannot fail. Only the two TextView IDs around it
      // can end the block.
      LinearLayout llPerformanceRewardRoot = (LinearLayout) rootView;

      id = ResourceIds.IdRes2.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutDashboardPerformanceRewardBinding((LinearLayout) rootView,
          btnDashboardCampaignDetailSetTarget, llPerformanceRewardRoot, tvTitle);
    }
    // id holds whichever of the two lookups failed first. If
    // btn_dashboard_campaign_detail_set_target is missing, tv_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
