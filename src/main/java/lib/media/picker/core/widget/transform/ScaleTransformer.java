/*
 * Scales items in a discrete scroll view by how far each is from the centre, using a linear ramp
 * from full size at the centre to minScale one position away.
 */
package lib.media.picker.core.widget.transform;

import android.view.View;

import com.taobao.android.pissarro.discretescrollview.transform.DiscreteScrollItemTransformer;

/**
 * Shrinks the items away from the centre, down to the minimum scale one item off.
 */
public class ScaleTransformer implements DiscreteScrollItemTransformer {

    private final float minScale;

    /**
     * Instances are made only through Builder, which defaults minScale to 0.8.
     */
    private ScaleTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformItem(View item, float position) {
        // For example, with minScale 0.8: position 0 gives scale 1, position 0.5 gives closeness
        // 0.5 and scale 0.9, and position -2 is capped at 1 and gives 0.8.
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (1f - minScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private float minScale = 0.8f;

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(minScale);
        }
    }
}
