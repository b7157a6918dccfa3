/*
 * Gives weex pages an animation component whose view is a plain LottieAnimationView.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The weex page's the Lottie animation view: the component shows the platform's LottieAnimationView.
 */
public class WXLALottieAnim extends WXComponent<LottieAnimationView> {

    public WXLALottieAnim(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Weex calls this to build the host view; it returns a new LottieAnimationView for the given
     * context, with no animation or playback set on it.
     */
    @Override
    protected LottieAnimationView initComponentHostView(Context context) {
        return new LottieAnimationView(context);
    }
}
