/*
 * Binds the views of the ssu_home_store_performance layout to typed fields. There is a
 * LinearLayout container and a TextView count for each of pending, return, review and unpaid, plus
 * an arrow, a label and an item container. Callers get an instance from inflate, which inflates
 * the layout and then calls bind, or from bind on an existing tree. bind checks each id in turn
 * and throws a NullPointerException naming the first absent one, so a returned binding has every
 * field set.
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

import app.resources.ResourceIds;

public final class SsuHomeStorePerformanceBinding implements ViewBinding {
    /**
     * The root is exposed only through getRoot; no public field refers to it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout arrow;

    @NonNull
    public final TextView label;

    @NonNull
    public final LinearLayout pendingContainer;

    @NonNull
    public final TextView pendingNum;

    @NonNull
    public final LinearLayout returnContainer;

    @NonNull
    public final TextView returnNum;

    @NonNull
    public final LinearLayout reviewContainer;

    @NonNull
    public final TextView reviewNum;

    @NonNull
    public final LinearLayout ssuPerformanceItemContainer;

    @NonNull
    public final LinearLayout unpaidContainer;

    @NonNull
    public final TextView unpaidNum;

    /**
     * Stores the views exactly as bind found them; being private, it cannot be called with nulls
     * from outside.
     */
    private SsuHomeStorePerformanceBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout arrow, @NonNull TextView label,
            @NonNull LinearLayout pendingContainer, @NonNull TextView pendingNum,
            @NonNull LinearLayout returnContainer, @NonNull TextView returnNum,
            @NonNull LinearLayout reviewContainer, @NonNull TextView reviewNum,
            @NonNull LinearLayout ssuPerformanceItemContainer,
            @NonNull LinearLayout unpaidContainer, @NonNull TextView unpaidNum) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.label = label;
        this.pendingContainer = pendingContainer;
        this.pendingNum = pendingNum;
        this.returnContainer = returnContainer;
        this.returnNum = returnNum;
        this.reviewContainer = reviewContainer;
        this.reviewNum = reviewNum;
        this.ssuPerformanceItemContainer = ssuPerformanceItemContainer;
        this.unpaidContainer = unpaidContainer;
        this.unpaidNum = unpaidNum;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SsuHomeStorePerformanceBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root is neither attached nor given layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SsuHomeStorePerformanceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater size the root for that parent
        // while still returning the layout's own root, which bind needs.
        View root = inflater.inflate(ResourceIds.LayoutRes2.ssu_home_store_performance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after addView. When attachToParent is true and a view is missing, the root
        // has already been added to parent before the exception is thrown.
        return bind(root);
    }

    /**
     * The view must be a RelativeLayout holding all eleven ids in its subtree. The cast happens
     * only at the final return, after all lookups.
     */
    @NonNull
    public static SsuHomeStorePerformanceBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that a missing view can be reported by name.
        int id;
        // A miss breaks out of this labelled block to the throw. Falling off the end of the block
        // cannot happen, since the block ends with a return.
        missingId: {
            id = ResourceIds.IdRes2.arrow;
            RelativeLayout arrow = rootView.findViewById(id);
            if (arrow == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.label;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.pending_container;
            LinearLayout pendingContainer = rootView.findViewById(id);
            if (pendingContainer == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.pending_num;
            TextView pendingNum = rootView.findViewById(id);
            if (pendingNum == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.return_container;
            LinearLayout returnContainer = rootView.findViewById(id);
            if (returnContainer == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.return_num;
            TextView returnNum = rootView.findViewById(id);
            if (returnNum == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.review_container;
            LinearLayout reviewContainer = rootView.findViewById(id);
            if (reviewContainer == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.review_num;
            TextView reviewNum = rootView.findViewById(id);
            if (reviewNum == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.ssu_performance_item_container;
            LinearLayout ssuPerformanceItemContainer = rootView.findViewById(id);
            if (ssuPerformanceItemContainer == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.unpaid_container;
            LinearLayout unpaidContainer = rootView.findViewById(id);
            if (unpaidContainer == null) {
                break missingId;
            }

            // This is the last lookup. If only unpaid_num is absent, ten views were found and
            // discarded, and the message names unpaid_num.
            id = ResourceIds.IdRes2.unpaid_num;
            TextView unpaidNum = rootView.findViewById(id);
            if (unpaidNum == null) {
                break missingId;
            }

            // The cast to RelativeLayout happens here, so a root of another type fails with
            // ClassCastException only after every id was found.
            return new SsuHomeStorePerformanceBinding((RelativeLayout) rootView, arrow, label,
                    pendingContainer, pendingNum, returnContainer, returnNum, reviewContainer,
                    reviewNum, ssuPerformanceItemContainer, unpaidContainer, unpaidNum);
        }
        // getResourceName turns the integer id into the entry's full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
