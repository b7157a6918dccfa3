/*
 * Wraps a map SDK animation set. The constructor asks the factory found for the context to build
 * the underlying node, and each setter or addAnimation forwards to that node. When no factory is
 * found the node stays null, and every call then does nothing, so the set can be built and
 * configured without checking the SDK first.
 */
package animation;

import android.view.animation.Interpolator;

import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.talrenor.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.talrenor.commonability.map.sdk.api.animation.IAnimationSet;
import com.alibaba.ariver.commonability.map.sdk.api.animation.RVAnimation;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;

import mapsdk.MapSDKProxy;

public class AnimationSet extends RVAnimation<IAnimationSet> {

    public AnimationSet(MapSDKContext sdkContext, boolean shareInterpolator) {
        super(sdkContext);
        IMapSDKFactory sdkFactory = MapSDKProxy.FactoryLocator.getFactory(sdkContext);
        // shareInterpolator is handed straight to the SDK factory; the node is null whenever no
        // factory resolves for sdkContext.
        mSDKNode = null != sdkFactory ? sdkFactory.newAnimationSet(shareInterpolator) : null;
    }

    @Override
    public void setDuration(long durationMillis) {
        if (null != mSDKNode) {
            mSDKNode.setDuration(durationMillis);
        }
    }

    @Override
    public void setInterpolator(Interpolator i) {
        if (null != mSDKNode) {
            mSDKNode.setInterpolator(i);
        }
    }

    public void addAnimation(RVAnimation<? extends IAnimation> animation) {
        if (null != mSDKNode && null != animation) {
            // The set holds the child's SDK node rather than the wrapper, so duration or
            // interpolator set on the child wrapper later still reach the same node inside the
            // set.
            mSDKNode.addAnimation((IAnimation) animation.getSDKNode());
        }
    }
}
