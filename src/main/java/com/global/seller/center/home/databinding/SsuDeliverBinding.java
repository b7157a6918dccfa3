/*
 * Wraps the ssu_deliver layout without any child references: the binding holds only the root view.
 * As a result, inflate and bind do no id lookups and cannot fail because a child is missing.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

/**
 * A {@link ViewBinding} for the {@code ssu_deliver} layout, an instance of which
 * can be retrieved via {@link #inflate} or {@link #bind}.
 */
public final class SsuDeliverBinding implements ViewBinding {
    /**
     * Typed as View, so a root element of any class is accepted and no cast is made.
     */
    @NonNull
    private final View root;

    private SsuDeliverBinding(@NonNull View root) {
        this.root = root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SsuDeliverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SsuDeliverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.Layout.ssu_deliver, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SsuDeliverBinding bind(@NonNull View rootView) {
        // The NonNull annotation is not checked at runtime, so this explicit test throws
        // NullPointerException with the message "rootView" for a null argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SsuDeliverBinding(rootView);
    }
}
