/*
 * Lets an object expose a consumer of image descriptors; the getter may return null.
 */
package com.taobao.tixel.api.android.camera;

import androidx.annotation.Nullable;

import com.taobao.tixel.api.function.Consumer;

import media.support.core.image.ImageDescriptor;

public interface HasImageDescriptorConsumer
{
    @Nullable
    Consumer<ImageDescriptor> getImageDescriptorConsumer();
}
