/*
 * Wraps the fragment_product layout, whose root must be a RelativeLayout, and hands that root back
 * through getRoot. The layout exposes no child views, so both inflate overloads and bind only
 * create the root and cast it.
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

public final class FragmentProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private FragmentProductBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the parent only supplies layout
    // params. The view is added below only on request, and that needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.fragment_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductBinding bind(@NonNull View rootView) {
    // A null view is rejected with an explicit NullPointerException naming the argument. A root of
    // any other type fails the cast with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentProductBinding((RelativeLayout) rootView);
  }
}
