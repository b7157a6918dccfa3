/*
 * Binds the views of the inflated layout_ssu_homepage layout to typed fields so callers skip
 * repeated lookups. Either inflate overload builds the view tree and hands it to bind. bind
 * resolves each required child by id, then either builds the binding or throws, naming the first
 * child it could not find. The root must be a RelativeLayout, and ssuHomeRoot is that same root
 * object rather than a separate child. All fields are final and are set once in the private
 * constructor.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.widgets.refresh.SsuHomeRefreshBgView;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.resources.ResourceIds;

public final class LayoutSsuHomepageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CoPullToRefreshView refreshView;

  @NonNull
  public final SsuHomeRefreshBgView ssuHomeRefreshBg;

  @NonNull
  public final RelativeLayout ssuHomeRoot;

  @NonNull
  public final LinearLayout viewContainer;

  @NonNull
  public final RecyclerView workbenchParent;

  /**
   * Private so instances come only from bind, after every looked-up view has been checked
   * non-null.
   */
  private LayoutSsuHomepageBinding(@NonNull RelativeLayout rootView,
      @NonNull CoPullToRefreshView refreshView, @NonNull SsuHomeRefreshBgView ssuHomeRefreshBg,
      @NonNull RelativeLayout ssuHomeRoot, @NonNull LinearLayout viewContainer,
      @NonNull RecyclerView workbenchParent) {
    this.rootView = rootView;
    this.refreshView = refreshView;
    this.ssuHomeRefreshBg = ssuHomeRefreshBg;
    this.ssuHomeRoot = ssuHomeRoot;
    this.viewContainer = viewContainer;
    this.workbenchParent = workbenchParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSsuHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSsuHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params, and
    // attaching is done separately below. When attachToParent is true, parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(ResourceIds.LayoutRes.layout_ssu_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSsuHomepageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = ResourceIds.IdRes.refresh_view;
      CoPullToRefreshView refreshView = rootView.findViewById(id);
      if (refreshView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.ssu_home_refresh_bg;
      SsuHomeRefreshBgView ssuHomeRefreshBg = rootView.findViewById(id);
      if (ssuHomeRefreshBg == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so ssuHomeRoot and getRoot() return the same view.
      // A root of another type fails here with ClassCastException, but only after both earlier
      // lookups succeed.
      RelativeLayout ssuHomeRoot = (RelativeLayout) rootView;

      id = ResourceIds.IdRes.view_container;
      LinearLayout viewContainer = rootView.findViewById(id);
      if (viewContainer == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.workbench_parent;
      RecyclerView workbenchParent = rootView.findViewById(id);
      if (workbenchParent == null) {
        break missingId;
      }

      return new LayoutSsuHomepageBinding((RelativeLayout) rootView, refreshView,
          ssuHomeRefreshBg, ssuHomeRoot, viewContainer, workbenchParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
