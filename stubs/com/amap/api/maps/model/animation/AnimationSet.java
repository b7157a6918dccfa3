// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: animations run together.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    private final List<Animation> animations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
    }

    public void addAnimation(Animation animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }

    @Override
    protected void apply(Marker marker) {
        for (Animation animation : animations) {
            animation.run(marker);
        }
    }
}
