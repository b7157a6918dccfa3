/*
 * Binds the my_performance_layout layout, a LinearLayout holding a status view, a RecyclerView and
 * a title bar, into one holder with a field for each. The root itself is exposed twice, through
 * getRoot and as rootContainer, and both point to the same object. bind checks
 * multiple_status_view, recycler_view and title_bar in that order and throws a
 * NullPointerException naming the first one it cannot find. The root needs no lookup.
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

import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;

import app.resources.generated.home.values.R;

public final class MyPerformanceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MultipleStatusView multipleStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView; bind sets it from the cast root rather than finding it by id.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final LazadaTitleBar titleBar;

  private MyPerformanceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MultipleStatusView multipleStatusView, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rootContainer, @NonNull LazadaTitleBar titleBar) {
    this.rootView = rootView;
    this.multipleStatusView = multipleStatusView;
    this.recyclerView = recyclerView;
    this.rootContainer = rootContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPerformanceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPerformanceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_performance_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPerformanceLayoutBinding bind(@NonNull View rootView) {
    // Each break leaves the block with the id of the view that is missing.
    int id;
    missingId: {
      id = R.id.multiple_status_view;
      MultipleStatusView multipleStatusView = rootView.findViewById(id);
      if (multipleStatusView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // There is no lookup or null check here because the root is the view itself. A root that is
      // not a LinearLayout fails with ClassCastException at this cast, before title_bar is
      // checked.
      LinearLayout rootContainer = (LinearLayout) rootView;

      // If title_bar is missing, the message names title_bar, because this assignment replaces the
      // recycler_view id left from the earlier step.
      id = R.id.title_bar;
      LazadaTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new MyPerformanceLayoutBinding((LinearLayout) rootView, multipleStatusView,
          recyclerView, rootContainer, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
