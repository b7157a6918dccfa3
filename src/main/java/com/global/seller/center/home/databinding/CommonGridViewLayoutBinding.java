/*
 * Binds the common_grid_view_layout layout: a LinearLayout root containing a
 * HeightAdaptiveGridView from the dynamic framework package and a TextView title. bind resolves
 * grid_view and then title under the root, and fails on the first one that is absent. The inflate
 * overloads just produce the tree for bind.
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

import com.global.seller.center.business.dynamic.framework.view.HeightAdaptiveGridView;
import com.global.seller.center.home.R;

public final class CommonGridViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * The view under grid_view must be a HeightAdaptiveGridView or a subclass, since bind casts to
   * that type.
   */
  @NonNull
  public final HeightAdaptiveGridView gridView;

  @NonNull
  public final TextView title;

  private CommonGridViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull HeightAdaptiveGridView gridView, @NonNull TextView title) {
    this.root = rootView;
    this.gridView = gridView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonGridViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonGridViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_grid_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout root even when the view was attached, because inflation was done
    // with attach off.
    return bind(root);
  }

  @NonNull
  public static CommonGridViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup exits with id still set to that view's id. If neither view exists, grid_view
    // is the one named in the exception.
    missingId: {
      id = R.id.grid_view;
      HeightAdaptiveGridView gridView = (HeightAdaptiveGridView) rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new CommonGridViewLayoutBinding((LinearLayout) rootView, gridView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
