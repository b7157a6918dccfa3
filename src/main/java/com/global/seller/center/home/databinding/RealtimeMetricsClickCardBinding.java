/*
 * Wraps the realtime_metrics_click_card layout so callers get typed references to its image, image
 * container, title and value views. Both inflate overloads build the view tree and pass its root
 * to bind. bind looks up each child by id and returns a holder only when all four are found;
 * otherwise it throws, naming the first id it could not find.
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

import app.resources.ResourceIds;

/**
 * A {@link ViewBinding} for the {@code realtime_metrics_click_card} layout, an instance of which
 * can be retrieved via {@link #inflate} or {@link #bind}.
 */
public final class RealtimeMetricsClickCardBinding implements ViewBinding {
    /**
     * bind casts the passed view to RelativeLayout, so the layout's top element must be one or
     * binding fails with ClassCastException.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView advisorImage;

    @NonNull
    public final RelativeLayout advisorImageLayout;

    @NonNull
    public final TextView advisorTitle;

    @NonNull
    public final TextView realTimeClickCardValue;

    private RealtimeMetricsClickCardBinding(@NonNull RelativeLayout root,
            @NonNull ImageView advisorImage, @NonNull RelativeLayout advisorImageLayout,
            @NonNull TextView advisorTitle, @NonNull TextView realTimeClickCardValue) {
        this.root = root;
        this.advisorImage = advisorImage;
        this.advisorImageLayout = advisorImageLayout;
        this.advisorTitle = advisorTitle;
        this.realTimeClickCardValue = realTimeClickCardValue;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static RealtimeMetricsClickCardBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealtimeMetricsClickCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // parent while still returning the layout's own root, which bind needs; attaching is then
        // done by hand, and needs a non-null parent.
        View root = inflater.inflate(ResourceIds.Layout.realtime_metrics_click_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealtimeMetricsClickCardBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            // id is reassigned before each lookup, so after a break it holds exactly the id that
            // was not found.
            id = ResourceIds.Id.advisor_image;
            ImageView advisorImage = rootView.findViewById(id);
            if (advisorImage == null) {
                break missingId;
            }

            id = ResourceIds.Id.advisor_image_layout;
            RelativeLayout advisorImageLayout = rootView.findViewById(id);
            if (advisorImageLayout == null) {
                break missingId;
            }

            id = ResourceIds.Id.advisor_title;
            TextView advisorTitle = rootView.findViewById(id);
            if (advisorTitle == null) {
                break missingId;
            }

            id = ResourceIds.Id.real_time_click_card_value;
            TextView realTimeClickCardValue = rootView.findViewById(id);
            if (realTimeClickCardValue == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded, so every field of the new holder is
            // non-null.
            return new RealtimeMetricsClickCardBinding((RelativeLayout) rootView, advisorImage,
                    advisorImageLayout, advisorTitle, realTimeClickCardValue);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // shows a readable id rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
