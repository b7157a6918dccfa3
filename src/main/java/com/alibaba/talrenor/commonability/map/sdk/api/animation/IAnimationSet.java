package com.alibaba.talrenor.commonability.map.sdk.api.animation;

/** The map layer's IAnimationSet, with the members its callers use. */
public interface IAnimationSet {
}
