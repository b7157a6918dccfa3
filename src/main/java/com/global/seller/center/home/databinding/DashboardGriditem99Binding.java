package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.shared.res.generated.values.R;

/**
 * View binding for the dashboard_griditem_99 layout, holding its root RelativeLayout and its
 * text views.
 */
public final class DashboardGriditem99Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both text views are never null once built, because bind constructs the binding only after both
   * lookups succeed.
   */
  @NonNull
  public final TextView dashGridNum;

  @NonNull
  public final TextView dashGridTitle;

  private DashboardGriditem99Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView dashGridNum, @NonNull TextView dashGridTitle) {
    this.rootView = rootView;
    this.dashGridNum = dashGridNum;
    this.dashGridTitle = dashGridTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the child views of an already inflated layout.
   * @param rootView root view of the inflated layout.
   * @return A newly created DashboardGriditem99Binding object for the given view.
   * @throws NullPointerException if a required child view is missing.
   */
  @NonNull
  public static DashboardGriditem99Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The number view is looked up before the title. If both are missing, only dash_grid_num is
      // reported.
      id = R.id.dash_grid_num;
      TextView dashGridNum = rootView.findViewById(id);
      if (dashGridNum == null) {
        break missingId;
      }

      // DashboardGriditemBinding uses the same two IDs. Either binding accepts any RelativeLayout
      // root holding both text views.
      id = R.id.dash_grid_title;
      TextView dashGridTitle = rootView.findViewById(id);
      if (dashGridTitle == null) {
        break missingId;
      }

      // The root cast follows both lookups, so a missing child is reported before a wrong root
      // type.
      return new DashboardGriditem99Binding((RelativeLayout) rootView, dashGridNum, dashGridTitle);
    }
    // The message ends with the resource name of the first missing view, e.g.
    // package:id/dash_grid_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates the layout without a parent.
   * @param inflater LayoutInflater used to inflate the layout.
   * @return A newly created DashboardGriditem99Binding object for the inflated layout.
   * @throws NullPointerException if a required child view is missing.
   */
  @NonNull
  public static DashboardGriditem99Binding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adding it to the given parent.
   * @param inflater LayoutInflater used to inflate the layout.
   * @param viewGroup Optional parent whose layout params are used.
   * @param attachAsParent Whether to add the inflated view to viewGroup.
   * @return A newly created DashboardGriditem99Binding object for the inflated layout.
   * @throws NullPointerException if a required child view is missing.
   */
  @NonNull
  public static DashboardGriditem99Binding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup viewGroup, boolean attachAsParent) {
    // attachToRoot is false, so the inflated RelativeLayout is returned and passed to bind rather
    // than viewGroup.
    View view = inflater.inflate(R.layout.dashboard_griditem_99, viewGroup, false);
    // A null viewGroup with attachAsParent true throws NullPointerException. A missing child
    // throws only after the view has already been added.
    if (attachAsParent) {
      viewGroup.addView(view);
    }
    return bind(view);
  }
}
