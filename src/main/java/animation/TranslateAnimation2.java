/*
 * Builds a map SDK translate animation whose target is the SDK node held by the given RVLatLng,
 * and forwards duration and interpolator to it. The node is not created when latLng is null or no
 * factory resolves, and the setters then do nothing.
 */
package animation;

import android.view.animation.Interpolator;

import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.talrenor.commonability.map.sdk.api.animation.ITranslateAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.RVAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

import mapsdk.MapSDKProxy;

/**
 * 平移动画
 *
 * @see ITranslateAnimation
 */
public class TranslateAnimation2 extends RVAnimation<ITranslateAnimation> {

    /**
     * The target position is the node inside latLng.
     */
    public TranslateAnimation2(RVLatLng latLng) {
        super(latLng);

        IMapSDKFactory sdkFactory = MapSDKProxy.FactoryLocator.getFactory(latLng);
        // A null latLng skips node creation entirely, so the factory is never asked to translate
        // toward a missing target.
        if (null != latLng) {
            mSDKNode = null != sdkFactory ? sdkFactory.newTranslateAnimation(latLng.getSDKNode()) : null;
        }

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
