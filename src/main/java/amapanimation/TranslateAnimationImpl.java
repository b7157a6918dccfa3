package amapanimation;

import com.alibaba.talrenor.commonability.map.sdk.api.animation.ITranslateAnimation;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.animation.TranslateAnimation;

/** Wraps an AMap TranslateAnimation to the target; a target that is no AMap LatLng moves nowhere. */
public class TranslateAnimationImpl extends BaseAnimationImpl<TranslateAnimation> implements ITranslateAnimation<TranslateAnimation> {
    public TranslateAnimationImpl(ILatLng target) {
        super(new TranslateAnimation(target != null && target.getSDKNode() instanceof LatLng ? (LatLng) target.getSDKNode() : null));
    }
}
