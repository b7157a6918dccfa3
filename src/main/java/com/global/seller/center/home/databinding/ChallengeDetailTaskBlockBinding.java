/*
 * Wraps the challenge_detail_task_block layout, whose root is a LinearLayout, so callers reach its
 * five child views through typed final fields instead of repeated lookups. Either inflate overload
 * builds the view tree and hands it to bind, which finds each child by id and passes them to the
 * private constructor. bind can also be called directly on a tree inflated elsewhere. Once built,
 * the instance only holds references and does no further lookups.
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

import com.global.seller.center.home.R;

public final class ChallengeDetailTaskBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView goBtn;

  @NonNull
  public final TextView taskDescription;

  @NonNull
  public final ImageView taskFinishIndicator;

  @NonNull
  public final TextView taskText;

  @NonNull
  public final TextView taskTitle;

  private ChallengeDetailTaskBlockBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView goBtn, @NonNull TextView taskDescription,
      @NonNull ImageView taskFinishIndicator, @NonNull TextView taskText,
      @NonNull TextView taskTitle) {
    this.root = rootView;
    this.goBtn = goBtn;
    this.taskDescription = taskDescription;
    this.taskFinishIndicator = taskFinishIndicator;
    this.taskText = taskText;
    this.taskTitle = taskTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChallengeDetailTaskBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeDetailTaskBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflated root gets layout parameters from it. Attaching is
    // left to the next step because inflating with attach set returns the parent, not the layout
    // root that bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.challenge_detail_task_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeDetailTaskBlockBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found,
    // so the first missing view in this order is the one reported. If both task_description and
    // task_title are absent, the message names task_description.
    missingId: {
      id = R.id.go_btn;
      ImageView goBtn = (ImageView) rootView.findViewById(id);
      if (goBtn == null) {
        break missingId;
      }

      id = R.id.task_description;
      TextView taskDescription = (TextView) rootView.findViewById(id);
      if (taskDescription == null) {
        break missingId;
      }

      id = R.id.task_finish_indicator;
      ImageView taskFinishIndicator = (ImageView) rootView.findViewById(id);
      if (taskFinishIndicator == null) {
        break missingId;
      }

      id = R.id.task_text;
      TextView taskText = (TextView) rootView.findViewById(id);
      if (taskText == null) {
        break missingId;
      }

      id = R.id.task_title;
      TextView taskTitle = (TextView) rootView.findViewById(id);
      if (taskTitle == null) {
        break missingId;
      }

      return new ChallengeDetailTaskBlockBinding((LinearLayout) rootView, goBtn, taskDescription,
          taskFinishIndicator, taskText, taskTitle);
    }
    // getResourceName turns the numeric id into a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
