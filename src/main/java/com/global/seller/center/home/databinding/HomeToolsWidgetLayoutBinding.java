/*
 * Binds a tools widget layout whose root must be a LinearLayout, exposing a HeightAdaptiveGridView
 * and a title text view. inflate delegates to bind, which finds both views by ID in order and
 * throws with the resource name of the first one missing. The grid and title are then read from
 * the public fields.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.business.dynamic.framework.view.HeightAdaptiveGridView;

import app.resources.ResourceIds;

public final class HomeToolsWidgetLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HeightAdaptiveGridView gridView;

    @NonNull
    public final TextView title;

    private HomeToolsWidgetLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull HeightAdaptiveGridView gridView,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.gridView = gridView;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeToolsWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeToolsWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false, then attaches by hand when asked;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(ResourceIds.LayoutRes2.home_tools_widget_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeToolsWidgetLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.IdRes2.grid_view;
            // Assigning to HeightAdaptiveGridView casts the found view, so a plain view with the
            // grid_view ID throws ClassCastException rather than the missing-view error.
            HeightAdaptiveGridView gridView = rootView.findViewById(id);
            if (gridView == null) {
                break missingId;
            }

            // Reached only when the grid was found; a missing grid skips this lookup entirely.
            id = ResourceIds.IdRes2.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so any other root type fails here.
            return new HomeToolsWidgetLayoutBinding((LinearLayout) rootView, gridView, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
