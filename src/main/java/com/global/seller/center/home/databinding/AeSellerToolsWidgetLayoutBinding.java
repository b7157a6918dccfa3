/*
 * Binds a section layout to typed fields: a LinearLayout root holding a RecyclerView, exposed as
 * toolsList, and a ChangeTextSpaceView title. inflate creates the tree and can attach it to a
 * parent. bind finds both children by id before the private constructor stores them.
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

public final class AeSellerToolsWidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Found under the recycler_view id; the field name differs from that id, so searches by id will
   * not match this name.
   */
  @NonNull
  public final RecyclerView toolsList;

  @NonNull
  public final ChangeTextSpaceView titleView;

  private AeSellerToolsWidgetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ChangeTextSpaceView titleView) {
    this.root = rootView;
    this.toolsList = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AeSellerToolsWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays detached with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AeSellerToolsWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attaching is done separately below so bind receives
    // the section root.
    View root = inflater.inflate(ResourceIds.LayoutRes2.ae_seller_tools_widget_layout, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AeSellerToolsWidgetLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; leaves the block with the id of the first one missing.
    int id;
    // The list is checked before the title, so if both are missing the exception names
    // recycler_view.
    missingId: {
      id = ResourceIds.IdRes2.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.title_view;
      ChangeTextSpaceView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root and throws ClassCastException otherwise.
      return new AeSellerToolsWidgetLayoutBinding((LinearLayout) rootView, recyclerView, titleView);
    }
    // Only reached via a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
