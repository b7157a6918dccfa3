/*
 * Binds the challenge_status_view layout: a RelativeLayout root holding an ImageView, a nested
 * RelativeLayout, a TextView and a CircleProgressView from the same module. Control runs from
 * inflate through bind, which resolves the four ids in turn and passes the views to the private
 * constructor. A layout that lacks any of them yields no instance, only an exception. The fields
 * are final and public, so callers read the views directly and the binding never changes after
 * creation.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.R;
import com.global.seller.center.home.nsmd.widget.CircleProgressView;

public final class ChallengeStatusViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView challengeStatusImg;

  @NonNull
  public final RelativeLayout challengeStatusProgressLayout;

  @NonNull
  public final TextView challengeStatusProgressNum;

  /**
   * Typed as the module's CircleProgressView, so the view with this id in the layout must be that
   * class or a subclass, or the cast in bind fails.
   */
  @NonNull
  public final CircleProgressView challengeStatusProgressView;

  private ChallengeStatusViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView challengeStatusImg,
      @NonNull RelativeLayout challengeStatusProgressLayout,
      @NonNull TextView challengeStatusProgressNum,
      @NonNull CircleProgressView challengeStatusProgressView) {
    this.root = rootView;
    this.challengeStatusImg = challengeStatusImg;
    this.challengeStatusProgressLayout = challengeStatusProgressLayout;
    this.challengeStatusProgressNum = challengeStatusProgressNum;
    this.challengeStatusProgressView = challengeStatusProgressView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChallengeStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but attaching separately keeps the returned View as the layout root,
    // which bind casts to RelativeLayout. Inflating with attach set would hand back the parent
    // instead.
    View root = inflater.inflate(R.layout.challenge_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeStatusViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If challenge_status_progress_num is absent, id still equals it
    // when the block is left, and the later progress_view lookup never runs.
    missingId: {
      id = R.id.challenge_status_img;
      ImageView challengeStatusImg = (ImageView) rootView.findViewById(id);
      if (challengeStatusImg == null) {
        break missingId;
      }

      id = R.id.challenge_status_progress_layout;
      RelativeLayout challengeStatusProgressLayout = (RelativeLayout) rootView.findViewById(id);
      if (challengeStatusProgressLayout == null) {
        break missingId;
      }

      id = R.id.challenge_status_progress_num;
      TextView challengeStatusProgressNum = (TextView) rootView.findViewById(id);
      if (challengeStatusProgressNum == null) {
        break missingId;
      }

      id = R.id.challenge_status_progress_view;
      CircleProgressView challengeStatusProgressView = (CircleProgressView) rootView.findViewById(id);
      if (challengeStatusProgressView == null) {
        break missingId;
      }

      return new ChallengeStatusViewBinding((RelativeLayout) rootView, challengeStatusImg,
          challengeStatusProgressLayout, challengeStatusProgressNum, challengeStatusProgressView);
    }
    // getResourceName resolves the id through the root view's resources into a package:id/entry
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
