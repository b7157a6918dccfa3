/*
 * Binds a campaign region item with a LinearLayout root, resolving two CheckBoxes and a value text
 * view. inflate loads the layout and delegates to bind. bind resolves the three IDs in order and
 * throws with the resource name of the first missing one. A returned binding therefore holds both
 * check boxes and the text, read through the public fields, with getRoot giving the item.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class ItemCampaignRegionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox selectBox;

    /**
     * Both check boxes are required, so a layout that leaves out either one fails in bind.
     */
    @NonNull
    public final CheckBox selectBoxUnable;

    @NonNull
    public final TextView value;

    private ItemCampaignRegionBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox selectBox,
            @NonNull CheckBox selectBoxUnable,
            @NonNull TextView value) {
        this.rootView = rootView;
        this.selectBox = selectBox;
        this.selectBoxUnable = selectBoxUnable;
        this.value = value;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCampaignRegionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCampaignRegionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so bind receives the item root; attachToParent true requires
        // a non-null parent.
        View root = inflater.inflate(ResourceIds.LayoutRes2.item_campaign_region, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCampaignRegionBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run select box, unable select box, value. A miss on the second, for example,
        // leaves id at item_region_select_box_unable and skips the value lookup.
        missingId:
        {
            id = ResourceIds.IdRes2.item_region_select_box;
            CheckBox selectBox = rootView.findViewById(id);
            if (selectBox == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_region_select_box_unable;
            CheckBox selectBoxUnable = rootView.findViewById(id);
            if (selectBoxUnable == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_region_value;
            TextView value = rootView.findViewById(id);
            if (value == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a layout with another root type fails here.
            return new ItemCampaignRegionBinding((LinearLayout) rootView, selectBox, selectBoxUnable, value);
        }
        // Turns the missing ID into its resource name so the exception shows which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
