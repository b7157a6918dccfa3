/*
 * Stage extension that takes camera preview buffers through a PreviewReceiver, accepts the preview
 * format and device orientation, and closes without checked exceptions.
 */
package com.taobao.tixel.api.stage;

import com.taobao.tixel.api.android.camera.PreviewReceiver;

import media.support.core.image.ImageDescriptor;

import java.io.Closeable;

public interface VisionExtension extends Extension, Closeable {

    PreviewReceiver getBufferConsumer();

    void onPreviewConfigure(ImageDescriptor descriptor);

    void setDeviceOrientation(int deviceOrientation);

    @Override
    void close();

}
