package com.taobao.taobaoavsdk.widget.media;

import androidx.annotation.NonNull;

/**
 * Told when the render view's surface is created, changes size or is destroyed.
 */
public interface IRenderCallback {
    void onSurfaceCreated(@NonNull ISurfaceHolder holder, int width, int height);

    void onSurfaceChanged(@NonNull ISurfaceHolder holder, int format, int width, int height);

    void onSurfaceDestroyed(@NonNull ISurfaceHolder holder);
}
