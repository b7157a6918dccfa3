/*
 * Base of the AMap animation wrappers. Each setter forwards to the wrapped AMap Animation held in
 * mSDKNode and does nothing when that node is null.
 */
package amapanimation;

import android.view.animation.Interpolator;

import com.alibaba.talrenor.commonability.map.sdk.api.animation.IAnimation;
import com.amap.api.maps.model.animation.Animation;

import app.map.amap.BaseMapView2;

/** Wraps an AMap marker animation: duration, interpolator and listener go to the SDK's animation. */
public class BaseAnimationImpl<T extends Animation> extends BaseMapView2<T> implements IAnimation<T> {
    public BaseAnimationImpl(T node) {
        super(node);
    }

    @Override
    public void setAnimationListener(final IAnimationListener listener) {
        if (mSDKNode == null) {
            return;
        }
        // A null listener clears any listener set earlier instead of being wrapped.
        if (listener == null) {
            mSDKNode.setAnimationListener(null);
            return;
        }
        // Adapts the caller's listener to AMap's AnimationListener, passing on only the start and
        // end events.
        mSDKNode.setAnimationListener(new Animation.AnimationListener() {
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

    @Override
    public void setDuration(long durationMillis) {
        if (mSDKNode != null) {
            mSDKNode.setDuration(durationMillis);
        }
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        if (mSDKNode != null) {
            mSDKNode.setInterpolator(interpolator);
        }
    }
}
