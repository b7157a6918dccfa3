/*
 * Shared camera constants; the default aspect ratio is 4:3.
 */
package com.alibaba.triver.embed.camera.base;

public interface Constants {
    AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(4, 3);
}
