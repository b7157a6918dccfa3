/*
 * Holds a mutable value with min and max bounds for the image-effect interface; nothing clamps
 * value to the range.
 */
package imageeffect;

import com.alibaba.mobileim.fundamental.widget.image.load.IImageEffect;

public class ImageEffectParams implements IImageEffect {

    public int value;
    public int min;
    public int max;

    public ImageEffectParams(int value, int min, int max) {
        this.value = value;
        this.min = min;
        this.max = max;
    }
}
