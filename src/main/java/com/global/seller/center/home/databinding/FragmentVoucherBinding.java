/*
 * Binds the voucher fragment layout, whose root is a FooterOffsetPullToRefreshView wrapping a
 * FadingEdgeRecyclerView. Both inflate overloads lead into bind, which finds the recycler view by
 * ID and reuses the root as refreshView, so getRoot and refreshView return the same view.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.globalui.recyclerview.FadingEdgeRecyclerView;
import app.resources.ResourceIds;
import com.global.seller.center.home.widgets.FooterOffsetPullToRefreshView;

public final class FragmentVoucherBinding implements ViewBinding {
  @NonNull
  private final FooterOffsetPullToRefreshView rootView;

  @NonNull
  public final FadingEdgeRecyclerView recyclerView;

  @NonNull
  public final FooterOffsetPullToRefreshView refreshView;

  private FragmentVoucherBinding(@NonNull FooterOffsetPullToRefreshView rootView,
      @NonNull FadingEdgeRecyclerView recyclerView,
      @NonNull FooterOffsetPullToRefreshView refreshView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshView = refreshView;
  }

  @Override
  @NonNull
  public FooterOffsetPullToRefreshView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. Adding the view to it happens below and
    // needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.fragment_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoucherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup that can fail, so a break here always reports recycler_view as the
      // missing view.
      id = ResourceIds.IdRes2.recycler_view;
      FadingEdgeRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root doubles as the refresh view. If the root is some other type, this cast throws
      // ClassCastException instead of the missing-ID error.
      FooterOffsetPullToRefreshView refreshView = (FooterOffsetPullToRefreshView) rootView;

      return new FragmentVoucherBinding((FooterOffsetPullToRefreshView) rootView, recyclerView, refreshView);
    }
    // Converts the failed ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
