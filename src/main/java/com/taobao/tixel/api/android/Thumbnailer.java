package com.taobao.tixel.api.android;

import android.graphics.Bitmap;

import media.support.editor.resource.thumbnail.ThumbnailRequest;

import i.a.g_2;

/**
 * Returns a g_2 that carries the thumbnail bitmap for the given request.
 */
public interface Thumbnailer {
    public g_2<Bitmap> requestThumbnail(ThumbnailRequest request);
}
