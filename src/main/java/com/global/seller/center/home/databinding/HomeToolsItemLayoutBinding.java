/*
 * Binds one tools item layout with a RelativeLayout root, exposing its button container, icon,
 * top-right button image and tool name. Either inflate overload loads the layout and delegates to
 * bind. bind resolves the four views in a fixed order and throws naming the first missing ID, so a
 * returned binding always has every field set. Callers read the fields directly and use getRoot
 * for the whole item.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class HomeToolsItemLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout btnContainer;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView rightTopBtn;

    @NonNull
    public final TextView toolName;

    private HomeToolsItemLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout btnContainer,
            @NonNull ImageView icon,
            @NonNull ImageView rightTopBtn,
            @NonNull TextView toolName) {
        this.rootView = rootView;
        this.btnContainer = btnContainer;
        this.icon = icon;
        this.rightTopBtn = rightTopBtn;
        this.toolName = toolName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeToolsItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with attachToParent false, so the root's layout_ attributes go
        // unused and the caller must add the root to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeToolsItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so bind always gets the item root; the parent only supplies
        // LayoutParams.
        View root = inflater.inflate(ResourceIds.LayoutRes2.home_tools_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeToolsItemLayoutBinding bind(@NonNull View rootView) {
        // id keeps the last ID tried so the throw below can name the missing view.
        int id;
        missingId:
        {
            id = ResourceIds.IdRes2.btn_container;
            FrameLayout btnContainer = rootView.findViewById(id);
            if (btnContainer == null) {
                break missingId;
            }

            // icon and rightTopBtn are both ImageView lookups. Only the ID constants decide which
            // field receives which image, so exchanging those IDs would still bind without error.
            id = ResourceIds.IdRes2.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.right_top_btn;
            ImageView rightTopBtn = rootView.findViewById(id);
            if (rightTopBtn == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.tool_name;
            TextView toolName = rootView.findViewById(id);
            if (toolName == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a RelativeLayout.
            return new HomeToolsItemLayoutBinding((RelativeLayout) rootView, btnContainer, icon, rightTopBtn, toolName);
        }
        // Reaching this line means one of the four lookups returned null. The message carries that
        // view's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
