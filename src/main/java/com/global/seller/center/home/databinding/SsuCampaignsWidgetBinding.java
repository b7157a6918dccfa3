/*
 * Binds the ssu_campaigns_widget layout, whose LinearLayout root contains an SsuCampaignListView,
 * a count text, a title container and a title text. The inflate overloads feed the new root into
 * bind. bind resolves the four ids in order and builds the holder, or throws naming the first id
 * that is absent. The fields are final and set once in the private constructor.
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

import com.global.seller.center.home.widgets.campaign.widget.SsuCampaignListView;

import app.resources.ResourceIds;

/**
 * A {@link ViewBinding} for the {@code ssu_campaigns_widget} layout, an instance of which
 * can be retrieved via {@link #inflate} or {@link #bind}.
 */
public final class SsuCampaignsWidgetBinding implements ViewBinding {
    /**
     * bind casts the root view to LinearLayout, so the layout's top element must be one.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * Typed as SsuCampaignListView; the view with this id must be that class or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final SsuCampaignListView campaignWidgetListView;

    @NonNull
    public final TextView campaignWidgetNum;

    @NonNull
    public final RelativeLayout campaignWidgetTitleLayout;

    /**
     * The title TextView is looked up last, under the nsmd_challenge_widget_title id.
     */
    @NonNull
    public final TextView nsmdChallengeWidgetTitle;

    private SsuCampaignsWidgetBinding(@NonNull LinearLayout root,
            @NonNull SsuCampaignListView campaignWidgetListView,
            @NonNull TextView campaignWidgetNum,
            @NonNull RelativeLayout campaignWidgetTitleLayout,
            @NonNull TextView nsmdChallengeWidgetTitle) {
        this.root = root;
        this.campaignWidgetListView = campaignWidgetListView;
        this.campaignWidgetNum = campaignWidgetNum;
        this.campaignWidgetTitleLayout = campaignWidgetTitleLayout;
        this.nsmdChallengeWidgetTitle = nsmdChallengeWidgetTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SsuCampaignsWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SsuCampaignsWidgetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with parent for layout params but not attached, so bind receives the layout
        // root itself.
        View root = inflater.inflate(ResourceIds.Layout.ssu_campaigns_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SsuCampaignsWidgetBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            // Lookups run list view, count, title layout, then title; the first one that returns
            // null ends the block with id still set to it.
            id = ResourceIds.Id.campaign_widget_list_view;
            SsuCampaignListView campaignWidgetListView = rootView.findViewById(id);
            if (campaignWidgetListView == null) {
                break missingId;
            }

            id = ResourceIds.Id.campaign_widget_num;
            TextView campaignWidgetNum = rootView.findViewById(id);
            if (campaignWidgetNum == null) {
                break missingId;
            }

            id = ResourceIds.Id.campaign_widget_title_layout;
            RelativeLayout campaignWidgetTitleLayout = rootView.findViewById(id);
            if (campaignWidgetTitleLayout == null) {
                break missingId;
            }

            id = ResourceIds.Id.nsmd_challenge_widget_title;
            TextView nsmdChallengeWidgetTitle = rootView.findViewById(id);
            if (nsmdChallengeWidgetTitle == null) {
                break missingId;
            }

            // campaignWidgetNum and nsmdChallengeWidgetTitle are both TextView, so swapping them
            // here would compile but point each field at the other view.
            return new SsuCampaignsWidgetBinding((LinearLayout) rootView,
                    campaignWidgetListView, campaignWidgetNum, campaignWidgetTitleLayout,
                    nsmdChallengeWidgetTitle);
        }
        // Converts the failing id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
