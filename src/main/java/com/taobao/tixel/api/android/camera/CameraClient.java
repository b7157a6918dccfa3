/*
 * Two int getters that give the preview display's width and height separately.
 */
package com.taobao.tixel.api.android.camera;

public interface CameraClient {
    int getPreviewDisplayWidth();

    int getPreviewDisplayHeight();
}
