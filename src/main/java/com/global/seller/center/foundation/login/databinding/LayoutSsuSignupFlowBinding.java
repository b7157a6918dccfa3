/*
 * Holds the sign-up flow's root, the frame that hosts its steps, and the quit button, each set
 * once when constructed.
 */
package com.global.seller.center.foundation.login.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed access to the views of layout_ssu_signup_flow: the root, the fragment frame and the quit button.
 */
public abstract class LayoutSsuSignupFlowBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView quitButton;

    /**
     * The views must arrive in slot order: root, frame, quit button.
     */
    protected LayoutSsuSignupFlowBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, FrameLayout frameLayout, TextView quitButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.quitButton = quitButton;
    }
}
