package com.taobao.tixel.api.android.camera;

public class PictureReceiver {
}
