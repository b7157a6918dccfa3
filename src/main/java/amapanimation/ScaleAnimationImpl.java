/*
 * Creates an AMap ScaleAnimation from the start and end factors on each axis and hands it to the
 * base wrapper.
 */
package amapanimation;

import com.alibaba.talrenor.commonability.map.sdk.api.animation.IScaleAnimation;
import com.amap.api.maps.model.animation.ScaleAnimation;

/** Wraps an AMap ScaleAnimation. */
public class ScaleAnimationImpl extends BaseAnimationImpl<ScaleAnimation> implements IScaleAnimation<ScaleAnimation> {
    public ScaleAnimationImpl(float fromX, float toX, float fromY, float toY) {
        super(new ScaleAnimation(fromX, toX, fromY, toY));
    }
}
