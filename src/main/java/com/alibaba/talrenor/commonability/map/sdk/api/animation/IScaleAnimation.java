package com.alibaba.talrenor.commonability.map.sdk.api.animation;

/** The map layer's IScaleAnimation, with the members its callers use. */
public interface IScaleAnimation {
}
