/*
 * Gives typed access to the question_mark FrameLayout and the title TextView inside the
 * my_performance_label_item_layout layout, which has a LinearLayout root. Callers either inflate
 * the layout through one of the two inflate overloads or pass an existing view to bind. Both
 * routes end in bind, which throws a NullPointerException naming the missing id if either child is
 * absent.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.generated.home.values.R;

public final class MyPerformanceLabelItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout questionMark;

  @NonNull
  public final TextView title;

  private MyPerformanceLabelItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout questionMark, @NonNull TextView title) {
    this.rootView = rootView;
    this.questionMark = questionMark;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPerformanceLabelItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the returned root is detached and has no layout params from a
    // container; the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPerformanceLabelItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_performance_label_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPerformanceLabelItemLayoutBinding bind(@NonNull View rootView) {
    // Each break leaves the block with the id of the view that is missing.
    int id;
    missingId: {
      id = R.id.question_mark;
      FrameLayout questionMark = rootView.findViewById(id);
      if (questionMark == null) {
        break missingId;
      }

      // This step is reached only after question_mark was found. If title is missing, id now holds
      // R.id.title, and that name ends up in the exception message.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new MyPerformanceLabelItemLayoutBinding((LinearLayout) rootView, questionMark, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
