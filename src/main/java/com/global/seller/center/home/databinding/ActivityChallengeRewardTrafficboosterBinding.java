/*
 * Holds typed references to the seven required child views of the challenge reward traffic booster
 * layout, whose root is a LinearLayout. Either inflate overload builds the layout and passes its
 * root to bind, and bind can also be used alone on a view inflated elsewhere. bind resolves every
 * child by id in a fixed order and constructs the instance only when all are present, so each
 * public field is non-null afterwards. A missing child ends binding with a NullPointerException
 * that names the first id not found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.middleware.ui.view.RoundImageView;

import app.resources.ResourceIds.IdRes2;
import app.resources.ResourceIds.LayoutRes2;

public final class ActivityChallengeRewardTrafficboosterBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot, which returns it already typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView challengeRewardBoosterAppliedTitle;

  @NonNull
  public final RoundImageView challengeRewardBoosterGuideBg;

  @NonNull
  public final TextView challengeRewardBoosterGuideContent;

  @NonNull
  public final ImageView challengeRewardBoosterGuideTitle;

  @NonNull
  public final RecyclerView challengeRewardBoosterList;

  @NonNull
  public final TextView challengeRewardBoosterTotalTitle;

  @NonNull
  public final LazadaTitleBar nsmdChallengeRewardsTrafficBoosterTitle;

  private ActivityChallengeRewardTrafficboosterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView challengeRewardBoosterAppliedTitle,
      @NonNull RoundImageView challengeRewardBoosterGuideBg,
      @NonNull TextView challengeRewardBoosterGuideContent,
      @NonNull ImageView challengeRewardBoosterGuideTitle,
      @NonNull RecyclerView challengeRewardBoosterList,
      @NonNull TextView challengeRewardBoosterTotalTitle,
      @NonNull LazadaTitleBar nsmdChallengeRewardsTrafficBoosterTitle) {
    this.rootView = rootView;
    this.challengeRewardBoosterAppliedTitle = challengeRewardBoosterAppliedTitle;
    this.challengeRewardBoosterGuideBg = challengeRewardBoosterGuideBg;
    this.challengeRewardBoosterGuideContent = challengeRewardBoosterGuideContent;
    this.challengeRewardBoosterGuideTitle = challengeRewardBoosterGuideTitle;
    this.challengeRewardBoosterList = challengeRewardBoosterList;
    this.challengeRewardBoosterTotalTitle = challengeRewardBoosterTotalTitle;
    this.nsmdChallengeRewardsTrafficBoosterTitle = nsmdChallengeRewardsTrafficBoosterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChallengeRewardTrafficboosterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no layout params for the root and attaches nothing,
    // so the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChallengeRewardTrafficboosterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false in this call even when requested, so the inflater returns the
    // layout's own root rather than the parent, while a non-null parent still supplies its layout
    // params.
    View root = inflater.inflate(LayoutRes2.activity_challenge_reward_trafficbooster, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; null with true throws a
      // NullPointerException here, before any view is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChallengeRewardTrafficboosterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = IdRes2.challenge_reward_booster_applied_title;
      // The found view is cast to the local variable's type on assignment, so a view with this id
      // but another type throws ClassCastException instead of taking the missing-view path.
      TextView challengeRewardBoosterAppliedTitle = rootView.findViewById(id);
      if (challengeRewardBoosterAppliedTitle == null) {
        break missingId;
      }

      id = IdRes2.challenge_reward_booster_guide_bg;
      RoundImageView challengeRewardBoosterGuideBg = rootView.findViewById(id);
      if (challengeRewardBoosterGuideBg == null) {
        break missingId;
      }

      id = IdRes2.challenge_reward_booster_guide_content;
      TextView challengeRewardBoosterGuideContent = rootView.findViewById(id);
      if (challengeRewardBoosterGuideContent == null) {
        break missingId;
      }

      id = IdRes2.challenge_reward_booster_guide_title;
      ImageView challengeRewardBoosterGuideTitle = rootView.findViewById(id);
      if (challengeRewardBoosterGuideTitle == null) {
        break missingId;
      }

      id = IdRes2.challenge_reward_booster_list;
      RecyclerView challengeRewardBoosterList = rootView.findViewById(id);
      if (challengeRewardBoosterList == null) {
        break missingId;
      }

      id = IdRes2.challenge_reward_booster_total_title;
      TextView challengeRewardBoosterTotalTitle = rootView.findViewById(id);
      if (challengeRewardBoosterTotalTitle == null) {
        break missingId;
      }

      id = IdRes2.nsmd_challenge_rewards_traffic_booster_title;
      LazadaTitleBar nsmdChallengeRewardsTrafficBoosterTitle = rootView.findViewById(id);
      if (nsmdChallengeRewardsTrafficBoosterTitle == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, so a root that is not a LinearLayout
      // fails with ClassCastException rather than the missing-view error.
      return new ActivityChallengeRewardTrafficboosterBinding((LinearLayout) rootView,
          challengeRewardBoosterAppliedTitle, challengeRewardBoosterGuideBg,
          challengeRewardBoosterGuideContent, challengeRewardBoosterGuideTitle,
          challengeRewardBoosterList, challengeRewardBoosterTotalTitle,
          nsmdChallengeRewardsTrafficBoosterTitle);
    }
    // id still holds the lookup that failed: if the list is absent but the four earlier views
    // exist, id is challenge_reward_booster_list, the last two views are never searched, and the
    // message carries its full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
