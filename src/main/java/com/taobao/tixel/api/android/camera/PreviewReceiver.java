/*
 * Camera preview callback: onPreviewConfigure takes an image descriptor, and onPreviewFrame hands
 * over a managed frame reference to the receiver.
 */
package com.taobao.tixel.api.android.camera;

import com.taobao.taopai.ref.PassRef;

import media.support.core.image.ImageDescriptor;
import media.support.core.image.ManagedRef;

public interface PreviewReceiver
{
    void onPreviewConfigure(ImageDescriptor descriptor);

    /**
     * should release the passed object explicitly
     */
    void onPreviewFrame(@PassRef ManagedRef<?> ref);
}
