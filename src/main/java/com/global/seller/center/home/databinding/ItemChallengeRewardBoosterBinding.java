/*
 * Binds the challenge reward booster item layout, exposing its image, time and title views.
 * inflate creates the layout and passes its root to bind, which returns a binding only if all
 * three children are found under that root and otherwise throws naming the missing one.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.ui.view.RoundImageView;

public final class ItemChallengeRewardBoosterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundImageView img;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ItemChallengeRewardBoosterBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundImageView itemChallengeRewardBoosterImg,
      @NonNull TextView itemChallengeRewardBoosterTime,
      @NonNull TextView itemChallengeRewardBoosterTitle) {
    this.rootView = rootView;
    this.img = itemChallengeRewardBoosterImg;
    this.time = itemChallengeRewardBoosterTime;
    this.title = itemChallengeRewardBoosterTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChallengeRewardBoosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChallengeRewardBoosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by the next step when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.item_challenge_reward_booster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChallengeRewardBoosterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The three ids are checked in the order img, time, title; id keeps the last one tried, so
    // with time and title both absent the error names time.
    missingId: {
      id = ResourceIds.IdRes2.item_challenge_reward_booster_img;
      RoundImageView itemChallengeRewardBoosterImg = rootView.findViewById(id);
      if (itemChallengeRewardBoosterImg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_challenge_reward_booster_time;
      TextView itemChallengeRewardBoosterTime = rootView.findViewById(id);
      if (itemChallengeRewardBoosterTime == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_challenge_reward_booster_title;
      TextView itemChallengeRewardBoosterTitle = rootView.findViewById(id);
      if (itemChallengeRewardBoosterTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws even though all children were
      // found.
      return new ItemChallengeRewardBoosterBinding((RelativeLayout) rootView,
          itemChallengeRewardBoosterImg, itemChallengeRewardBoosterTime,
          itemChallengeRewardBoosterTitle);
    }
    // Converts the numeric id to its resource name so the message identifies the layout view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
