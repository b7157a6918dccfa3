/*
 * Holds typed references to the fourteen child views of the item_nsmd_challenge_list layout under
 * its RelativeLayout root, including text views, layout containers, a RoundImageView and a
 * ProgressBar. The inflate overloads inflate that layout without attaching it, optionally add it
 * to the parent, then call bind. bind resolves each child by id in a fixed order and stops at the
 * first absent one to throw with its resource name. Otherwise it passes all views to the private
 * constructor. Fields are final and public, so callers read them directly after binding.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.RoundImageView;

import app.resources.ResourceIds;

public final class ItemNsmdChallengeListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView challengeTag;

    @NonNull
    public final TextView actionButton;

    @NonNull
    public final RelativeLayout bonusAndTagLayout;

    @NonNull
    public final TextView bonusAndTimeText;

    @NonNull
    public final LinearLayout bonusRewardLayout;

    /**
     * Distinct from completeTagLayout: this is the TextView under
     * item_nsmd_challenge_complete_tag, while that one is the LinearLayout under
     * item_nsmd_widget_challenge_complete_tag.
     */
    @NonNull
    public final TextView completeTag;

    @NonNull
    public final RoundImageView challengeImage;

    /**
     * Separate from titleText: this comes from item_nsmd_challenge_main_title, titleText from
     * item_nsmd_challenge_title.
     */
    @NonNull
    public final TextView mainTitleText;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView viewRewardsText;

    @NonNull
    public final LinearLayout completeTagLayout;

    /**
     * Bound from item_nsmd_widget_challenge_process_bar; the field name differs from that id, so
     * search by the id when tracing it in the layout.
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Private, so that only bind creates instances, after checking every lookup. Arguments arrive
     * in the order bind found them and are stored under shorter field names.
     */
    private ItemNsmdChallengeListBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemChallengeTag,
                                         @NonNull TextView itemNsmdChallengeActionButton,
                                         @NonNull RelativeLayout itemNsmdChallengeBonusAndTagLayout,
                                         @NonNull TextView itemNsmdChallengeBonusAndTimeTv,
                                         @NonNull LinearLayout itemNsmdChallengeBonusReward,
                                         @NonNull TextView itemNsmdChallengeCompleteTag,
                                         @NonNull RoundImageView itemNsmdChallengeImg,
                                         @NonNull TextView itemNsmdChallengeMainTitle,
                                         @NonNull LinearLayout itemNsmdChallengeProgressLayout,
                                         @NonNull TextView itemNsmdChallengeProgressText,
                                         @NonNull TextView itemNsmdChallengeTitle,
                                         @NonNull TextView itemNsmdChallengeViewRewards,
                                         @NonNull LinearLayout itemNsmdWidgetChallengeCompleteTag,
                                         @NonNull ProgressBar itemNsmdWidgetChallengeProcessBar) {
        this.rootView = rootView;
        this.challengeTag = itemChallengeTag;
        this.actionButton = itemNsmdChallengeActionButton;
        this.bonusAndTagLayout = itemNsmdChallengeBonusAndTagLayout;
        this.bonusAndTimeText = itemNsmdChallengeBonusAndTimeTv;
        this.bonusRewardLayout = itemNsmdChallengeBonusReward;
        this.completeTag = itemNsmdChallengeCompleteTag;
        this.challengeImage = itemNsmdChallengeImg;
        this.mainTitleText = itemNsmdChallengeMainTitle;
        this.progressLayout = itemNsmdChallengeProgressLayout;
        this.progressText = itemNsmdChallengeProgressText;
        this.titleText = itemNsmdChallengeTitle;
        this.viewRewardsText = itemNsmdChallengeViewRewards;
        this.completeTagLayout = itemNsmdWidgetChallengeCompleteTag;
        this.progressBar = itemNsmdWidgetChallengeProcessBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout given to bind; all public fields were found inside this
        // view's subtree.
        return rootView;
    }

    @NonNull
    public static ItemNsmdChallengeListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent, so no container layout params apply and attachToParent
        // stays false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNsmdChallengeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToRoot false keeps the return value as the inflated root, which bind needs;
        // attaching through the inflater would return the parent instead.
        View root = inflater.inflate(ResourceIds.LayoutRes2.item_nsmd_challenge_list, parent, false);
        // parent must be non-null when this flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNsmdChallengeListBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first missing one is reported by its resource name.
        int id;
        // Every failed lookup breaks to the throw after this block. Because id is reassigned
        // before each findViewById, it still holds the failing id there.
        missingId:
        {
            // First of fourteen checks: if item_challenge_tag and any later id are both missing,
            // the message names item_challenge_tag.
            id = ResourceIds.IdRes2.item_challenge_tag;
            TextView itemChallengeTag = rootView.findViewById(id);
            if (itemChallengeTag == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_nsmd_challenge_action_button;
            TextView itemNsmdChallengeActionButton = rootView.findViewById(id);
            if (itemNsmdChallengeActionButton == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_nsmd_challenge_bonus_and_tag_layout;
            RelativeLayout itemNsmdChallengeBonusAndTagLayout = rootView.findViewById(id);
            if (itemNsmdChallengeBonusAndTagLayout == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_nsmd_challenge_bonus_and_time_tv;
            TextView itemNsmdChallengeBonusAndTimeTv = rootView.findViewById(id);
            if (itemNsmdChallengeBonusAndTimeTv == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_nsmd_challenge_bonus_reward;
            LinearLayout itemNsmdChallengeBonusReward = rootView.findViewById(id);
            if (itemNsmdChallengeBonusReward == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_nsmd_challenge_complete_tag;
            TextView itemNsmdChallengeCompleteTag = rootView.findViewById(id);
            if (itemNsmdChallengeCompleteTag == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_nsmd_challenge_img;
            // Assigning to RoundImageView casts the found view, so a different class under this id
            // throws ClassCastException instead of breaking out.
            RoundImageView itemNsmdChallengeImg = rootView.findViewById(id);
            if (itemNsmdChallengeImg == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_nsmd_challenge_main_title;
            TextView itemNsmdChallengeMainTitle = rootView.findViewById(id);
            if (itemNsmdChallengeMainTitle == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_nsmd_challenge_progress_layout;
            LinearLayout itemNsmdChallengeProgressLayout = rootView.findViewById(id);
            if (itemNsmdChallengeProgressLayout == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_nsmd_challenge_progress_text;
            TextView itemNsmdChallengeProgressText = rootView.findViewById(id);
            if (itemNsmdChallengeProgressText == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_nsmd_challenge_title;
            TextView itemNsmdChallengeTitle = rootView.findViewById(id);
            if (itemNsmdChallengeTitle == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_nsmd_challenge_view_rewards;
            TextView itemNsmdChallengeViewRewards = rootView.findViewById(id);
            if (itemNsmdChallengeViewRewards == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_nsmd_widget_challenge_complete_tag;
            LinearLayout itemNsmdWidgetChallengeCompleteTag = rootView.findViewById(id);
            if (itemNsmdWidgetChallengeCompleteTag == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_nsmd_widget_challenge_process_bar;
            // Last check: reaching the return below means all fourteen views were found.
            ProgressBar itemNsmdWidgetChallengeProcessBar = rootView.findViewById(id);
            if (itemNsmdWidgetChallengeProcessBar == null) {
                break missingId;
            }

            // The cast requires a RelativeLayout root. Arguments must stay in parameter order,
            // since several share the TextView or LinearLayout type and a swap would still
            // compile.
            return new ItemNsmdChallengeListBinding((RelativeLayout) rootView, itemChallengeTag,
                    itemNsmdChallengeActionButton, itemNsmdChallengeBonusAndTagLayout, itemNsmdChallengeBonusAndTimeTv,
                    itemNsmdChallengeBonusReward, itemNsmdChallengeCompleteTag, itemNsmdChallengeImg,
                    itemNsmdChallengeMainTitle, itemNsmdChallengeProgressLayout, itemNsmdChallengeProgressText,
                    itemNsmdChallengeTitle, itemNsmdChallengeViewRewards, itemNsmdWidgetChallengeCompleteTag,
                    itemNsmdWidgetChallengeProcessBar);
        }
        // Resolves the numeric id to its full resource name, so the message identifies the layout
        // entry that is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
