package com.alibaba.triver.embed.camera.view;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

/** Stand-in for the mini-app container kit (triver) SDK: CameraView, with what the app calls. */
public class CameraView extends FrameLayout {
    public CameraView(Context context) {
        super(context);
    }
    public CameraView(Context context, Handler handler) {
        super(context);
    }
    private int facing;
    private int flash;

    public int getFacing() {
        return facing;
    }
    public int getFlash() {
        return flash;
    }
    public boolean isCameraOpened() {
        return false;
    }
    public boolean isCameraParamInit() {
        return false;
    }
    public void restorePreviewSize() {
    }
    public void setFacing(int value) {
        this.facing = value;
    }
    public void setFlash(int value) {
        this.flash = value;
    }
    public void setOnFrameCallback(Object arg) {
    }
    public void setOnPreviewTextureCallback(Object arg) {
    }
    public void start() {
    }
    public void startIfReady() {
    }
    public void stop() {
    }
    public void takePicture(Object arg) {
    }
    public <R> R updatePreviewSizeUsingCurrentParams(Object arg) {
        return null;
    }
}
