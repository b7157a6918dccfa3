/*
 * Abstract binding for the judge-login layout. It exposes six views of that layout as final fields
 * and offers static inflate and bind factories. Each overload without a component falls back to
 * DataBindingUtil's default component. The overloads that take a component call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with layout_ssu_judge_login_logup_page.
 * A concrete subclass builds the view array and passes the views to the constructor.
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

import com.global.seller.center.foundation.login.view.LoginMobileView;
import com.global.seller.center.middleware.ui.view.SpannableTextView;

import app.resources.ResourceIds;

public abstract class LayoutSsuJudgeLoginLogupPageBinding extends ViewDataBinding {
    @NonNull
    public final SpannableTextView bottomGlobalGuide;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final LinearLayout bottomTip;

    @NonNull
    public final LoginMobileView mobileInput;

    @NonNull
    public final TextView nextButton;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Subclasses rely on this fixed parameter order. The views are stored under shorter field
     * names; for example, loginJudgeNextBt becomes nextButton and loginJudgeRoot becomes
     * rootLayout. _localFieldCount is the number of observed fields handed to the base class.
     */
    public LayoutSsuJudgeLoginLogupPageBinding(Object _bindingComponent, View _root,
            int _localFieldCount, SpannableTextView loginJudgeBottomGlobalGuide,
            LinearLayout loginJudgeBottomLayout, LinearLayout loginJudgeBottomTip,
            LoginMobileView loginJudgeMobileInput, TextView loginJudgeNextBt,
            LinearLayout loginJudgeRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomGlobalGuide = loginJudgeBottomGlobalGuide;
        this.bottomLayout = loginJudgeBottomLayout;
        this.bottomTip = loginJudgeBottomTip;
        this.mobileInput = loginJudgeMobileInput;
        this.nextButton = loginJudgeNextBt;
        this.rootLayout = loginJudgeRoot;
    }

    @NonNull
    public static LayoutSsuJudgeLoginLogupPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, by way of the overload that takes only
        // a component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutSsuJudgeLoginLogupPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, LayoutInflater adds the new view to root; with a null root,
        // layout params from the XML root element are not applied.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutSsuJudgeLoginLogupPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutSsuJudgeLoginLogupPageBinding>inflateInternal(inflater, ResourceIds.LayoutRes2.layout_ssu_judge_login_logup_page, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static LayoutSsuJudgeLoginLogupPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<LayoutSsuJudgeLoginLogupPageBinding>inflateInternal(inflater, ResourceIds.LayoutRes2.layout_ssu_judge_login_logup_page, null, false, component);
    }

    public static LayoutSsuJudgeLoginLogupPageBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from this layout; the cast depends on that layout
        // id matching.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSsuJudgeLoginLogupPageBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (LayoutSsuJudgeLoginLogupPageBinding)ViewDataBinding.bind(component, view, ResourceIds.LayoutRes2.layout_ssu_judge_login_logup_page);
    }
}
