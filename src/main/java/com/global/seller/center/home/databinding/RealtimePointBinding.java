/*
 * Holds typed references to the three nested views of the realtime_point layout, named center,
 * inner and out, under a RelativeLayout root. inflate builds the tree and hands it to bind. bind
 * looks up each id in that order and either returns a holder of all three or throws
 * NullPointerException naming the first id it did not find.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

/**
 * A {@link ViewBinding} for the {@code realtime_point} layout, an instance of which
 * can be retrieved via {@link #inflate} or {@link #bind}.
 */
public final class RealtimePointBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    /**
     * Typed only as View, so callers get no widget-specific methods, and a view of any class with
     * this id satisfies the lookup.
     */
    @NonNull
    public final View realtimePointCenter;

    @NonNull
    public final View realtimePointInner;

    @NonNull
    public final View realtimePointOut;

    private RealtimePointBinding(@NonNull RelativeLayout root, @NonNull View realtimePointCenter,
            @NonNull View realtimePointInner, @NonNull View realtimePointOut) {
        this.root = root;
        this.realtimePointCenter = realtimePointCenter;
        this.realtimePointInner = realtimePointInner;
        this.realtimePointOut = realtimePointOut;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static RealtimePointBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RealtimePointBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent but not attached, so the layout params match parent while the
        // returned view is still the layout root itself.
        View root = inflater.inflate(ResourceIds.Layout.realtime_point, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RealtimePointBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            // The lookup order decides which id the error names when several are absent: center,
            // then inner, then out.
            id = ResourceIds.Id.realtime_point_center;
            View realtimePointCenter = rootView.findViewById(id);
            if (realtimePointCenter == null) {
                break missingId;
            }

            id = ResourceIds.Id.realtime_point_inner;
            View realtimePointInner = rootView.findViewById(id);
            if (realtimePointInner == null) {
                break missingId;
            }

            id = ResourceIds.Id.realtime_point_out;
            View realtimePointOut = rootView.findViewById(id);
            if (realtimePointOut == null) {
                break missingId;
            }

            return new RealtimePointBinding((RelativeLayout) rootView, realtimePointCenter,
                    realtimePointInner, realtimePointOut);
        }
        // id still holds the value assigned just before the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
