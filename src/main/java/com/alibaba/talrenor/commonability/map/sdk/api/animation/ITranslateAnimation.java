package com.alibaba.talrenor.commonability.map.sdk.api.animation;

/** The map layer's ITranslateAnimation, with the members its callers use. */
public interface ITranslateAnimation {
}
