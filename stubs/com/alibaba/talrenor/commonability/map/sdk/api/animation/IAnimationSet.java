package com.alibaba.talrenor.commonability.map.sdk.api.animation;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: IAnimationSet, with what the app calls. */
public interface IAnimationSet {
}
