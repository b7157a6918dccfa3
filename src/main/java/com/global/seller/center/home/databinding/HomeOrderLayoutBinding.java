/*
 * Binds the home order layout to typed view references so callers never search for views
 * themselves. The inflate overloads load the layout and pass its root to bind. bind looks up
 * eleven child views by resource ID and stops with an exception at the first one that is absent. A
 * returned binding therefore has every public field set, and the whole tree is reached through
 * getRoot. Each instance holds only the views of one inflated tree and shares no state with
 * others.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class HomeOrderLayoutBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept private and exposed only through getRoot to satisfy the
     * ViewBinding contract.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public view field is assigned once from a lookup that bind has already checked for
     * null, so callers can use it without null checks.
     */
    @NonNull
    public final FrameLayout arrow;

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
    public final LinearLayout unpaidContainer;

    @NonNull
    public final TextView unpaidNum;

    @NonNull
    public final TextView updateTime;

    /**
     * Private so instances come only from bind, which has confirmed that every argument was found.
     */
    private HomeOrderLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout arrow,
            @NonNull TextView label,
            @NonNull LinearLayout pendingContainer,
            @NonNull TextView pendingNum,
            @NonNull LinearLayout returnContainer,
            @NonNull TextView returnNum,
            @NonNull LinearLayout reviewContainer,
            @NonNull TextView reviewNum,
            @NonNull LinearLayout unpaidContainer,
            @NonNull TextView unpaidNum,
            @NonNull TextView updateTime) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.label = label;
        this.pendingContainer = pendingContainer;
        this.pendingNum = pendingNum;
        this.returnContainer = returnContainer;
        this.returnNum = returnNum;
        this.reviewContainer = reviewContainer;
        this.reviewNum = reviewNum;
        this.unpaidContainer = unpaidContainer;
        this.unpaidNum = unpaidNum;
        this.updateTime = updateTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeOrderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root's layout_ attributes are not turned into LayoutParams, and
        // the caller must add the root to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeOrderLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout root itself rather than
        // the parent. The parent is still passed so the root gets LayoutParams suited to that
        // container, and attaching happens by hand below.
        View root = inflater.inflate(ResourceIds.LayoutRes2.home_order_layout, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent; the one-argument overload pairs null
            // with false, so its calls never reach this line.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeOrderLayoutBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up. After a break it still names the missing view, which the
        // message below reports.
        int id;
        // Any failed lookup breaks out to the throw after this block, so only a complete set of
        // views reaches the constructor. Lookups run in this fixed order and stop at the first
        // miss. For example, if arrow is found but label is not, id still equals IdRes2.label and
        // the later views are never searched.
        missingId:
        {
            id = ResourceIds.IdRes2.arrow;
            // findViewById searches rootView and its descendants and returns null when no view has
            // this ID. Assigning the result to FrameLayout casts it, so a view of another type
            // carrying this ID throws ClassCastException instead.
            FrameLayout arrow = rootView.findViewById(id);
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

            id = ResourceIds.IdRes2.unpaid_container;
            LinearLayout unpaidContainer = rootView.findViewById(id);
            if (unpaidContainer == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.unpaid_num;
            TextView unpaidNum = rootView.findViewById(id);
            if (unpaidNum == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.update_time;
            TextView updateTime = rootView.findViewById(id);
            if (updateTime == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a RelativeLayout; any other root type
            // throws ClassCastException here rather than the missing-view error.
            return new HomeOrderLayoutBinding((RelativeLayout) rootView, arrow, label, pendingContainer, pendingNum, returnContainer, returnNum, reviewContainer, reviewNum, unpaidContainer, unpaidNum, updateTime);
        }
        // getResourceName turns the numeric ID into its package:type/entry name so the message is
        // readable. It throws Resources.NotFoundException if these resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means callers never receive a partially bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
