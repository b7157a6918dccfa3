package com.alibaba.talrenor.commonability.map.sdk.api.animation;

/** Moves a marker to a target position. */
public interface ITranslateAnimation<T> extends IAnimation<T> {
}
