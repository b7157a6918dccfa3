/*
 * Binds the ssu_refresh_point layout: a RelativeLayout root with three plain View children, looked
 * up as center, inner and out. inflate builds the tree and passes its root to bind. bind checks
 * all three ids in that order and throws on the first one absent, so the constructor only ever
 * receives non-null views.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class SsuRefreshPointBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The three point fields are typed as plain View, so callers that need a more specific widget
   * API must cast.
   */
  @NonNull
  public final View pointCenter;

  @NonNull
  public final View pointInner;

  @NonNull
  public final View pointOut;

  private SsuRefreshPointBinding(@NonNull RelativeLayout rootView,
      @NonNull View ssuRefreshPointCenter, @NonNull View ssuRefreshPointInner,
      @NonNull View ssuRefreshPointOut) {
    this.rootView = rootView;
    this.pointCenter = ssuRefreshPointCenter;
    this.pointInner = ssuRefreshPointInner;
    this.pointOut = ssuRefreshPointOut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsuRefreshPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SsuRefreshPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflated root, not the parent, reaches bind; the parent
    // only supplies layout parameters.
    View root = inflater.inflate(ResourceIds.LayoutRes2.ssu_refresh_point, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SsuRefreshPointBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so on break it names the first missing view, checked in
    // the order center, inner, out.
    missingId: {
      id = ResourceIds.IdRes2.ssu_refresh_point_center;
      View pointCenter = rootView.findViewById(id);
      if (pointCenter == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ssu_refresh_point_inner;
      View pointInner = rootView.findViewById(id);
      if (pointInner == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ssu_refresh_point_out;
      View pointOut = rootView.findViewById(id);
      if (pointOut == null) {
        break missingId;
      }

      // The cast requires the root element to be a RelativeLayout.
      return new SsuRefreshPointBinding((RelativeLayout) rootView, pointCenter, pointInner,
          pointOut);
    }
    // The message carries the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
