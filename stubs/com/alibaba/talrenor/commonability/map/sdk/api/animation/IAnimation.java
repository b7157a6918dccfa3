package com.alibaba.talrenor.commonability.map.sdk.api.animation;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: IAnimation, with what the app calls. */
public interface IAnimation {
    default Object getSDKNode() {
        return null;
    }

    public interface IAnimationListener {
        void onAnimationEnd();
        void onAnimationStart();
    }
}
