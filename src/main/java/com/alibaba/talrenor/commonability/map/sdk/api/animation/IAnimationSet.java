package com.alibaba.talrenor.commonability.map.sdk.api.animation;

/** Animations that run together on one marker. */
public interface IAnimationSet<T> extends IAnimation<T> {
    void addAnimation(IAnimation animation);
}
