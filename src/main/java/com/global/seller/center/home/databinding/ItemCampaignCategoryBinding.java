/*
 * Binds a campaign category item with a RelativeLayout root and a single title text view. With
 * only one view, bind checks it directly without a labeled block. A missing
 * item_campaign_category_title throws with that resource's name; otherwise the root is cast and
 * wrapped.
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

public final class ItemCampaignCategoryBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView title;

    private ItemCampaignCategoryBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCampaignCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the caller must attach the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCampaignCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is fixed to false; attachToParent true needs a non-null parent for the
        // addView below.
        View root = inflater.inflate(ResourceIds.LayoutRes2.item_campaign_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCampaignCategoryBinding bind(@NonNull View rootView) {
        // The ID is stored first so the same value can name the resource in the error.
        int id = ResourceIds.IdRes2.item_campaign_category_title;
        TextView title = rootView.findViewById(id);
        if (title == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws ClassCastException if the layout root is not a RelativeLayout.
        return new ItemCampaignCategoryBinding((RelativeLayout) rootView, title);
    }
}
