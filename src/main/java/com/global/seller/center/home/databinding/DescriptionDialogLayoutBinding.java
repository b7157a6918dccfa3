/*
 * Binds the description_dialog_layout layout, a FrameLayout root holding a close_btn FrameLayout
 * and a ListView. Both inflate methods end in bind, which resolves each child once by ID so
 * callers read the public fields instead of calling findViewById again.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DescriptionDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout closeBtn;

  @NonNull
  public final ListView listView;

  private DescriptionDialogLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout closeBtn, @NonNull ListView listView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.listView = listView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DescriptionDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied, because no parent supplies
    // layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DescriptionDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the view layout params from the parent without
    // adding it; attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(com.global.seller.center.home.R.layout.description_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DescriptionDialogLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = com.global.seller.center.home.R.id.close_btn;
      FrameLayout closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.list_view;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new DescriptionDialogLayoutBinding((FrameLayout) rootView, closeBtn, listView);
    }
    // id still holds the lookup that failed, so a missing list_view is named rather than
    // close_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
