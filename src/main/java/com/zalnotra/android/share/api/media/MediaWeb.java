/*
 * A shareable link with public mutable fields, which ShareRequest's web setters write directly.
 * The URL may be null.
 */
package com.zalnotra.android.share.api.media;

/**
 * A link, with an optional thumbnail.
 */
public class MediaWeb extends AbsMedia {

    public String mUrl;
    public String mThumbsUrl;

    public MediaWeb(String url) {
        this.mUrl = url;
    }

    @Override
    public SHARE_MEDIA_TYPE getMediaType() {
        return SHARE_MEDIA_TYPE.SHARE_TYPE_WEB;
    }
}
