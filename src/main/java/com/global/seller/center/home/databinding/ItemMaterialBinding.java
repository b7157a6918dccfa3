/*
 * Binds the item_material layout: a FrameLayout root and the single ImageView under iv_material.
 * inflate delegates to bind, which returns an instance when that image is found and otherwise
 * throws with the id's resource name.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class ItemMaterialBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView materialImage;

    private ItemMaterialBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivMaterial) {
        this.rootView = rootView;
        this.materialImage = ivMaterial;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMaterialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.LayoutRes2.item_material, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMaterialBinding bind(@NonNull View rootView) {
        // With only one required child, a plain if replaces a labeled block; id is kept in a local
        // so the failure path can name it.
        int id = ResourceIds.IdRes2.iv_material;
        ImageView ivMaterial = rootView.findViewById(id);
        if (ivMaterial != null) {
            // The root must be a FrameLayout for this cast to succeed.
            return new ItemMaterialBinding((FrameLayout) rootView, ivMaterial);
        }
        // Reached only when iv_material is absent; getResourceName supplies the full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
