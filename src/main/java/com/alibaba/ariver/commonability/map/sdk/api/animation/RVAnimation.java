/*
 * Abstract base for map animations that wrap an SDK IAnimation node. Subclasses supply the
 * duration and interpolator, while setAnimationListener2 bridges this package's AnimationListener
 * to the SDK listener type. A null sdk context only logs a warning, so the object can exist with
 * no node, and the listener call then does nothing.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;


import com.alibaba.talrenor.commonability.map.sdk.api.animation.IAnimation;
import android.view.animation.Interpolator;

import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import talrenor.map.wrapper.MapSDKNodeWrapper;

/**
 * base animation
 *
 */

public abstract class RVAnimation<T extends IAnimation> extends MapSDKNodeWrapper<T> {
    /**
     * Callback interface of this wrapper; setAnimationListener2 forwards the SDK's start and end
     * events to it.
     */
    public interface AnimationListener {
        /**
         * animation start callback
         */
        void onAnimationStart();

        /**
         * animation end callback
         */
        void onAnimationEnd();
    }

    public RVAnimation(MapSDKContext sdkContext) {
        super(sdkContext);
        if (sdkContext == null) {
            RVLogger.w("RVAnimation", "sdk context is null for default");
        }
    }

    /**
     *
     * @see IAnimation#setDuration(long)
     *
     * @param durationMs animation duration
     */
    public abstract void setDuration(long durationMs);

    /**
     *
     * @see IAnimation#setInterpolator(Interpolator)
     *
     * @param interpolator animation interpolator
     */
    public abstract void setInterpolator(Interpolator interpolator);

    /**
     *
     * @see IAnimation#setAnimationListener(IAnimation.IAnimationListener)
     *
     * @param listener animation listener
     *
     */
    public void setAnimationListener2(final RVAnimation.AnimationListener listener) {
        if (mSDKNode != null) {
            // A null listener is passed on to the SDK node as null instead of being wrapped.
            if (listener == null) {
                mSDKNode.setAnimationListener(null);
            } else {

                // Each call makes a new adapter that forwards start and end, one to one, to the
                // captured listener.
                mSDKNode.setAnimationListener(new IAnimation.IAnimationListener() {
                    @Override
                    public void onAnimationStart() {
                        listener.onAnimationStart();
                    }

                    @Override
                    public void onAnimationEnd() {
                        listener.onAnimationEnd();
                    }
                });
            }
        }
    }
}
