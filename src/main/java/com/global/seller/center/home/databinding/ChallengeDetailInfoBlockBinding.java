/*
 * Binds challenge_detail_info_block, a LinearLayout holding title, description, time and reward
 * texts, two LinearLayout labels and a ChallengeCountdownTimer, into typed fields. inflate creates
 * the tree, optionally attaches it once, then hands it to bind. bind looks up all eight ids one
 * after another; the first null ends the lookups and becomes an exception carrying that id's
 * resource name, so a binding is only returned with every field set.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.growthcenter.ChallengeCountdownTimer;

import app.resources.ResourceIds;

public final class ChallengeDetailInfoBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView challengeDescription;

  @NonNull
  public final TextView challengeDetailRewardContent;

  @NonNull
  public final LinearLayout challengeDetailRewardLabel;

  @NonNull
  public final TextView challengeDetailRewardTitle;

  @NonNull
  public final LinearLayout challengeDetailTimeLabel;

  @NonNull
  public final TextView challengeTimeText;

  @NonNull
  public final TextView challengeTitle;

  /**
   * Typed as the app's ChallengeCountdownTimer view, so the view with the countdown_timer id must
   * be that class or a subclass of it.
   */
  @NonNull
  public final ChallengeCountdownTimer countdownTimer;

  /**
   * Parameters follow the lookup order in bind, which is sorted by id name.
   */
  private ChallengeDetailInfoBlockBinding(@NonNull LinearLayout rootView,
      @NonNull TextView challengeDescription, @NonNull TextView challengeDetailRewardContent,
      @NonNull LinearLayout challengeDetailRewardLabel,
      @NonNull TextView challengeDetailRewardTitle,
      @NonNull LinearLayout challengeDetailTimeLabel, @NonNull TextView challengeTimeText,
      @NonNull TextView challengeTitle, @NonNull ChallengeCountdownTimer countdownTimer) {
    this.rootView = rootView;
    this.challengeDescription = challengeDescription;
    this.challengeDetailRewardContent = challengeDetailRewardContent;
    this.challengeDetailRewardLabel = challengeDetailRewardLabel;
    this.challengeDetailRewardTitle = challengeDetailRewardTitle;
    this.challengeDetailTimeLabel = challengeDetailTimeLabel;
    this.challengeTimeText = challengeTimeText;
    this.challengeTitle = challengeTitle;
    this.countdownTimer = countdownTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeDetailInfoBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeDetailInfoBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the block's own root view and is added to
    // parent at most once, below.
    View root = inflater.inflate(ResourceIds.LayoutRes2.challenge_detail_info_block, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeDetailInfoBlockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The eight lookups run in this order; if challenge_detail_reward_label and countdown_timer
      // are both missing, the message names challenge_detail_reward_label and the later ids are
      // never searched.
      id = ResourceIds.IdRes2.challenge_description;
      TextView challengeDescription = rootView.findViewById(id);
      if (challengeDescription == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.challenge_detail_reward_content;
      TextView challengeDetailRewardContent = rootView.findViewById(id);
      if (challengeDetailRewardContent == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.challenge_detail_reward_label;
      // The reward label is a container, so the view found under this id must be a LinearLayout or
      // the assignment throws ClassCastException before the null check is reached.
      LinearLayout challengeDetailRewardLabel = rootView.findViewById(id);
      if (challengeDetailRewardLabel == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.challenge_detail_reward_title;
      TextView challengeDetailRewardTitle = rootView.findViewById(id);
      if (challengeDetailRewardTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.challenge_detail_time_label;
      LinearLayout challengeDetailTimeLabel = rootView.findViewById(id);
      if (challengeDetailTimeLabel == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.challenge_time_text;
      TextView challengeTimeText = rootView.findViewById(id);
      if (challengeTimeText == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.challenge_title;
      TextView challengeTitle = rootView.findViewById(id);
      if (challengeTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.countdown_timer;
      // A view with this id but of another class throws ClassCastException at this assignment, not
      // the missing-view exception.
      ChallengeCountdownTimer countdownTimer = rootView.findViewById(id);
      if (countdownTimer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ChallengeDetailInfoBlockBinding((LinearLayout) rootView, challengeDescription,
          challengeDetailRewardContent, challengeDetailRewardLabel, challengeDetailRewardTitle,
          challengeDetailTimeLabel, challengeTimeText, challengeTitle, countdownTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
