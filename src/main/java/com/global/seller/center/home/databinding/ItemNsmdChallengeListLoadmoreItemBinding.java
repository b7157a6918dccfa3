/*
 * Binds the item_nsmd_challenge_list_loadmore_item layout, exposing only its RelativeLayout root
 * and no child views, so bind just checks and casts the root.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class ItemNsmdChallengeListLoadmoreItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private ItemNsmdChallengeListLoadmoreItemBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNsmdChallengeListLoadmoreItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNsmdChallengeListLoadmoreItemBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the layout root, not the parent, is returned and passed
        // to bind.
        View root = inflater.inflate(ResourceIds.LayoutRes2.item_nsmd_challenge_list_loadmore_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNsmdChallengeListLoadmoreItemBinding bind(@NonNull View rootView) {
        // Casting null succeeds, so without this check a null root would give a binding whose
        // getRoot returns null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a RelativeLayout.
        return new ItemNsmdChallengeListLoadmoreItemBinding((RelativeLayout) rootView);
    }
}
