// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): the crop view's image,
// holding the picture and the crop's aspect ratio (0 = free).
package com.taobao.android.pissarro.crop.view;

import android.content.Context;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private float targetAspectRatio;

    public CropImageView(Context context) {
        super(context);
    }

    public void setTargetAspectRatio(float ratio) { targetAspectRatio = ratio; }

    public float getTargetAspectRatio() { return targetAspectRatio; }

    /** The stand-in always shows the whole picture. */
    public void setImageToWrapCropBounds(boolean animate) { }
}
