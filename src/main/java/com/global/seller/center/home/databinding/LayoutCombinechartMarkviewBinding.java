/*
 * Binds a layout whose root is a LinearLayout holding two TextViews, exposed as divideLine and
 * tvContent. The inflate overloads create the view tree from the layout resource and pass its root
 * to bind. bind looks up each child by ID and builds the binding only when every lookup succeeds;
 * otherwise it throws.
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

import app.resources.ResourceIds;

public final class LayoutCombinechartMarkviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView divideLine;

  @NonNull
  public final TextView tvContent;

  private LayoutCombinechartMarkviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView divideLine, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.divideLine = divideLine;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCombinechartMarkviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCombinechartMarkviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that suit it.
    // attachToRoot is false so that adding the view is left to the check below.
    View root = inflater.inflate(ResourceIds.LayoutRes2.layout_combinechart_markview, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the parent must be non-null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCombinechartMarkviewBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource ID.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.divide_line;
      TextView divideLine = (TextView) rootView.findViewById(id);
      if (divideLine == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.tvContent;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // Both lookups succeeded. The root itself is cast, so this throws ClassCastException unless
      // the given view is a LinearLayout.
      return new LayoutCombinechartMarkviewBinding((LinearLayout) rootView, divideLine, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
