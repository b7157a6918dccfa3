package com.alibaba.talrenor.commonability.map.sdk.api.model;
import android.graphics.Bitmap;

import android.graphics.Bitmap;

/** The map layer's IBitmapDescriptor, with the members its callers use. */
public interface IBitmapDescriptor<T> extends
        com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode<T>, com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext {
    Bitmap getBitmap();
}
