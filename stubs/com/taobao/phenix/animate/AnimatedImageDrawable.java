// Stand-in for the Phenix image loading SDK (outside code that no registry serves): an animated image. This
// stand-in decodes only still images, so it never gives one out; it shows its one frame.
package com.taobao.phenix.animate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;

public class AnimatedImageDrawable extends ReleasableBitmapDrawable implements Animatable {
    private boolean running;
    private int maxLoopCount;
    private AnimatedLoopListener loopListener;

    public AnimatedImageDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** How many loops to play (0: endless). */
    public void setMaxLoopCount(int count) {
        this.maxLoopCount = count;
    }

    public void setAnimatedLoopListener(AnimatedLoopListener listener) {
        this.loopListener = listener;
    }
}
