/*
 * Binds a RelativeLayout-rooted layout to five child views found by ID: a LinearLayout, two
 * TextViews, a RelativeLayout and an ImageView. inflate creates the tree from the layout resource
 * and can add it to a parent, then calls bind. bind looks the IDs up in order and builds the
 * binding only when all five are found; otherwise it throws a NullPointerException naming the
 * first missing one.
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

import app.resources.ResourceIds;

public final class LayoutDashboardTitlebarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final RelativeLayout dashboardMainTitlebarRoot;

  @NonNull
  public final ImageView tvGotoAdvisor;

  @NonNull
  public final TextView tvTitlebarStorename;

  private LayoutDashboardTitlebarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnBack, @NonNull TextView btnShare,
      @NonNull RelativeLayout dashboardMainTitlebarRoot, @NonNull ImageView tvGotoAdvisor,
      @NonNull TextView tvTitlebarStorename) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnShare = btnShare;
    this.dashboardMainTitlebarRoot = dashboardMainTitlebarRoot;
    this.tvGotoAdvisor = tvGotoAdvisor;
    this.tvTitlebarStorename = tvTitlebarStorename;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDashboardTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDashboardTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies matching layout params. Attaching is left to attachToParent below.
    View root = inflater.inflate(ResourceIds.LayoutRes2.layout_dashboard_titlebar, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashboardTitlebarBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource ID.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.btn_back;
      LinearLayout btnBack = (LinearLayout) rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.btn_share;
      TextView btnShare = (TextView) rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      // This RelativeLayout is found by ID rather than taken as the root. findViewById checks the
      // view it is called on before its children, so the match may be the root itself or a
      // descendant.
      id = ResourceIds.IdRes2.dashboard_main_titlebar_root;
      RelativeLayout dashboardMainTitlebarRoot = (RelativeLayout) rootView.findViewById(id);
      if (dashboardMainTitlebarRoot == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.tv_goto_advisor;
      // tvGotoAdvisor is cast to ImageView, so a view of another class with this ID throws
      // ClassCastException.
      ImageView tvGotoAdvisor = (ImageView) rootView.findViewById(id);
      if (tvGotoAdvisor == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.tv_titlebar_storename;
      TextView tvTitlebarStorename = (TextView) rootView.findViewById(id);
      if (tvTitlebarStorename == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded. The root is cast to RelativeLayout to match
      // getRoot's return type.
      return new LayoutDashboardTitlebarBinding((RelativeLayout) rootView, btnBack, btnShare,
          dashboardMainTitlebarRoot, tvGotoAdvisor, tvTitlebarStorename);
    }
    // id names the first lookup that returned null, so for example a missing btn_back stops the
    // search before btn_share is tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
