/*
 * Binds the challenge_detail_applicable_for_block layout, whose LinearLayout root holds one nested
 * LinearLayout exposed as challengeDetailQualificationList. The inflate overloads build the view
 * tree, and bind checks that this single child exists before wrapping it together with the root.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class ChallengeDetailApplicableForBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a LinearLayout, so code holding the binding can add or remove child views in it at
   * run time.
   */
  @NonNull
  public final LinearLayout challengeDetailQualificationList;

  private ChallengeDetailApplicableForBlockBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout challengeDetailQualificationList) {
    this.rootView = rootView;
    this.challengeDetailQualificationList = challengeDetailQualificationList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeDetailApplicableForBlockBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeDetailApplicableForBlockBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the block's own root and not the
    // parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.challenge_detail_applicable_for_block, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeDetailApplicableForBlockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.challenge_detail_qualification_list;
      LinearLayout challengeDetailQualificationList = rootView.findViewById(id);
      // The exception can only ever name challenge_detail_qualification_list, the one id checked
      // here.
      if (challengeDetailQualificationList == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ChallengeDetailApplicableForBlockBinding((LinearLayout) rootView,
          challengeDetailQualificationList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
