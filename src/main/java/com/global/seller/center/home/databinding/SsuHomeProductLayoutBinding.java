/*
 * Gives typed access to the views of the ssu_home_product_layout resource. These are paired
 * LinearLayout containers and TextView counts for the online, oos, pending and review entries,
 * plus an add layout with its logo. inflate produces the view tree and passes it to bind. bind
 * resolves each child id in order and either returns a fully populated binding or throws a
 * NullPointerException naming the first id not found. The fields are final, so a binding stays
 * tied to the one tree it was built from.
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

public final class SsuHomeProductLayoutBinding implements ViewBinding {
    /**
     * Returned by getRoot; the same object is also exposed as ssuProductContainer.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout arrow;

    @NonNull
    public final TextView label;

    @NonNull
    public final LinearLayout onlineContainer;

    @NonNull
    public final TextView onlineNum;

    @NonNull
    public final LinearLayout oosContainer;

    @NonNull
    public final TextView oosNum;

    @NonNull
    public final LinearLayout pendingContainer;

    @NonNull
    public final TextView pendingNum;

    @NonNull
    public final LinearLayout reviewContainer;

    @NonNull
    public final TextView reviewNum;

    @NonNull
    public final RelativeLayout ssuHomeProductAddLayout;

    @NonNull
    public final TextView ssuHomeProductAddLogo;

    /**
     * Set from the root cast in bind rather than by a lookup, so this field and rootView are the
     * same view.
     */
    @NonNull
    public final RelativeLayout ssuProductContainer;

    @NonNull
    public final LinearLayout ssuProductItemContainer;

    /**
     * Private, so instances exist only through bind, after every required view was found.
     */
    private SsuHomeProductLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout arrow, @NonNull TextView label,
            @NonNull LinearLayout onlineContainer, @NonNull TextView onlineNum,
            @NonNull LinearLayout oosContainer, @NonNull TextView oosNum,
            @NonNull LinearLayout pendingContainer, @NonNull TextView pendingNum,
            @NonNull LinearLayout reviewContainer, @NonNull TextView reviewNum,
            @NonNull RelativeLayout ssuHomeProductAddLayout,
            @NonNull TextView ssuHomeProductAddLogo, @NonNull RelativeLayout ssuProductContainer,
            @NonNull LinearLayout ssuProductItemContainer) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.label = label;
        this.onlineContainer = onlineContainer;
        this.onlineNum = onlineNum;
        this.oosContainer = oosContainer;
        this.oosNum = oosNum;
        this.pendingContainer = pendingContainer;
        this.pendingNum = pendingNum;
        this.reviewContainer = reviewContainer;
        this.reviewNum = reviewNum;
        this.ssuHomeProductAddLayout = ssuHomeProductAddLayout;
        this.ssuHomeProductAddLogo = ssuHomeProductAddLogo;
        this.ssuProductContainer = ssuProductContainer;
        this.ssuProductItemContainer = ssuProductItemContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SsuHomeProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attaching; the returned root has no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SsuHomeProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching is wanted. With true, the inflater would
        // return the parent, and bind would then do its id lookups and cast on the wrong view.
        View root = inflater.inflate(ResourceIds.LayoutRes2.ssu_home_product_layout, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts an already inflated tree. findViewById searches the view and its descendants, so
     * each id must appear somewhere under rootView, and rootView itself must be a RelativeLayout.
     */
    @NonNull
    public static SsuHomeProductLayoutBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that a missing view can be reported by name.
        int id;
        // Lookups run in declaration order and stop at the first null. If oos_container is
        // missing, the later ids are never looked up, and id still holds oos_container when
        // control leaves the block.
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

            id = ResourceIds.IdRes2.online_container;
            LinearLayout onlineContainer = rootView.findViewById(id);
            if (onlineContainer == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.online_num;
            TextView onlineNum = rootView.findViewById(id);
            if (onlineNum == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.oos_container;
            LinearLayout oosContainer = rootView.findViewById(id);
            if (oosContainer == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.oos_num;
            TextView oosNum = rootView.findViewById(id);
            if (oosNum == null) {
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

            id = ResourceIds.IdRes2.ssu_home_product_add_layout;
            RelativeLayout ssuHomeProductAddLayout = rootView.findViewById(id);
            if (ssuHomeProductAddLayout == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.ssu_home_product_add_logo;
            TextView ssuHomeProductAddLogo = rootView.findViewById(id);
            if (ssuHomeProductAddLogo == null) {
                break missingId;
            }

            // Takes the root itself, so id is not changed. A root of another type fails here with
            // ClassCastException, not through the missing-view break.
            RelativeLayout ssuProductContainer = (RelativeLayout) rootView;

            id = ResourceIds.IdRes2.ssu_product_item_container;
            LinearLayout ssuProductItemContainer = rootView.findViewById(id);
            if (ssuProductItemContainer == null) {
                break missingId;
            }

            // Runs only if all thirteen lookups found a view.
            return new SsuHomeProductLayoutBinding((RelativeLayout) rootView, arrow, label,
                    onlineContainer, onlineNum, oosContainer, oosNum, pendingContainer, pendingNum,
                    reviewContainer, reviewNum, ssuHomeProductAddLayout, ssuHomeProductAddLogo,
                    ssuProductContainer, ssuProductItemContainer);
        }
        // The resource name of the failing id goes into the message. A layout that lacks one view
        // therefore fails at bind time with that view named, rather than later with a null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
