/*
 * Builds a map SDK scale animation from start and end scale factors on each axis and forwards
 * duration and interpolator to it. If the context yields no factory, the node stays null and both
 * setters do nothing.
 */
package animation;

import android.view.animation.Interpolator;

import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.talrenor.commonability.map.sdk.api.animation.IScaleAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.RVAnimation;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;

import mapsdk.MapSDKProxy;

/**
 * 缩放动画
 * @see IScaleAnimation
 */
public class ScaleAnimation extends RVAnimation<IScaleAnimation> {

    public ScaleAnimation(MapSDKContext sdkContext, float fromX, float toX, float fromY, float toY) {
        super(sdkContext);

        IMapSDKFactory sdkFactory = MapSDKProxy.FactoryLocator.getFactory(sdkContext);
        // The factors reach the factory in the order fromX, toX, fromY, toY, the same order the
        // constructor takes them.
        mSDKNode = null != sdkFactory ? sdkFactory.newScaleAnimation(fromX,toX,fromY,toY) : null;

    }

    @Override
    public void setDuration(long duration) {
        if (null != mSDKNode) {
            mSDKNode.setDuration(duration);
        }
    }


    @Override
    public void setInterpolator(Interpolator interpolator) {
        if (null != mSDKNode) {
            mSDKNode.setInterpolator(interpolator);
        }
    }

}
