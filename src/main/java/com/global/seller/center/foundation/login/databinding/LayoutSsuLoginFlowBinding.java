/*
 * Abstract binding for the password-login layout. It exposes eight views as final fields: the
 * account and password inputs, title and subtitle, forgot-password entry, next button, bottom
 * layout and root. Static inflate and bind factories without a component fall back to
 * DataBindingUtil's default component. The overloads that take a component call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with layout_ssu_login_flow. A concrete
 * subclass supplies the views in constructor order.
 */
package com.global.seller.center.foundation.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.global.seller.center.foundation.login.view.LazFieldView;
import com.global.seller.center.foundation.login.view.LazPasswordView;

import app.resources.ResourceIds;

public abstract class LayoutSsuLoginFlowBinding extends ViewDataBinding {
    @NonNull
    public final LazFieldView accountField;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final TextView forgetPwdEntry;

    @NonNull
    public final TextView nextButton;

    @NonNull
    public final LazPasswordView passwordField;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Subclasses rely on this parameter order. The views are stored under shorter names; for
     * example, loginFlowPwd becomes passwordField and ssuLoginWithPwdTitle becomes titleText.
     * _localFieldCount is the number of observed fields handed to the base class.
     */
    public LayoutSsuLoginFlowBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LazFieldView loginFlowAccount, LinearLayout loginFlowBottomLayout,
            TextView loginFlowForgetPwdEntry, TextView loginFlowNextBt,
            LazPasswordView loginFlowPwd, LinearLayout loginFlowRoot, TextView ssuLoginWithPwdSubtitle,
            TextView ssuLoginWithPwdTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountField = loginFlowAccount;
        this.bottomLayout = loginFlowBottomLayout;
        this.forgetPwdEntry = loginFlowForgetPwdEntry;
        this.nextButton = loginFlowNextBt;
        this.passwordField = loginFlowPwd;
        this.rootLayout = loginFlowRoot;
        this.subtitleText = ssuLoginWithPwdSubtitle;
        this.titleText = ssuLoginWithPwdTitle;
    }

    @NonNull
    public static LayoutSsuLoginFlowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, by way of the overload that takes only a
        // component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutSsuLoginFlowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, LayoutInflater adds the new view to root; with a null root,
        // layout params from the XML root element are not applied.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutSsuLoginFlowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutSsuLoginFlowBinding>inflateInternal(inflater, ResourceIds.LayoutRes2.layout_ssu_login_flow, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static LayoutSsuLoginFlowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<LayoutSsuLoginFlowBinding>inflateInternal(inflater, ResourceIds.LayoutRes2.layout_ssu_login_flow, null, false, component);
    }

    public static LayoutSsuLoginFlowBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from layout_ssu_login_flow; the returned object
        // is cast to this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSsuLoginFlowBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayoutSsuLoginFlowBinding)ViewDataBinding.bind(component, view, ResourceIds.LayoutRes2.layout_ssu_login_flow);
    }
}
