// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): IDXWebImageInterface, with only what the app calls.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.widget.ImageView;

public interface IDXWebImageInterface {
    ImageView buildView(Context context);
    void setImage(ImageView imageView, String url, DXImageWidgetNode.c_2 params);
}
