/*
 * Groups marker animations into one AMap AnimationSet created in the constructor.
 */
package amapanimation;

import com.alibaba.talrenor.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.talrenor.commonability.map.sdk.api.animation.IAnimationSet;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;

/** Wraps an AMap AnimationSet; only AMap animations can join it. */
public class AnimationSetImpl extends BaseAnimationImpl<AnimationSet> implements IAnimationSet<AnimationSet> {
    public AnimationSetImpl(boolean shareInterpolator) {
        super(new AnimationSet(shareInterpolator));
    }

    @Override
    public void addAnimation(IAnimation animation) {
        // A null animation, or one whose SDK node is not an AMap Animation, is skipped without
        // error.
        Object node = animation != null ? animation.getSDKNode() : null;
        if (mSDKNode != null && node instanceof Animation) {
            mSDKNode.addAnimation((Animation) node);
        }
    }
}
