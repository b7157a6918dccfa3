// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): the crop frame drawn over the picture.
package com.taobao.android.pissarro.crop.view;

import android.content.Context;
import android.view.View;

public class OverlayView extends View {
    private int freestyleCropMode;

    public OverlayView(Context context) {
        super(context);
    }

    public void setFreestyleCropMode(int mode) { freestyleCropMode = mode; }

    public int getFreestyleCropMode() { return freestyleCropMode; }
}
