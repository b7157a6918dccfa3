package com.alibaba.talrenor.commonability.map.sdk.api.model;
import android.graphics.Bitmap;

import android.graphics.Bitmap;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: IBitmapDescriptor, with what the app calls. */
public interface IBitmapDescriptor<T> {
    Bitmap getBitmap();
    default Object getSDKNode() {
        return null;
    }
}
