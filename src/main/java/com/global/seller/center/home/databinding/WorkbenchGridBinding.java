/*
 * Binds a layout whose RelativeLayout root holds a RecyclerView with id grid_block. inflate loads
 * the layout and hands the root to bind, which finds that one child and either builds the binding
 * or throws naming the id.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class WorkbenchGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView gridBlock;

  private WorkbenchGridBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView gridBlock) {
    this.rootView = rootView;
    this.gridBlock = gridBlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkbenchGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkbenchGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false only borrows parent's layout params. When attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(ResourceIds.LayoutRes2.workbench_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkbenchGridBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.grid_block;
      RecyclerView gridBlock = rootView.findViewById(id);
      if (gridBlock == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a RelativeLayout throws
      // ClassCastException here rather than the missing-id NullPointerException below.
      return new WorkbenchGridBinding((RelativeLayout) rootView, gridBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
