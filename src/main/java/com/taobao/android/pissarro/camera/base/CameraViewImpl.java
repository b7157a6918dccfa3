package com.taobao.android.pissarro.camera.base;

public class CameraViewImpl {
}
