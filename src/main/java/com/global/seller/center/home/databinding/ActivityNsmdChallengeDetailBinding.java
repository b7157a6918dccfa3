/*
 * Wraps the challenge detail layout so callers reach its views through typed final fields instead
 * of repeated lookups. Both inflate overloads build the view tree and pass it to bind. bind
 * resolves every required child by ID and calls the private constructor only after all lookups
 * succeed, so no instance exists with a missing view. A caller that already holds an inflated tree
 * can call bind directly. The root and every field are set once at construction, and the class
 * keeps no other state.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.resources.ResourceIds;

/**
 * Fields keep pointing at the views of the tree this instance was built from. Inflating again
 * yields a separate tree, which needs its own binding.
 */
public final class ActivityNsmdChallengeDetailBinding implements ViewBinding {
  /**
   * Typed as the layout's top container and reachable only through getRoot. The cast in bind is
   * what guarantees it is a LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CoPullToRefreshView refreshView;

  @NonNull
  public final RoundImageView videoImg;

  @NonNull
  public final ImageView videoMark;

  @NonNull
  public final LinearLayout action;

  @NonNull
  public final ImageView actionStartLogo;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final LinearLayout bottomActionLayout;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView contentAction;

  @NonNull
  public final TextView guideContent;

  @NonNull
  public final ImageView guideHead;

  @NonNull
  public final LinearLayout guideHeadLayout;

  @NonNull
  public final RelativeLayout guideLayout;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  public final ImageView head;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressTip;

  @NonNull
  public final TextView rewardBonus;

  @NonNull
  public final TextView rewardLimitTime;

  @NonNull
  public final TextView rewardTitle;

  @NonNull
  public final LinearLayout tagCompleted;

  @NonNull
  public final TextView tagHowToWin;

  @NonNull
  public final TextView title;

  @NonNull
  public final LazadaTitleBar titleBar;

  /**
   * Only stores the references it receives and performs no checks, so it stays private and is
   * reached only through bind. Argument order must match the call in bind exactly: many
   * neighbouring parameters share a type, such as the TextViews, and a swap would still compile.
   */
  private ActivityNsmdChallengeDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CoPullToRefreshView challengeDetailRefreshView,
      @NonNull RoundImageView freeshippingGuideCardVideoImg,
      @NonNull ImageView freeshippingGuideCardVideoMark,
      @NonNull LinearLayout nsmdChallengeDetailAction,
      @NonNull ImageView nsmdChallengeDetailActionStartLogo,
      @NonNull TextView nsmdChallengeDetailActionText,
      @NonNull LinearLayout nsmdChallengeDetailBottomActionLayout,
      @NonNull TextView nsmdChallengeDetailContent, @NonNull TextView nsmdChallengeDetailContentAction,
      @NonNull TextView nsmdChallengeDetailGuideContent,
      @NonNull ImageView nsmdChallengeDetailGuideHead,
      @NonNull LinearLayout nsmdChallengeDetailGuideHeadLayout,
      @NonNull RelativeLayout nsmdChallengeDetailGuideLayout,
      @NonNull TextView nsmdChallengeDetailGuideTitle, @NonNull ImageView nsmdChallengeDetailHead,
      @NonNull ProgressBar nsmdChallengeDetailProgressBar,
      @NonNull TextView nsmdChallengeDetailProgressTip,
      @NonNull TextView nsmdChallengeDetailRewardBonus,
      @NonNull TextView nsmdChallengeDetailRewardLimitTime,
      @NonNull TextView nsmdChallengeDetailRewardTitle,
      @NonNull LinearLayout nsmdChallengeDetailTagCompleted,
      @NonNull TextView nsmdChallengeDetailTagHowToWin,
      @NonNull TextView nsmdChallengeDetailTitle, @NonNull LazadaTitleBar titleBar) {
    this.root = rootView;
    this.refreshView = challengeDetailRefreshView;
    this.videoImg = freeshippingGuideCardVideoImg;
    this.videoMark = freeshippingGuideCardVideoMark;
    this.action = nsmdChallengeDetailAction;
    this.actionStartLogo = nsmdChallengeDetailActionStartLogo;
    this.actionText = nsmdChallengeDetailActionText;
    this.bottomActionLayout = nsmdChallengeDetailBottomActionLayout;
    this.content = nsmdChallengeDetailContent;
    this.contentAction = nsmdChallengeDetailContentAction;
    this.guideContent = nsmdChallengeDetailGuideContent;
    this.guideHead = nsmdChallengeDetailGuideHead;
    this.guideHeadLayout = nsmdChallengeDetailGuideHeadLayout;
    this.guideLayout = nsmdChallengeDetailGuideLayout;
    this.guideTitle = nsmdChallengeDetailGuideTitle;
    this.head = nsmdChallengeDetailHead;
    this.progressBar = nsmdChallengeDetailProgressBar;
    this.progressTip = nsmdChallengeDetailProgressTip;
    this.rewardBonus = nsmdChallengeDetailRewardBonus;
    this.rewardLimitTime = nsmdChallengeDetailRewardLimitTime;
    this.rewardTitle = nsmdChallengeDetailRewardTitle;
    this.tagCompleted = nsmdChallengeDetailTagCompleted;
    this.tagHowToWin = nsmdChallengeDetailTagHowToWin;
    this.title = nsmdChallengeDetailTitle;
    this.titleBar = titleBar;
  }

  /**
   * Returns the container given to bind; this is the view a caller attaches to the screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Passes no parent and no attachment, so the root gets no parent-built layout parameters and the
   * caller must attach getRoot itself.
   */
  @NonNull
  public static ActivityNsmdChallengeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater, so adding the view happens only in the explicit addView
   * call below. parent still lets the inflater build layout parameters for the root. When
   * attachToParent is true, parent must not be null, because addView is called on it directly.
   */
  @NonNull
  public static ActivityNsmdChallengeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.LayoutRes2.activity_nsmd_challenge_detail, parent, false);
    // Attaching happens before bind. If a required view is missing, the root is already inside
    // parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a LinearLayout, not only one produced by inflate here, because
   * findViewById searches the root and all its descendants. It either returns a fully populated
   * binding or throws; it never returns null.
   */
  @NonNull
  public static ActivityNsmdChallengeDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Leaving this labeled block early is the only way to reach the throw below. Passing every
    // check ends in the return, so the code after the block runs only for a missing view.
    missingId: {
      // id is assigned before each lookup so that it still holds the failing ID after a break. For
      // example, if refreshView is found but videoImg is not, id equals
      // freeshipping_guide_card_video_img when the block exits.
      id = ResourceIds.IdRes2.challenge_detail_refresh_view;
      // findViewById is generic, so assigning its result here inserts a cast. A view with this ID
      // but an unrelated class throws ClassCastException instead of producing the missing-view
      // message.
      CoPullToRefreshView refreshView = rootView.findViewById(id);
      if (refreshView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.freeshipping_guide_card_video_img;
      RoundImageView videoImg = rootView.findViewById(id);
      if (videoImg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.freeshipping_guide_card_video_mark;
      ImageView videoMark = rootView.findViewById(id);
      if (videoMark == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_action;
      LinearLayout action = rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_action_start_logo;
      ImageView actionStartLogo = rootView.findViewById(id);
      if (actionStartLogo == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_action_text;
      TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_bottom_action_layout;
      LinearLayout bottomActionLayout = rootView.findViewById(id);
      if (bottomActionLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_content_action;
      TextView contentAction = rootView.findViewById(id);
      if (contentAction == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_guide_content;
      TextView guideContent = rootView.findViewById(id);
      if (guideContent == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_guide_head;
      ImageView guideHead = rootView.findViewById(id);
      if (guideHead == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_guide_head_layout;
      LinearLayout guideHeadLayout = rootView.findViewById(id);
      if (guideHeadLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_guide_layout;
      RelativeLayout guideLayout = rootView.findViewById(id);
      if (guideLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_guide_title;
      TextView guideTitle = rootView.findViewById(id);
      if (guideTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_head;
      ImageView head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_progress_tip;
      TextView progressTip = rootView.findViewById(id);
      if (progressTip == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_reward_bonus;
      TextView rewardBonus = rootView.findViewById(id);
      if (rewardBonus == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_reward_limit_time;
      TextView rewardLimitTime = rootView.findViewById(id);
      if (rewardLimitTime == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_reward_title;
      TextView rewardTitle = rootView.findViewById(id);
      if (rewardTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_tag_completed;
      LinearLayout tagCompleted = rootView.findViewById(id);
      if (tagCompleted == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_tag_how_to_win;
      TextView tagHowToWin = rootView.findViewById(id);
      if (tagHowToWin == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.nsmd_challenge_detail_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.title_bar;
      LazadaTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout. Any other root type
      // throws ClassCastException here, even when every child was found.
      return new ActivityNsmdChallengeDetailBinding((LinearLayout) rootView, refreshView, videoImg,
          videoMark, action, actionStartLogo, actionText, bottomActionLayout, content,
          contentAction, guideContent, guideHead, guideHeadLayout, guideLayout, guideTitle, head,
          progressBar, progressTip, rewardBonus, rewardLimitTime, rewardTitle, tagCompleted,
          tagHowToWin, title, titleBar);
    }
    // Converts the numeric ID into its package:type/name resource name, so the message names the
    // view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing null was dereferenced. This exception
    // type is what callers of bind or inflate would need to catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
