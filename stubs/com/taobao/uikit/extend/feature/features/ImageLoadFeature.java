// Stand-in for the UIKit image view and view-feature SDK (outside code that no registry serves): the loading of a TUrlImageView's
// image, which can be paused (no new loads) and resumed.
package com.taobao.uikit.extend.feature.features;

import android.widget.ImageView;
import com.taobao.uikit.feature.features.AbsFeature;

public class ImageLoadFeature extends AbsFeature<ImageView> {
    private boolean paused;

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
