/*
 * Gives typed access to the sixteen child views of the reward_list_item layout under a
 * RelativeLayout root. The inflate overloads create the tree and pass its root to bind. bind looks
 * each id up in a fixed order and builds the holder only when every one resolves. If any id is
 * missing, bind stops at the first one and throws, so it never returns a partly filled holder, and
 * every public field can be used without a null check.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.RoundImageView;

import app.resources.ResourceIds;

/**
 * A {@link ViewBinding} for the {@code reward_list_item} layout, an instance of which
 * can be retrieved via {@link #inflate} or {@link #bind}.
 */
public final class RewardListItemBinding implements ViewBinding {
    /**
     * Exposed through getRoot; bind casts the incoming view to RelativeLayout, so the layout's top
     * element must be one.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView rewardsListItemAction;

    @NonNull
    public final TextView rewardsListItemAfterTv;

    @NonNull
    public final LinearLayout rewardsListItemCheckEffect;

    @NonNull
    public final TextView rewardsListItemCheckEffectTv;

    @NonNull
    public final RelativeLayout rewardsListItemContent;

    @NonNull
    public final RelativeLayout rewardsListItemContentLine;

    @NonNull
    public final LinearLayout rewardsListItemEmpty;

    @NonNull
    public final TextView rewardsListItemEmptyText;

    /**
     * Declared as RoundImageView, so the view with this id must be that class or a subclass; the
     * assignment in bind casts it and throws ClassCastException otherwise.
     */
    @NonNull
    public final RoundImageView rewardsListItemHeadImg;

    @NonNull
    public final LinearLayout rewardsListItemHeadLine;

    @NonNull
    public final TextView rewardsListItemHeadName;

    @NonNull
    public final LinearLayout rewardsListItemLeftLayout;

    @NonNull
    public final TextView rewardsListItemLeftTv;

    @NonNull
    public final TextView rewardsListItemLeftValue;

    /**
     * Declared as plain View, so a view of any class with this id passes the lookup, and callers
     * get only View methods.
     */
    @NonNull
    public final View rewardsListItemSplitLine;

