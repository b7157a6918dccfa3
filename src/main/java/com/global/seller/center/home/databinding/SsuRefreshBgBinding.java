/*
 * Holds typed references into the ssu_refresh_bg layout: five SsuRefreshPoint views, five
 * SsuRefreshText views and a background ImageView under a RelativeLayout root. inflate builds the
 * tree and hands its root to bind. bind resolves all eleven children by id before the private
 * constructor runs, so every public field of a returned binding is non-null. The points and texts
 * are exposed as separate numbered fields rather than as arrays, so code that steps through them
 * must name each field in turn.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.widgets.refresh.SsuRefreshPoint;
import com.global.seller.center.home.widgets.refresh.SsuRefreshText;

import app.resources.ResourceIds;

public final class SsuRefreshBgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The suffixes 1 to 5 follow the refresh_point_1 to refresh_point_5 ids that bind resolves;
   * field n holds the view found under id n.
   */
  @NonNull
  public final SsuRefreshPoint refreshPoint1;

  @NonNull
  public final SsuRefreshPoint refreshPoint2;

  @NonNull
  public final SsuRefreshPoint refreshPoint3;

  @NonNull
  public final SsuRefreshPoint refreshPoint4;

  @NonNull
  public final SsuRefreshPoint refreshPoint5;

  /**
   * Same numbering as the points: refreshText n comes from the refresh_text_n id.
   */
  @NonNull
  public final SsuRefreshText refreshText1;

  @NonNull
  public final SsuRefreshText refreshText2;

  @NonNull
  public final SsuRefreshText refreshText3;

  @NonNull
  public final SsuRefreshText refreshText4;

  @NonNull
  public final SsuRefreshText refreshText5;

  /**
   * Taken from the ssu_home_refresh_bg id, which is the one field here whose name does not follow
   * its id.
   */
  @NonNull
  public final ImageView refreshBg;

  private SsuRefreshBgBinding(@NonNull RelativeLayout rootView,
      @NonNull SsuRefreshPoint refreshPoint1, @NonNull SsuRefreshPoint refreshPoint2,
      @NonNull SsuRefreshPoint refreshPoint3, @NonNull SsuRefreshPoint refreshPoint4,
      @NonNull SsuRefreshPoint refreshPoint5, @NonNull SsuRefreshText refreshText1,
      @NonNull SsuRefreshText refreshText2, @NonNull SsuRefreshText refreshText3,
      @NonNull SsuRefreshText refreshText4, @NonNull SsuRefreshText refreshText5,
      @NonNull ImageView ssuHomeRefreshBg) {
    this.rootView = rootView;
    this.refreshPoint1 = refreshPoint1;
    this.refreshPoint2 = refreshPoint2;
    this.refreshPoint3 = refreshPoint3;
    this.refreshPoint4 = refreshPoint4;
    this.refreshPoint5 = refreshPoint5;
    this.refreshText1 = refreshText1;
    this.refreshText2 = refreshText2;
    this.refreshText3 = refreshText3;
    this.refreshText4 = refreshText4;
    this.refreshText5 = refreshText5;
    this.refreshBg = ssuHomeRefreshBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsuRefreshBgBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no layout parameters from a container until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SsuRefreshBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is left to the step below, so the
    // value passed to bind is the inflated root and not the parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.ssu_refresh_bg, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SsuRefreshBgBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run through points 1 to 5, then texts 1 to 5, then the background, and id is set
    // before each one. If several views are missing, only the first in this order is reported; for
    // example, with refresh_point_3 and refresh_text_2 both absent, the message names
    // refresh_point_3.
    missingId: {
      id = ResourceIds.IdRes2.refresh_point_1;
      SsuRefreshPoint refreshPoint1 = rootView.findViewById(id);
      // Breaking out of the block is the only way to reach the throw below; a full set of views
      // returns before it.
      if (refreshPoint1 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.refresh_point_2;
      SsuRefreshPoint refreshPoint2 = rootView.findViewById(id);
      if (refreshPoint2 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.refresh_point_3;
      SsuRefreshPoint refreshPoint3 = rootView.findViewById(id);
      if (refreshPoint3 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.refresh_point_4;
      SsuRefreshPoint refreshPoint4 = rootView.findViewById(id);
      if (refreshPoint4 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.refresh_point_5;
      SsuRefreshPoint refreshPoint5 = rootView.findViewById(id);
      if (refreshPoint5 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.refresh_text_1;
      SsuRefreshText refreshText1 = rootView.findViewById(id);
      if (refreshText1 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.refresh_text_2;
      SsuRefreshText refreshText2 = rootView.findViewById(id);
      if (refreshText2 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.refresh_text_3;
      SsuRefreshText refreshText3 = rootView.findViewById(id);
      if (refreshText3 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.refresh_text_4;
      SsuRefreshText refreshText4 = rootView.findViewById(id);
      if (refreshText4 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.refresh_text_5;
      SsuRefreshText refreshText5 = rootView.findViewById(id);
      if (refreshText5 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ssu_home_refresh_bg;
      ImageView refreshBg = rootView.findViewById(id);
      if (refreshBg == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, otherwise ClassCastException is
      // thrown instead of the missing-id error.
      return new SsuRefreshBgBinding((RelativeLayout) rootView, refreshPoint1, refreshPoint2,
          refreshPoint3, refreshPoint4, refreshPoint5, refreshText1, refreshText2, refreshText3,
          refreshText4, refreshText5, refreshBg);
    }
    // id still holds the value that failed, so the resource name in the message points at the
    // exact child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
