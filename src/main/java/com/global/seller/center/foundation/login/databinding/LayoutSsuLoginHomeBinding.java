/*
 * Abstract binding for the login home layout. It exposes six views as final fields and holds a
 * bindable LoginHomeViewModel. Static inflate and bind factories without a component fall back to
 * DataBindingUtil's default component. The overloads that take a component call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with layout_ssu_login_home. The view
 * model is read through getViewModel, while setting it is left to concrete subclasses, which
 * decide how a new value reaches the views.
 */
package com.global.seller.center.foundation.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.global.seller.center.foundation.login.viewmodel.LoginHomeViewModel;

import app.resources.ResourceIds;

public abstract class LayoutSsuLoginHomeBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout loginOtherEntry;

    @NonNull
    public final RelativeLayout loginOtherLayout;

    @NonNull
    public final LinearLayout loginOtherTitle;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView welcomeText;

    @Bindable
    public LoginHomeViewModel mViewModel;

    /**
     * Views arrive in this fixed order and are stored under shorter names; for example,
     * homeLoginRoot becomes rootLayout and loginHomeLogo becomes logoImage.
     */
    public LayoutSsuLoginHomeBinding(Object _bindingComponent, View _root,
            int _localFieldCount, LinearLayout homeLoginRoot,
            LinearLayout loginHomeBottomLoginOtherEntry,
            RelativeLayout loginHomeBottomLoginOtherLayout,
            LinearLayout loginHomeBottomLoginOtherTitle, ImageView loginHomeLogo,
            TextView loginHomeWelcomeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = homeLoginRoot;
        this.loginOtherEntry = loginHomeBottomLoginOtherEntry;
        this.loginOtherLayout = loginHomeBottomLoginOtherLayout;
        this.loginOtherTitle = loginHomeBottomLoginOtherTitle;
        this.logoImage = loginHomeLogo;
        this.welcomeText = loginHomeWelcomeText;
    }

    @NonNull
    public static LayoutSsuLoginHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, by way of the overload that takes only a
        // component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutSsuLoginHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, LayoutInflater adds the new view to root; with a null root,
        // layout params from the XML root element are not applied.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutSsuLoginHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutSsuLoginHomeBinding>inflateInternal(inflater, ResourceIds.LayoutRes2.layout_ssu_login_home, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static LayoutSsuLoginHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<LayoutSsuLoginHomeBinding>inflateInternal(inflater, ResourceIds.LayoutRes2.layout_ssu_login_home, null, false, component);
    }

    public static LayoutSsuLoginHomeBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from layout_ssu_login_home; the returned object
        // is cast to this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSsuLoginHomeBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutSsuLoginHomeBinding)ViewDataBinding.bind(component, view, ResourceIds.LayoutRes2.layout_ssu_login_home);
    }

    @Nullable
    public LoginHomeViewModel getViewModel() {
        // Returns null until a view model has been set.
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable LoginHomeViewModel viewModel);
}
