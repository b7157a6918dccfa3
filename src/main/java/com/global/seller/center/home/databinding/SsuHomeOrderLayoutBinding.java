/*
 * Gives typed references to the views of the ssu_home_order_layout resource so callers can reach
 * them without their own lookups. A binding comes from inflate, which inflates the layout and
 * hands the result to bind, or from calling bind directly on a view that was already inflated.
 * bind looks up each required child by id in a fixed order and builds the instance only when all
 * of them were found. Otherwise it throws a NullPointerException naming the first id it could not
 * find. Once built, the fields never change and all point into the one view tree under getRoot.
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

public final class SsuHomeOrderLayoutBinding implements ViewBinding {
    /**
     * Top of the inflated tree, returned by getRoot. bind casts the passed view to RelativeLayout,
     * so any other root type fails with a ClassCastException before construction.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout arrow;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView orderFirstTitle;

    @NonNull
    public final TextView orderLastTitle;

    @NonNull
    public final TextView orderPluginFirstItem;

    @NonNull
    public final TextView orderPluginForthItem;

    @NonNull
    public final TextView orderPluginSecondItem;

    @NonNull
    public final TextView orderPluginThirdItem;

    @NonNull
    public final TextView orderSecondTitle;

    @NonNull
    public final TextView orderThirdTitle;

    @NonNull
    public final LinearLayout pendingContainer;

    @NonNull
    public final LinearLayout returnContainer;

    @NonNull
    public final LinearLayout reviewContainer;

    /**
     * Refers to the same object as rootView, because bind takes it from the root cast instead of a
     * child lookup. Changes made through either field affect the one view.
     */
    @NonNull
    public final RelativeLayout ssuOrderContainer;

    @NonNull
    public final LinearLayout ssuOrderItemContainer;

    @NonNull
    public final LinearLayout unpaidContainer;

    @NonNull
    public final TextView updateTime;

    /**
     * Only bind calls this, and only after each lookup has returned a view; that is what lets
     * every field be marked non-null.
     */
    private SsuHomeOrderLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout arrow,
            @NonNull TextView label, @NonNull TextView orderFirstTitle, @NonNull TextView orderLastTitle,
            @NonNull TextView orderPluginFirstItem, @NonNull TextView orderPluginForthItem,
            @NonNull TextView orderPluginSecondItem, @NonNull TextView orderPluginThirdItem,
            @NonNull TextView orderSecondTitle, @NonNull TextView orderThirdTitle,
            @NonNull LinearLayout pendingContainer, @NonNull LinearLayout returnContainer,
            @NonNull LinearLayout reviewContainer, @NonNull RelativeLayout ssuOrderContainer,
            @NonNull LinearLayout ssuOrderItemContainer, @NonNull LinearLayout unpaidContainer,
            @NonNull TextView updateTime) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.label = label;
        this.orderFirstTitle = orderFirstTitle;
        this.orderLastTitle = orderLastTitle;
        this.orderPluginFirstItem = orderPluginFirstItem;
        this.orderPluginForthItem = orderPluginForthItem;
        this.orderPluginSecondItem = orderPluginSecondItem;
        this.orderPluginThirdItem = orderPluginThirdItem;
        this.orderSecondTitle = orderSecondTitle;
        this.orderThirdTitle = orderThirdTitle;
        this.pendingContainer = pendingContainer;
        this.returnContainer = returnContainer;
        this.reviewContainer = reviewContainer;
        this.ssuOrderContainer = ssuOrderContainer;
        this.ssuOrderItemContainer = ssuOrderItemContainer;
        this.unpaidContainer = unpaidContainer;
        this.updateTime = updateTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SsuHomeOrderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere; the caller must add getRoot itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SsuHomeOrderLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build fitting layout params for the root, but
        // attachToRoot is always false here. Attaching is done below, so bind still receives the
        // layout's own root rather than the parent, which the inflater would return if
        // attachToRoot were true.
        View root = inflater.inflate(ResourceIds.LayoutRes2.ssu_home_order_layout, parent, false);
        // When attachToParent is true, the parent must not be null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds the required ids, not only one produced by inflate;
     * the view itself must be a RelativeLayout.
     */
    @NonNull
    public static SsuHomeOrderLayoutBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that a missing view can be reported by name.
        int id;
        // Each successful lookup falls through toward the return at the end of this block. Any
        // miss uses break to skip that return and reach the throw below, with id still set to the
        // id that failed.
        missingId: {
            // The id is stored before each lookup. If arrow and label are found but
            // order_firstTitle is not, the break leaves id equal to order_firstTitle, and the
            // message names that view rather than an earlier one.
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

            id = ResourceIds.IdRes2.order_firstTitle;
            TextView orderFirstTitle = rootView.findViewById(id);
            if (orderFirstTitle == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.order_lastTitle;
            TextView orderLastTitle = rootView.findViewById(id);
            if (orderLastTitle == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.order_plugin_first_item;
            TextView orderPluginFirstItem = rootView.findViewById(id);
            if (orderPluginFirstItem == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.order_plugin_forth_item;
            TextView orderPluginForthItem = rootView.findViewById(id);
            if (orderPluginForthItem == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.order_plugin_second_item;
            TextView orderPluginSecondItem = rootView.findViewById(id);
            if (orderPluginSecondItem == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.order_plugin_third_item;
            TextView orderPluginThirdItem = rootView.findViewById(id);
            if (orderPluginThirdItem == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.order_secondTitle;
            TextView orderSecondTitle = rootView.findViewById(id);
            if (orderSecondTitle == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.order_thirdTitle;
            TextView orderThirdTitle = rootView.findViewById(id);
            if (orderThirdTitle == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.pending_container;
            LinearLayout pendingContainer = rootView.findViewById(id);
            if (pendingContainer == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.return_container;
            LinearLayout returnContainer = rootView.findViewById(id);
            if (returnContainer == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.review_container;
            LinearLayout reviewContainer = rootView.findViewById(id);
            if (reviewContainer == null) {
                break missingId;
            }

            // There is no lookup and no id update here, because the root itself fills this field;
            // this step can never lead to the missing-view throw.
            RelativeLayout ssuOrderContainer = (RelativeLayout) rootView;

            id = ResourceIds.IdRes2.ssu_order_item_container;
            LinearLayout ssuOrderItemContainer = rootView.findViewById(id);
            if (ssuOrderItemContainer == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.unpaid_container;
            LinearLayout unpaidContainer = rootView.findViewById(id);
            if (unpaidContainer == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.update_time;
            TextView updateTime = rootView.findViewById(id);
            if (updateTime == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups returned views. rootView is passed twice,
            // once as the root and once as ssuOrderContainer.
            return new SsuHomeOrderLayoutBinding((RelativeLayout) rootView, arrow, label,
                    orderFirstTitle, orderLastTitle, orderPluginFirstItem, orderPluginForthItem,
                    orderPluginSecondItem, orderPluginThirdItem, orderSecondTitle, orderThirdTitle,
                    pendingContainer, returnContainer, reviewContainer, ssuOrderContainer,
                    ssuOrderItemContainer, unpaidContainer, updateTime);
        }
        // Turns the failing id back into its resource name, so the message names the layout entry
        // rather than a bare integer. Only the first missing id is reported, even if several are
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
