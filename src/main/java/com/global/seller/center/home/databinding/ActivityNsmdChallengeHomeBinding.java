/*
 * Binds the challenge home layout to nine typed child views and a LinearLayout root. An inflate
 * overload builds the tree, bind resolves each child by ID, and the private constructor stores the
 * results in final fields. Any missing child stops binding with an exception naming its ID, so a
 * returned instance always holds every view.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.nsmd.widget.ChallengeHomeTabView;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.middleware.ui.view.RoundImageView;

import app.resources.ResourceIds;

public final class ActivityNsmdChallengeHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout challengeFrame;

  /**
   * The layout must declare exactly this tab view class, or a subclass, at this ID; otherwise the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ChallengeHomeTabView challengeTab;

  @NonNull
  public final RoundImageView guideBg;

  @NonNull
  public final TextView guideContent;

  @NonNull
  public final LinearLayout guideContentLayout;

  @NonNull
  public final RelativeLayout guideLayout;

  @NonNull
  public final TextView guideLearnMore;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final LazadaTitleBar title;

  /**
   * Stores references only. bind is its sole caller and passes the views in the same order as its
   * checks.
   */
  private ActivityNsmdChallengeHomeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout challengeHomeFrame, @NonNull ChallengeHomeTabView challengeHomeTab,
      @NonNull RoundImageView nsmdChallengeHomeGuideBg,
      @NonNull TextView nsmdChallengeHomeGuideContent,
      @NonNull LinearLayout nsmdChallengeHomeGuideContentLayout,
      @NonNull RelativeLayout nsmdChallengeHomeGuideLayout,
      @NonNull TextView nsmdChallengeHomeGuideLearnMore,
      @NonNull TextView nsmdChallengeHomeGuideTitle,
      @NonNull LazadaTitleBar nsmdChallengeHomeTitle) {
    this.root = rootView;
    this.challengeFrame = challengeHomeFrame;
    this.challengeTab = challengeHomeTab;
    this.guideBg = nsmdChallengeHomeGuideBg;
    this.guideContent = nsmdChallengeHomeGuideContent;
    this.guideContentLayout = nsmdChallengeHomeGuideContentLayout;
    this.guideLayout = nsmdChallengeHomeGuideLayout;
    this.guideLearnMore = nsmdChallengeHomeGuideLearnMore;
    this.guideTitle = nsmdChallengeHomeGuideTitle;
    this.title = nsmdChallengeHomeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityNsmdChallengeHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, so the root receives no parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNsmdChallengeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; that is left to the addView call below. parent may be
    // null only when attachToParent is false.
    View root = inflater.inflate(ResourceIds.LayoutRes2.activity_nsmd_challenge_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityNsmdChallengeHomeBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // A break skips past the return to the throw below, with id holding the ID of the view whose
    // lookup failed.
    missingId: {
      id = ResourceIds.IdRes2.challenge_home_frame;
      FrameLayout challengeFrame = rootView.findViewById(id);
      if (challengeFrame == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.challenge_home_tab;
      ChallengeHomeTabView challengeTab = rootView.findViewById(id);
      if (challengeTab == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_home_guide_bg;
      RoundImageView guideBg = rootView.findViewById(id);
      if (guideBg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_home_guide_content;
      TextView guideContent = rootView.findViewById(id);
      if (guideContent == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_home_guide_content_layout;
      LinearLayout guideContentLayout = rootView.findViewById(id);
      if (guideContentLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_home_guide_layout;
      RelativeLayout guideLayout = rootView.findViewById(id);
      if (guideLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_home_guide_learn_more;
      TextView guideLearnMore = rootView.findViewById(id);
      if (guideLearnMore == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_home_guide_title;
      TextView guideTitle = rootView.findViewById(id);
      if (guideTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_home_title;
      LazadaTitleBar title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ActivityNsmdChallengeHomeBinding((LinearLayout) rootView, challengeFrame,
          challengeTab, guideBg, guideContent, guideContentLayout, guideLayout, guideLearnMore,
          guideTitle, title);
    }
    // Turns the failing ID into its resource name for the exception message. This throw is the
    // only failure path for an absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
