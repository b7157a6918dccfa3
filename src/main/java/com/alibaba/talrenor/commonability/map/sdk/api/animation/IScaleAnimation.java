package com.alibaba.talrenor.commonability.map.sdk.api.animation;

/** Scales a marker. */
public interface IScaleAnimation<T> extends IAnimation<T> {
}
