/*
 * Holds typed references to the four children of the challenge_guide_activity layout, whose root
 * is a RelativeLayout: three ImageViews and one LinearLayout. inflate creates the tree with the
 * given inflater and passes it to bind. bind looks up each child id under the root, and the
 * private constructor only stores what bind found, so every field is non-null once an instance
 * exists.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.R;

public final class ChallengeGuideActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView guideChallengeBgImg;

  @NonNull
  public final LinearLayout guideChallengeBottomLayout;

  @NonNull
  public final ImageView guideChallengeClose;

  @NonNull
  public final ImageView guideChallengeTitle;

  private ChallengeGuideActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView guideChallengeBgImg, @NonNull LinearLayout guideChallengeBottomLayout,
      @NonNull ImageView guideChallengeClose, @NonNull ImageView guideChallengeTitle) {
    this.root = rootView;
    this.guideChallengeBgImg = guideChallengeBgImg;
    this.guideChallengeBottomLayout = guideChallengeBottomLayout;
    this.guideChallengeClose = guideChallengeClose;
    this.guideChallengeTitle = guideChallengeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChallengeGuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no layout parameters from a
    // container and is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeGuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.challenge_guide_activity, parent, false);
    // When attachToParent is true, a non-null parent is required here, since the view is added to
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeGuideActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every lookup share one error path. A null result breaks out with id
    // naming the view that was not found, and the lookups stop at the first miss.
    missingId: {
      id = R.id.guide_challenge_bg_img;
      ImageView guideChallengeBgImg = (ImageView) rootView.findViewById(id);
      if (guideChallengeBgImg == null) {
        break missingId;
      }

      id = R.id.guide_challenge_bottom_layout;
      LinearLayout guideChallengeBottomLayout = (LinearLayout) rootView.findViewById(id);
      if (guideChallengeBottomLayout == null) {
        break missingId;
      }

      id = R.id.guide_challenge_close;
      ImageView guideChallengeClose = (ImageView) rootView.findViewById(id);
      if (guideChallengeClose == null) {
        break missingId;
      }

      id = R.id.guide_challenge_title;
      ImageView guideChallengeTitle = (ImageView) rootView.findViewById(id);
      if (guideChallengeTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a RelativeLayout. Any other type
      // fails here with a ClassCastException rather than the missing-id error.
      return new ChallengeGuideActivityBinding((RelativeLayout) rootView, guideChallengeBgImg,
          guideChallengeBottomLayout, guideChallengeClose, guideChallengeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
