/*
 * Binds the layout_growth_card_v2 layout: a RelativeLayout root with ten required children,
 * including a plain icon ImageView next to have_more and icon_reward, plus content and sign-up
 * RelativeLayouts, a GrowthCardTimeCount and four TextViews. inflate produces the root, optionally
 * adds it to a parent, then delegates to bind. bind looks each child up by ID, stops at the first
 * one not found, and otherwise hands all ten to the private constructor, so every field of a
 * returned instance refers to a found view.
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

import com.global.seller.center.home.growthcenter.view.GrowthCardTimeCount;

import app.resources.home.generated.res.R;

public final class LayoutGrowthCardV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView haveMore;

  /**
   * Set from R.id.icon, a child with no counterpart among LayoutGrowthCardBinding's fields; that
   * class instead holds layoutTopReward.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconReward;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final GrowthCardTimeCount layoutRewardTimeCount;

  @NonNull
  public final RelativeLayout layoutSignUp;

  @NonNull
  public final TextView tvGo;

  @NonNull
  public final TextView tvRewardTitle;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvTaskDesc;

  private LayoutGrowthCardV2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView haveMore,
      @NonNull ImageView icon, @NonNull ImageView iconReward, @NonNull RelativeLayout layoutContent,
      @NonNull GrowthCardTimeCount layoutRewardTimeCount, @NonNull RelativeLayout layoutSignUp,
      @NonNull TextView tvGo, @NonNull TextView tvRewardTitle, @NonNull TextView tvSign,
      @NonNull TextView tvTaskDesc) {
    this.rootView = rootView;
    this.haveMore = haveMore;
    this.icon = icon;
    this.iconReward = iconReward;
    this.layoutContent = layoutContent;
    this.layoutRewardTimeCount = layoutRewardTimeCount;
    this.layoutSignUp = layoutSignUp;
    this.tvGo = tvGo;
    this.tvRewardTitle = tvRewardTitle;
    this.tvSign = tvSign;
    this.tvTaskDesc = tvTaskDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGrowthCardV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGrowthCardV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent but without attaching, so layout parameters come from the parent
    // type; the conditional addView then attaches, and needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_growth_card_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGrowthCardV2Binding bind(@NonNull View rootView) {
    // Tracks the ID currently being resolved; after an early break it identifies which of the ten
    // children was not found.
    int id;
    missingId: {
      id = R.id.have_more;
      ImageView haveMore = (ImageView) rootView.findViewById(id);
      if (haveMore == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_reward;
      ImageView iconReward = (ImageView) rootView.findViewById(id);
      if (iconReward == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = (RelativeLayout) rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_reward_time_count;
      // The cast requires the view with this ID to be a GrowthCardTimeCount; any other view type
      // throws ClassCastException rather than the missing-view error.
      GrowthCardTimeCount layoutRewardTimeCount = (GrowthCardTimeCount) rootView.findViewById(id);
      if (layoutRewardTimeCount == null) {
        break missingId;
      }

      id = R.id.layout_sign_up;
      RelativeLayout layoutSignUp = (RelativeLayout) rootView.findViewById(id);
      if (layoutSignUp == null) {
        break missingId;
      }

      id = R.id.tv_go;
      TextView tvGo = (TextView) rootView.findViewById(id);
      if (tvGo == null) {
        break missingId;
      }

      id = R.id.tv_reward_title;
      TextView tvRewardTitle = (TextView) rootView.findViewById(id);
      if (tvRewardTitle == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = (TextView) rootView.findViewById(id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tv_task_desc;
      TextView tvTaskDesc = (TextView) rootView.findViewById(id);
      if (tvTaskDesc == null) {
        break missingId;
      }

      return new LayoutGrowthCardV2Binding((RelativeLayout) rootView, haveMore, icon, iconReward,
          layoutContent, layoutRewardTimeCount, layoutSignUp, tvGo, tvRewardTitle, tvSign,
          tvTaskDesc);
    }
    // Example: if have_more and icon exist but icon_reward does not, the third check breaks out
    // with id equal to R.id.icon_reward, and the thrown message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
