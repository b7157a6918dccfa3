package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;

/** Makes marker icons, as the map SDK in use gives it (the SDK object is getSDKNode()). */
public interface IBitmapDescriptorFactory<T> extends IMapSDKNode<T>, MapSDKContext {
    IBitmapDescriptor fromBitmap(Bitmap image);
    IBitmapDescriptor fromResource(int resourceId);
    IBitmapDescriptor fromView(View view);
}
