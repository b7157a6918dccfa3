package com.alibaba.talrenor.commonability.map.sdk.api;

import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: IMapSDKFactory, with what the app calls. */
public interface IMapSDKFactory {
    default Object newAnimationSet(boolean flag) {
        return null;
    }
    default Object newScaleAnimation(float value, float value2, float value3, float value4) {
        return null;
    }
    default Object newTranslateAnimation(ILatLng iLatLng) {
        return null;
    }
}