    @NonNull
    public final TextView rewardsListItemValue;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private RewardListItemBinding(@NonNull RelativeLayout root,
            @NonNull TextView rewardsListItemAction, @NonNull TextView rewardsListItemAfterTv,
            @NonNull LinearLayout rewardsListItemCheckEffect,
            @NonNull TextView rewardsListItemCheckEffectTv,
            @NonNull RelativeLayout rewardsListItemContent,
            @NonNull RelativeLayout rewardsListItemContentLine,
            @NonNull LinearLayout rewardsListItemEmpty, @NonNull TextView rewardsListItemEmptyText,
            @NonNull RoundImageView rewardsListItemHeadImg,
            @NonNull LinearLayout rewardsListItemHeadLine,
            @NonNull TextView rewardsListItemHeadName,
            @NonNull LinearLayout rewardsListItemLeftLayout,
            @NonNull TextView rewardsListItemLeftTv, @NonNull TextView rewardsListItemLeftValue,
            @NonNull View rewardsListItemSplitLine, @NonNull TextView rewardsListItemValue) {
        this.root = root;
        this.rewardsListItemAction = rewardsListItemAction;
        this.rewardsListItemAfterTv = rewardsListItemAfterTv;
        this.rewardsListItemCheckEffect = rewardsListItemCheckEffect;
        this.rewardsListItemCheckEffectTv = rewardsListItemCheckEffectTv;
        this.rewardsListItemContent = rewardsListItemContent;
        this.rewardsListItemContentLine = rewardsListItemContentLine;
        this.rewardsListItemEmpty = rewardsListItemEmpty;
        this.rewardsListItemEmptyText = rewardsListItemEmptyText;
        this.rewardsListItemHeadImg = rewardsListItemHeadImg;
        this.rewardsListItemHeadLine = rewardsListItemHeadLine;
        this.rewardsListItemHeadName = rewardsListItemHeadName;
        this.rewardsListItemLeftLayout = rewardsListItemLeftLayout;
        this.rewardsListItemLeftTv = rewardsListItemLeftTv;
        this.rewardsListItemLeftValue = rewardsListItemLeftValue;
        this.rewardsListItemSplitLine = rewardsListItemSplitLine;
        this.rewardsListItemValue = rewardsListItemValue;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static RewardListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The no-parent variant; the resulting root has no container layout params until a caller
        // adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RewardListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout root rather than
        // parent; when attachToParent is true the addView call below attaches it, and parent must
        // then be non-null.
        View root = inflater.inflate(ResourceIds.Layout.reward_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RewardListItemBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            // The lookups run in alphabetical order of id name, from action through value. That
            // order decides which id the error names when several are missing.
            id = ResourceIds.Id.rewards_list_item_action;
            TextView rewardsListItemAction = rootView.findViewById(id);
            if (rewardsListItemAction == null) {
                break missingId;
            }

            id = ResourceIds.Id.rewards_list_item_after_tv;
            TextView rewardsListItemAfterTv = rootView.findViewById(id);
            if (rewardsListItemAfterTv == null) {
                break missingId;
            }

            // check_effect is looked up as a LinearLayout while check_effect_tv is a TextView;
            // each local's declared type is the type the view with that id must have, or the
            // implicit cast throws.
            id = ResourceIds.Id.rewards_list_item_check_effect;
            LinearLayout rewardsListItemCheckEffect = rootView.findViewById(id);
            if (rewardsListItemCheckEffect == null) {
                break missingId;
            }

            id = ResourceIds.Id.rewards_list_item_check_effect_tv;
            TextView rewardsListItemCheckEffectTv = rootView.findViewById(id);
            if (rewardsListItemCheckEffectTv == null) {
                break missingId;
            }

            id = ResourceIds.Id.rewards_list_item_content;
            RelativeLayout rewardsListItemContent = rootView.findViewById(id);
            if (rewardsListItemContent == null) {
                break missingId;
            }

            id = ResourceIds.Id.rewards_list_item_content_line;
            RelativeLayout rewardsListItemContentLine = rootView.findViewById(id);
            if (rewardsListItemContentLine == null) {
                break missingId;
            }

            // findViewById ignores visibility, so the empty-state views must still exist in the
            // layout even when they are hidden, or bind throws here.
            id = ResourceIds.Id.rewards_list_item_empty;
            LinearLayout rewardsListItemEmpty = rootView.findViewById(id);
            if (rewardsListItemEmpty == null) {
                break missingId;
            }

            id = ResourceIds.Id.rewards_list_item_empty_text;
            TextView rewardsListItemEmptyText = rootView.findViewById(id);
            if (rewardsListItemEmptyText == null) {
                break missingId;
            }

            // The target type comes from the local declaration, so a plain ImageView with this id
            // would fail the cast rather than return null.
            id = ResourceIds.Id.rewards_list_item_head_img;
            RoundImageView rewardsListItemHeadImg = rootView.findViewById(id);
            if (rewardsListItemHeadImg == null) {
                break missingId;
            }

            id = ResourceIds.Id.rewards_list_item_head_line;
            LinearLayout rewardsListItemHeadLine = rootView.findViewById(id);
            if (rewardsListItemHeadLine == null) {
                break missingId;
            }

            id = ResourceIds.Id.rewards_list_item_head_name;
            TextView rewardsListItemHeadName = rootView.findViewById(id);
            if (rewardsListItemHeadName == null) {
                break missingId;
            }

            id = ResourceIds.Id.rewards_list_item_left_layout;
            LinearLayout rewardsListItemLeftLayout = rootView.findViewById(id);
            if (rewardsListItemLeftLayout == null) {
                break missingId;
            }

            id = ResourceIds.Id.rewards_list_item_left_tv;
            TextView rewardsListItemLeftTv = rootView.findViewById(id);
            if (rewardsListItemLeftTv == null) {
                break missingId;
            }

            id = ResourceIds.Id.rewards_list_item_left_value;
            TextView rewardsListItemLeftValue = rootView.findViewById(id);
            if (rewardsListItemLeftValue == null) {
                break missingId;
            }

            // Any view class with this id is accepted, because the local is typed as View.
            id = ResourceIds.Id.rewards_list_item_split_line;
            View rewardsListItemSplitLine = rootView.findViewById(id);
            if (rewardsListItemSplitLine == null) {
                break missingId;
            }

            // The last required lookup; if this succeeds, every one of the sixteen ids has been
            // found.
            id = ResourceIds.Id.rewards_list_item_value;
            TextView rewardsListItemValue = rootView.findViewById(id);
            if (rewardsListItemValue == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. Many of them share the type
            // TextView, so swapping two of those would still compile but wire the fields to the
            // wrong views.
            return new RewardListItemBinding((RelativeLayout) rootView, rewardsListItemAction,
                    rewardsListItemAfterTv, rewardsListItemCheckEffect, rewardsListItemCheckEffectTv,
                    rewardsListItemContent, rewardsListItemContentLine, rewardsListItemEmpty,
                    rewardsListItemEmptyText, rewardsListItemHeadImg, rewardsListItemHeadLine,
                    rewardsListItemHeadName, rewardsListItemLeftLayout, rewardsListItemLeftTv,
                    rewardsListItemLeftValue, rewardsListItemSplitLine, rewardsListItemValue);
        }
        // Reached only through a break, with id naming the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
