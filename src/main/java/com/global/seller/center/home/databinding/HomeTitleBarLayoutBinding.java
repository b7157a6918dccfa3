/*
 * Binds a title bar layout whose root must be a FrameLayout, resolving its avatar image and
 * store-name text views. inflate loads the layout and passes the root to bind. bind looks both
 * views up in order and throws with the resource name of the first one not found. Callers then
 * read the two public fields and use getRoot for the whole bar.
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

public final class HomeTitleBarLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView storeAvatar;

    @NonNull
    public final TextView titleStoreName;

    private HomeTitleBarLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView storeAvatar,
            @NonNull TextView titleStoreName) {
        this.rootView = rootView;
        this.storeAvatar = storeAvatar;
        this.titleStoreName = titleStoreName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeTitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the caller must place the returned root in a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeTitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is fixed to false so the layout root, not the parent, is what gets bound.
        // The parent only supplies LayoutParams, and attachToParent true needs it to be non-null.
        View root = inflater.inflate(ResourceIds.LayoutRes2.home_title_bar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeTitleBarLayoutBinding bind(@NonNull View rootView) {
        int id;
        // storeAvatar is checked first. If it is missing, titleStoreName is never looked up and
        // the error names the store_avatar resource.
        missingId:
        {
            id = ResourceIds.IdRes2.store_avatar;
            ImageView storeAvatar = rootView.findViewById(id);
            if (storeAvatar == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.title_store_name;
            TextView titleStoreName = rootView.findViewById(id);
            if (titleStoreName == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a FrameLayout.
            return new HomeTitleBarLayoutBinding((FrameLayout) rootView, storeAvatar, titleStoreName);
        }
        // Converts the last tried ID into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
