/*
 * Binds the add_item layout, whose root is itself a SwitchMenuLayout, so the root and the
 * settingAutoSwitch field refer to the same view.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;

import app.resources.ResourceIds;

import java.util.Objects;

public final class AddItemBinding implements ViewBinding {
    @NonNull
    private final SwitchMenuLayout rootView;
    /**
     * Same object as rootView, exposed publicly so callers can work with the switch without going
     * through getRoot.
     */
    @NonNull
    public final SwitchMenuLayout settingAutoSwitch;

    private AddItemBinding(@NonNull SwitchMenuLayout rootView, @NonNull SwitchMenuLayout settingAutoSwitch) {
        this.rootView = rootView;
        this.settingAutoSwitch = settingAutoSwitch;
    }

    @NonNull
    public static AddItemBinding bind(@NonNull View view) {
        // No child lookups are needed. After the null check, the root is cast once and passed as
        // both constructor arguments, so a root that is not a SwitchMenuLayout throws
        // ClassCastException.
        Objects.requireNonNull(view, "rootView");
        SwitchMenuLayout switchMenuLayout = (SwitchMenuLayout) view;
        return new AddItemBinding(switchMenuLayout, switchMenuLayout);
    }

    @NonNull
    public static AddItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static AddItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The root is inflated detached and added to viewGroup only when attachToParent is true.
        View root = layoutInflater.inflate(ResourceIds.LayoutRes2.add_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public SwitchMenuLayout getRoot() {
        return this.rootView;
    }
}
