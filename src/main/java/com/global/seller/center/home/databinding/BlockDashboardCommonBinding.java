/*
 * Holds typed references to the views of the block_dashboard_common layout: a title row with three
 * ChangeTextSpaceView texts and a number grid that hosts a RecyclerView. Callers either inflate
 * the layout through one of the two inflate overloads, which both end in bind, or call bind
 * directly on a tree inflated elsewhere. bind resolves every child once and fails fast with a
 * NullPointerException naming the first absent ID, so a constructed binding never holds a null
 * view.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.business.dynamic.framework.view.ChangeTextSpaceView;

import app.resources.ResourceIds;

public final class BlockDashboardCommonBinding implements ViewBinding {
  /**
   * Same object as dashboardGridBlock, since bind passes the root view for both; it is exposed
   * only through getRoot.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout dashboardGridBlock;

  @NonNull
  public final ChangeTextSpaceView dashboardTitle;

  @NonNull
  public final LinearLayout dashboardTitleLayout;

  @NonNull
  public final ChangeTextSpaceView dashboardTitleMore;

  @NonNull
  public final ChangeTextSpaceView dashboardTitleTime;

  @NonNull
  public final LinearLayout numberGridLayout;

  @NonNull
  public final RecyclerView numberGridRecycler;

  /**
   * Private, so bind is the only way to get an instance, and every reference has already been
   * resolved and checked for null.
   */
  private BlockDashboardCommonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dashboardGridBlock, @NonNull ChangeTextSpaceView dashboardTitle,
      @NonNull LinearLayout dashboardTitleLayout, @NonNull ChangeTextSpaceView dashboardTitleMore,
      @NonNull ChangeTextSpaceView dashboardTitleTime, @NonNull LinearLayout numberGridLayout,
      @NonNull RecyclerView numberGridRecycler) {
    this.root = rootView;
    this.dashboardGridBlock = dashboardGridBlock;
    this.dashboardTitle = dashboardTitle;
    this.dashboardTitleLayout = dashboardTitleLayout;
    this.dashboardTitleMore = dashboardTitleMore;
    this.dashboardTitleTime = dashboardTitleTime;
    this.numberGridLayout = numberGridLayout;
    this.numberGridRecycler = numberGridRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout params
   * from any container.
   */
  @NonNull
  public static BlockDashboardCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout params, then adds the root
   * itself when asked; a true flag with a null parent fails at addView. Either way the binding is
   * built by bind.
   */
  @NonNull
  public static BlockDashboardCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.LayoutRes2.block_dashboard_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockDashboardCommonBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The root is the grid block itself, so no lookup is needed; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout dashboardGridBlock = (LinearLayout) rootView;

      // id is reassigned before each lookup so that, after a break, it still holds the ID that
      // came back null.
      id = ResourceIds.IdRes2.dashboard_title;
      ChangeTextSpaceView dashboardTitle = rootView.findViewById(id);
      if (dashboardTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.dashboard_title_layout;
      LinearLayout dashboardTitleLayout = rootView.findViewById(id);
      if (dashboardTitleLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.dashboard_title_more;
      ChangeTextSpaceView dashboardTitleMore = rootView.findViewById(id);
      if (dashboardTitleMore == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.dashboard_title_time;
      ChangeTextSpaceView dashboardTitleTime = rootView.findViewById(id);
      if (dashboardTitleTime == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.number_grid_layout;
      LinearLayout numberGridLayout = rootView.findViewById(id);
      if (numberGridLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.number_grid_recycler;
      RecyclerView numberGridRecycler = rootView.findViewById(id);
      if (numberGridRecycler == null) {
        break missingId;
      }

      return new BlockDashboardCommonBinding((LinearLayout) rootView, dashboardGridBlock,
          dashboardTitle, dashboardTitleLayout, dashboardTitleMore, dashboardTitleTime,
          numberGridLayout, numberGridRecycler);
    }
    // Reached only by a break; if number_grid_recycler were absent, the message would end with
    // that entry's full name in "package:id/number_grid_recycler" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
