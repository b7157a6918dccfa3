// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): the crop frame drawn over the picture.
package com.taobao.android.pissarro.crop.view;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

public class OverlayView extends View {
    private int freestyleCropMode;
    private final RectF cropViewRect = new RectF();

    public OverlayView(Context context) {
        super(context);
    }

    public void setFreestyleCropMode(int mode) { freestyleCropMode = mode; }

    public int getFreestyleCropMode() { return freestyleCropMode; }

    /** The crop frame: the whole view. */
    public RectF getCropViewRect() { return cropViewRect; }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        cropViewRect.set(0, 0, right - left, bottom - top);
    }
}
