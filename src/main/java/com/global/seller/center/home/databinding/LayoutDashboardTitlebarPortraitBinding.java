/*
 * Wraps the portrait dashboard title bar layout, whose root is a LinearLayout, and exposes its
 * close TextView as a typed field. Both inflate overloads funnel into bind, which looks up the one
 * required child and builds the instance, or throws a NullPointerException naming the absent ID.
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

import app.resources.home.generated.res.R;

/**
 * Layout for Dashboard Titlebar
 */
public final class LayoutDashboardTitlebarPortraitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnTitlebarClose;

  @NonNull
  public final LinearLayout dashboardTitlebarRoot;

  private LayoutDashboardTitlebarPortraitBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnTitlebarClose, @NonNull LinearLayout dashboardTitlebarRoot) {
    this.rootView = rootView;
    this.btnTitlebarClose = btnTitlebarClose;
    this.dashboardTitlebarRoot = dashboardTitlebarRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDashboardTitlebarPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDashboardTitlebarPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so it can supply layout parameters without
    // adding the view; attaching is done explicitly next, and a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_dashboard_titlebar_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashboardTitlebarPortraitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_titlebar_close;
      TextView btnTitlebarClose = (TextView) rootView.findViewById(id);
      if (btnTitlebarClose == null) {
        break missingId;
      }

      LinearLayout dashboardTitlebarRoot = (LinearLayout) rootView;

      return new LayoutDashboardTitlebarPortraitBinding((LinearLayout) rootView,
          btnTitlebarClose, dashboardTitlebarRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
