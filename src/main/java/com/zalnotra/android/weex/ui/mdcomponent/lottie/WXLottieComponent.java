/*
 * Backs the weex lottie tag with a plain LottieAnimationView.
 */
package com.zalnotra.android.weex.ui.mdcomponent.lottie;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The weex page's {@code lottie} component: it shows a Lottie animation view.
 */
public class WXLottieComponent extends WXComponent<LottieAnimationView> {

    public WXLottieComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Weex calls this to build the host view; it returns a new LottieAnimationView for the given
     * context, with no animation or playback set on it, so anything shown must be set on the view
     * elsewhere.
     */
    @Override
    protected LottieAnimationView initComponentHostView(Context context) {
        return new LottieAnimationView(context);
    }
}
