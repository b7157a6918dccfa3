/*
 * Binds the item_history_challenge layout, a RelativeLayout root holding a status TextView, a
 * RoundImageView and a title TextView, into one object with typed fields. Both inflate overloads
 * inflate the layout and delegate to bind. bind looks up the three children in a fixed order and
 * throws, naming the first absent one. Only a bind that finds all three reaches the private
 * constructor.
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

import com.global.seller.center.middleware.ui.view.RoundImageView;

import app.resources.ResourceIds;

public final class ItemHistoryChallengeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final RoundImageView headImage;

    @NonNull
    public final TextView titleText;

    /**
     * Parameter names mirror the layout ids while the fields are shorter:
     * challengeHistoryItemStatus becomes statusText, historyItemHead becomes headImage and
     * historyItemTitle becomes titleText.
     */
    private ItemHistoryChallengeBinding(@NonNull RelativeLayout rootView, @NonNull TextView challengeHistoryItemStatus,
                                        @NonNull RoundImageView historyItemHead, @NonNull TextView historyItemTitle) {
        this.rootView = rootView;
        this.statusText = challengeHistoryItemStatus;
        this.headImage = historyItemHead;
        this.titleText = historyItemTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHistoryChallengeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHistoryChallengeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout root itself; parent, if given, only
        // supplies layout params until the optional addView below.
        View root = inflater.inflate(ResourceIds.LayoutRes2.item_history_challenge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHistoryChallengeBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first missing one is reported by its resource name.
        int id;
        missingId:
        {
            // Checked first, so a layout that lacks both the status and the title view reports
            // challenge_history_item_status.
            id = ResourceIds.IdRes2.challenge_history_item_status;
            TextView challengeHistoryItemStatus = rootView.findViewById(id);
            if (challengeHistoryItemStatus == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.history_item_head;
            // The assignment casts the found view to RoundImageView; a view of another class under
            // this id throws ClassCastException.
            RoundImageView historyItemHead = rootView.findViewById(id);
            if (historyItemHead == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.history_item_title;
            TextView historyItemTitle = rootView.findViewById(id);
            if (historyItemTitle == null) {
                break missingId;
            }

            // Requires the layout root to be a RelativeLayout, otherwise the cast throws.
            return new ItemHistoryChallengeBinding((RelativeLayout) rootView, challengeHistoryItemStatus,
                    historyItemHead, historyItemTitle);
        }
        // Reached only after a break, with id still naming the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
