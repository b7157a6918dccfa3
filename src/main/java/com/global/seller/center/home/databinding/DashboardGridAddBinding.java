package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.shared.res.generated.values.R;

import java.util.Objects;

/**
 * View binding for the dashboard_grid_add layout, holding its root LinearLayout.
 */
public final class DashboardGridAddBinding implements ViewBinding {
  /**
   * The layout exposes no child views, so the root is the only thing this binding holds.
   */
  @NonNull
  private final LinearLayout rootView;

  private DashboardGridAddBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Binds an already inflated layout.
   * @param rootView root view of the inflated layout.
   * @return A newly created DashboardGridAddBinding object for the given view.
   * @throws NullPointerException if rootView is null.
   */
  @NonNull
  public static DashboardGridAddBinding bind(@NonNull View rootView) {
    // Rejects null with a NullPointerException whose message is "rootView". With no child lookups,
    // this is the only null check.
    Objects.requireNonNull(rootView, "rootView");

    // Any non-null view is accepted as long as it is a LinearLayout. Other view types throw
    // ClassCastException.
    return new DashboardGridAddBinding((LinearLayout) rootView);
  }

  /**
   * Inflates the layout without a parent.
   * @param inflater LayoutInflater used to inflate the layout.
   * @return A newly created DashboardGridAddBinding object for the inflated layout.
   */
  @NonNull
  public static DashboardGridAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adding it to the given parent.
   * @param inflater LayoutInflater used to inflate the layout.
   * @param viewGroup Optional parent whose layout params are used.
   * @param attachAsParent Whether to add the inflated view to viewGroup.
   * @return A newly created DashboardGridAddBinding object for the inflated layout.
   */
  @NonNull
  public static DashboardGridAddBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup viewGroup, boolean attachAsParent) {
    // attachToRoot is false, so the inflated LinearLayout itself is returned and passed to bind.
    View view = inflater.inflate(R.layout.dashboard_grid_add, viewGroup, false);
    // A null viewGroup with attachAsParent true throws NullPointerException.
    if (attachAsParent) {
      viewGroup.addView(view);
    }
    return bind(view);
  }
}
