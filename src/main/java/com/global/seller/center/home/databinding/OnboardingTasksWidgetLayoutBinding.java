/*
 * Provides fields for the four views of the onboarding_tasks_widget_layout layout: description,
 * status_msg and title TextViews and an image ImageView, under a LinearLayout root. The inflate
 * overloads build the tree and call bind, which finds the children in the order description,
 * image, status_msg, title. Lookups stop at the first missing id, whose resource name is thrown
 * inside a NullPointerException. A holder therefore exists only when all four views are present.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.generated.home.values.R;

public final class OnboardingTasksWidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView statusMsg;

  @NonNull
  public final TextView title;

  private OnboardingTasksWidgetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull ImageView image, @NonNull TextView statusMsg,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.statusMsg = statusMsg;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingTasksWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is created without parent layout params and left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingTasksWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_tasks_widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingTasksWidgetLayoutBinding bind(@NonNull View rootView) {
    // Each break leaves the block with the id of the view that is missing.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // For example, if description and image are found but status_msg is not, id is
      // R.id.status_msg when the block is left, and title is never looked up.
      id = R.id.status_msg;
      TextView statusMsg = rootView.findViewById(id);
      if (statusMsg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new OnboardingTasksWidgetLayoutBinding((LinearLayout) rootView, description, image,
          statusMsg, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
