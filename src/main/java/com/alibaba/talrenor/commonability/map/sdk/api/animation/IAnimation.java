package com.alibaba.talrenor.commonability.map.sdk.api.animation;

/** The map layer's IAnimation, with the members its callers use. */
public interface IAnimation {
    default Object getSDKNode() {
        return null;
    }

    public interface IAnimationListener {
        void onAnimationEnd();
        void onAnimationStart();
    }
}
