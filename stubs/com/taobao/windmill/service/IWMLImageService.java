package com.taobao.windmill.service;

import android.widget.ImageView;

/** Stand-in for the mini-app bundle container (windmill) SDK: IWMLImageService, with what the app calls. */
public interface IWMLImageService {
    default void setImageUrl(ImageView imageView, String string, Object arg) {
    }
}
