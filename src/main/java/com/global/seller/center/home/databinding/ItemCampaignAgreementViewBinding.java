/*
 * Binds a campaign agreement item with a LinearLayout root, resolving a content text, an on/off
 * Switch and a title text. inflate loads the layout and delegates to bind. bind looks up the three
 * views in a fixed order and throws, naming the first missing resource, before any binding is
 * built. Callers read the switch and texts from the public fields and use getRoot for the item.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class ItemCampaignAgreementViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView content;

    /**
     * Declared as android.widget.Switch, so the layout must put this ID on a Switch or a subclass
     * of it, or the lookup in bind throws ClassCastException.
     */
    @NonNull
    public final Switch agreementSwitch;

    @NonNull
    public final TextView title;

    private ItemCampaignAgreementViewBinding(@NonNull LinearLayout rootView,
            @NonNull TextView content,
            @NonNull Switch agreementSwitch,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.content = content;
        this.agreementSwitch = agreementSwitch;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCampaignAgreementViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCampaignAgreementViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so bind always receives the item root; the parent only
        // supplies LayoutParams.
        View root = inflater.inflate(ResourceIds.LayoutRes2.item_campaign_agreement_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCampaignAgreementViewBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is content, switch, title. The first null among them ends the block, and id
        // then names that view.
        missingId:
        {
            id = ResourceIds.IdRes2.item_campaign_agreement_content;
            TextView content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_campaign_agreement_switch;
            Switch agreementSwitch = rootView.findViewById(id);
            if (agreementSwitch == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_campaign_agreement_title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // content and title are both TextViews passed in constructor order; exchanging them
            // would compile but bind each field to the other's view.
            return new ItemCampaignAgreementViewBinding((LinearLayout) rootView, content, agreementSwitch, title);
        }
        // Only reached after a break, when id holds the ID of the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
