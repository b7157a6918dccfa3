/*
 * Binds the ssu_notification_item_layout resource, a FrameLayout root holding a content TextView
 * and an icon ImageView; an instance comes from inflate or bind, and bind throws a
 * NullPointerException naming the first of the two ids not found.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class SsuNotificationItemLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView content;

    @NonNull
    public final ImageView icon;

    private SsuNotificationItemLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull TextView content, @NonNull ImageView icon) {
        this.rootView = rootView;
        this.content = content;
        this.icon = icon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SsuNotificationItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SsuNotificationItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater returns the layout's own FrameLayout because attachToRoot is false. Adding
        // to parent is done by hand below and needs a non-null parent.
        View root = inflater.inflate(ResourceIds.LayoutRes2.ssu_notification_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SsuNotificationItemLayoutBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that a missing view can be reported by name.
        int id;
        // content is looked up before icon, so if both are missing the message names content.
        missingId: {
            id = ResourceIds.IdRes2.content;
            TextView content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            // The root cast comes after both lookups. A root that is not a FrameLayout fails with
            // ClassCastException rather than with the missing-view exception.
            return new SsuNotificationItemLayoutBinding((FrameLayout) rootView, content, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
