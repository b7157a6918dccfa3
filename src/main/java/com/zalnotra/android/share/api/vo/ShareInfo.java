/*
 * Plain holder of what one share carries, passed from the request to the panel and then to the
 * chosen platform. Its fields are public and most also have getters and setters; mediaType has no
 * setter, so callers set the field directly. getUrl reads the link from the web media rather than
 * storing it. SharePresenter reads url, image, title, subject and media list to decide whether a
 * request has content at all and which preparation steps to start.
 */
package com.zalnotra.android.share.api.vo;

import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.media.MediaWeb;
import com.zalnotra.android.share.platform.fbpage.IFBPagePanel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What is shared: texts, the link, the image or images, and the server's extras.
 */
public class ShareInfo implements Serializable {

    /**
     * Defaults to web; SharePresenter drops each platform that lists its supported types without
     * this one, while a null value here keeps every platform.
     */
    public AbsMedia.SHARE_MEDIA_TYPE mediaType = AbsMedia.SHARE_MEDIA_TYPE.SHARE_TYPE_WEB;
    public String title;
    public String subject;
    public String operationText;
    public String shareId;
    public MediaWeb web;
    /**
     * When set, SharePresenter starts an image loading step before the panel shows, and this alone
     * counts as enough content to share.
     */
    public MediaImage image;
    /**
     * When StringUtil.isNull finds this list not empty, SharePresenter starts the batch image
     * loader for it.
     */
    public List<AbsMedia> mediaList;
    public Map<String, Object> extra;
    public Action action;
    public IFBPagePanel fbPagePanel;

    public AbsMedia.SHARE_MEDIA_TYPE getMediaType() {
        return mediaType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOperationText() {
        return operationText;
    }

    public void setOperationText(String operationText) {
        this.operationText = operationText;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /** The link shared, or null when there is none. */
    public String getUrl() {
        return web == null ? null : web.mUrl;
    }

    public MediaImage getImage() {
        return image;
    }

    public List<AbsMedia> getMediaList() {
        return mediaList;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
