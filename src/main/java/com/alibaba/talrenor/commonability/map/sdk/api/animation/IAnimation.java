package com.alibaba.talrenor.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/** A marker animation of the map SDK in use (the SDK object is getSDKNode()). */
public interface IAnimation<T> extends IMapSDKNode<T>, MapSDKContext {
    void setAnimationListener(IAnimationListener listener);
    void setDuration(long durationMillis);
    void setInterpolator(Interpolator interpolator);

    public interface IAnimationListener {
        void onAnimationEnd();
        void onAnimationStart();
    }
}
