/*
 * Binds a RelativeLayout-rooted layout to eight child views found by ID: four TextViews, one
 * ProgressBar and three LinearLayouts. No field aliases the root, so every field comes from a
 * lookup that can fail. inflate builds the tree from the layout resource and can add it to a
 * parent, then calls bind. bind checks the IDs in a fixed order and returns a binding only when
 * all eight are present.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class LayoutDashboardTipAndGoalProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnDashboardSetTarget;

  @NonNull
  public final LinearLayout llDashboardHelp;

  @NonNull
  public final ProgressBar progressDashboard;

  @NonNull
  public final LinearLayout rlDashboardProgressRoot;

  @NonNull
  public final LinearLayout rlDashboardSettargetRoot;

  @NonNull
  public final TextView tvDashboardProgressValue;

  @NonNull
  public final TextView tvDashboardTabName;

  @NonNull
  public final TextView tvDashboardUpdateTime;

  private LayoutDashboardTipAndGoalProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnDashboardSetTarget, @NonNull LinearLayout llDashboardHelp,
      @NonNull ProgressBar progressDashboard, @NonNull LinearLayout rlDashboardProgressRoot,
      @NonNull LinearLayout rlDashboardSettargetRoot,
      @NonNull TextView tvDashboardProgressValue, @NonNull TextView tvDashboardTabName,
      @NonNull TextView tvDashboardUpdateTime) {
    this.rootView = rootView;
    this.btnDashboardSetTarget = btnDashboardSetTarget;
    this.llDashboardHelp = llDashboardHelp;
    this.progressDashboard = progressDashboard;
    this.rlDashboardProgressRoot = rlDashboardProgressRoot;
    this.rlDashboardSettargetRoot = rlDashboardSettargetRoot;
    this.tvDashboardProgressValue = tvDashboardProgressValue;
    this.tvDashboardTabName = tvDashboardTabName;
    this.tvDashboardUpdateTime = tvDashboardUpdateTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDashboardTipAndGoalProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets default layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDashboardTipAndGoalProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. attachToRoot is false, so attaching depends
    // on attachToParent alone.
    View root = inflater.inflate(ResourceIds.LayoutRes2.layout_dashboard_tip_and_goal_progress, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashboardTipAndGoalProgressBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource ID.
    int id;
    // The checks stop at the first null and report only that ID. For example, if
    // progress_dashboard and tv_dashboard_tab_name are both missing, the exception names
    // progress_dashboard and the later IDs are never searched.
    missingId: {
      id = ResourceIds.IdRes2.btn_dashboard_set_target;
      TextView btnDashboardSetTarget = (TextView) rootView.findViewById(id);
      if (btnDashboardSetTarget == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ll_dashboard_help;
      // This view and the two rl-prefixed fields are cast to LinearLayout. A view of another class
      // with the ID throws ClassCastException instead of the missing-view NullPointerException.
      LinearLayout llDashboardHelp = (LinearLayout) rootView.findViewById(id);
      if (llDashboardHelp == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.progress_dashboard;
      ProgressBar progressDashboard = (ProgressBar) rootView.findViewById(id);
      if (progressDashboard == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.rl_dashboard_progress_root;
      LinearLayout rlDashboardProgressRoot = (LinearLayout) rootView.findViewById(id);
      if (rlDashboardProgressRoot == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.rl_dashboard_settarget_root;
      LinearLayout rlDashboardSettargetRoot = (LinearLayout) rootView.findViewById(id);
      if (rlDashboardSettargetRoot == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.tv_dashboard_progress_value;
      TextView tvDashboardProgressValue = (TextView) rootView.findViewById(id);
      if (tvDashboardProgressValue == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.tv_dashboard_tab_name;
      TextView tvDashboardTabName = (TextView) rootView.findViewById(id);
      if (tvDashboardTabName == null) {
        break missingId;
      }

      // The lookup uses the ID tv_dashboard_updateTime, and a missing view is reported under that
      // resource name.
      id = ResourceIds.IdRes2.tv_dashboard_updateTime;
      TextView tvDashboardUpdateTime = (TextView) rootView.findViewById(id);
      if (tvDashboardUpdateTime == null) {
        break missingId;
      }

      // All eight checks passed. The root is cast to RelativeLayout to match getRoot's return
      // type, so a root of another class fails here.
      return new LayoutDashboardTipAndGoalProgressBinding((RelativeLayout) rootView,
          btnDashboardSetTarget, llDashboardHelp, progressDashboard, rlDashboardProgressRoot,
          rlDashboardSettargetRoot, tvDashboardProgressValue, tvDashboardTabName, tvDashboardUpdateTime);
    }
    // id holds the first lookup that returned null, and getResourceName gives the readable name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
