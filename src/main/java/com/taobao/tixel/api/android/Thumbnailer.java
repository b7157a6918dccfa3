package com.taobao.tixel.api.android;

import android.graphics.Bitmap;

import media.support.editor.resource.thumbnail.ThumbnailRequest;

import io.reactivex.Single;

/**
 * Returns a Single that carries the thumbnail bitmap for the given request.
 */
public interface Thumbnailer {
    public Single<Bitmap> requestThumbnail(ThumbnailRequest request);
}
