/*
 * Wraps challenge_detail_qualification_item_seperator, a layout with no child views bound by id,
 * so the binding holds only its root View. inflate creates the view and may attach it to a parent,
 * and bind only checks the root for null before wrapping it.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class ChallengeDetailQualificationItemSeperatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ChallengeDetailQualificationItemSeperatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeDetailQualificationItemSeperatorBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeDetailQualificationItemSeperatorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so root is the layout's own root view and is added to parent
    // at most once, below.
    View root = inflater.inflate(ResourceIds.LayoutRes2.challenge_detail_qualification_item_seperator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeDetailQualificationItemSeperatorBinding bind(@NonNull View rootView) {
    // With no child ids to look up, a null root is the only failure, and it throws with "rootView"
    // as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No cast is applied, so any View type can serve as the root.
    return new ChallengeDetailQualificationItemSeperatorBinding(rootView);
  }
}
