/*
 * Wraps the views of one inflated dashboard widget layout in typed final fields, so callers reach
 * them without repeated lookups. Either inflate overload builds the view tree from the layout
 * resource and hands its root to bind. bind resolves every required child by id and only then
 * calls the private constructor; callers may also call bind directly on a tree they inflated
 * themselves. Because construction happens only after every lookup succeeds, each public field is
 * non-null for the binding's lifetime, and getRoot returns the outermost LinearLayout.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.business.dynamic.framework.view.ChangeTextSpaceView;
import com.global.seller.center.home.widgets.dashboard.DashboardLineChar;
import com.global.seller.center.home.widgets.dashboard.view.DayMonthTimeView;

import app.resources.ResourceIds;

public final class HomeDashboardWidgetLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same object the caller passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dashBoardBg;

  @NonNull
  public final DayMonthTimeView dashTime;

  @NonNull
  public final ImageView dashboardArrow;

  @NonNull
  public final TextView dashboardBottomText;

  @NonNull
  public final TextView dashboardCir;

  /**
   * This is the root view itself rather than a child, so it is the same object getRoot returns;
   * bind fills it by casting the root instead of looking up an id.
   */
  @NonNull
  public final LinearLayout dashboardGridBlock;

  @NonNull
  public final FrameLayout dashboardGridParent;

  @NonNull
  public final ChangeTextSpaceView dashboardTitle;

  @NonNull
  public final TextView dashboardValue;

  @NonNull
  public final FrameLayout numberGridBottom;

  @NonNull
  public final View numberGridBottomArrow;

  @NonNull
  public final RecyclerView numberGridRecycler;

  @NonNull
  public final DashboardLineChar numberNew;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument
   * it passes here.
   */
  private HomeDashboardWidgetLayoutBinding(@NonNull LinearLayout rootView, @NonNull View dashBoardBg,
      @NonNull DayMonthTimeView dashTime, @NonNull ImageView dashboardArrow,
      @NonNull TextView dashboardBottomText, @NonNull TextView dashboardCir,
      @NonNull LinearLayout dashboardGridBlock, @NonNull FrameLayout dashboardGridParent,
      @NonNull ChangeTextSpaceView dashboardTitle, @NonNull TextView dashboardValue,
      @NonNull FrameLayout numberGridBottom, @NonNull View numberGridBottomArrow,
      @NonNull RecyclerView numberGridRecycler, @NonNull DashboardLineChar numberNew) {
    this.rootView = rootView;
    this.dashBoardBg = dashBoardBg;
    this.dashTime = dashTime;
    this.dashboardArrow = dashboardArrow;
    this.dashboardBottomText = dashboardBottomText;
    this.dashboardCir = dashboardCir;
    this.dashboardGridBlock = dashboardGridBlock;
    this.dashboardGridParent = dashboardGridParent;
    this.dashboardTitle = dashboardTitle;
    this.dashboardValue = dashboardValue;
    this.numberGridBottom = numberGridBottom;
    this.numberGridBottomArrow = numberGridBottomArrow;
    this.numberGridRecycler = numberGridRecycler;
    this.numberNew = numberNew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDashboardWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDashboardWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params suited to it, while
    // attaching is left to the step below; when attachToParent is true the parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(ResourceIds.LayoutRes2.home_dashboard_widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeDashboardWidgetLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so the failing id can be reported.
    int id;
    // Each step stores its id in id before the lookup, so after a break id still holds the first
    // id whose view was absent; lookups run in a fixed order and stop at the first miss.
    missingId: {
      id = ResourceIds.IdRes2.dash_board_bg;
      // findViewById searches the root and all its descendants; assigning its result to a typed
      // local casts it, so a view of the wrong class fails with ClassCastException rather than a
      // missing-id error.
      View dashBoardBg = rootView.findViewById(id);
      if (dashBoardBg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.dash_time;
      DayMonthTimeView dashTime = rootView.findViewById(id);
      if (dashTime == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.dashboard_arrow;
      ImageView dashboardArrow = rootView.findViewById(id);
      if (dashboardArrow == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.dashboard_bottom_text;
      TextView dashboardBottomText = rootView.findViewById(id);
      if (dashboardBottomText == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.dashboard_cir;
      TextView dashboardCir = rootView.findViewById(id);
      if (dashboardCir == null) {
        break missingId;
      }

      // No lookup or null check is needed here because the grid block is the root itself; if the
      // root is not a LinearLayout this cast throws ClassCastException.
      LinearLayout dashboardGridBlock = (LinearLayout) rootView;

      id = ResourceIds.IdRes2.dashboard_grid_parent;
      FrameLayout dashboardGridParent = rootView.findViewById(id);
      if (dashboardGridParent == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.dashboard_title;
      ChangeTextSpaceView dashboardTitle = rootView.findViewById(id);
      if (dashboardTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.dashboard_value;
      TextView dashboardValue = rootView.findViewById(id);
      if (dashboardValue == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.number_grid_bottom;
      FrameLayout numberGridBottom = rootView.findViewById(id);
      if (numberGridBottom == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.number_grid_bottom_arrow;
      View numberGridBottomArrow = rootView.findViewById(id);
      if (numberGridBottomArrow == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.number_grid_recycler;
      RecyclerView numberGridRecycler = rootView.findViewById(id);
      if (numberGridRecycler == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.number_new;
      DashboardLineChar numberNew = rootView.findViewById(id);
      if (numberNew == null) {
        break missingId;
      }

      // Reached only when all twelve id lookups found a view, so every constructor argument is
      // non-null.
      return new HomeDashboardWidgetLayoutBinding((LinearLayout) rootView, dashBoardBg, dashTime,
          dashboardArrow, dashboardBottomText, dashboardCir, dashboardGridBlock,
          dashboardGridParent, dashboardTitle, dashboardValue, numberGridBottom,
          numberGridBottomArrow, numberGridRecycler, numberNew);
    }
    // Turns the numeric id into its full resource name, in the form package:id/name, so the
    // message names the view; for example a tree lacking number_new fails here after the eleven
    // earlier lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
