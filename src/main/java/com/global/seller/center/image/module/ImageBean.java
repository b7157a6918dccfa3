/*
 * Model for one slot in an image or video list, where type selects one of four kinds: an image, a
 * video, an add-image button or an add-video button. Each constructor fills only the fields its
 * kind uses and leaves the rest null or false.
 */
package com.global.seller.center.image.module;

import android.text.TextUtils;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

public class ImageBean extends BaseListData {
    private static final long serialVersionUID = 4282195542179834629L;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_ADD_IMAGE_BTN = 3;
    public static final int TYPE_ADD_VIDEO_BTN = 4;

    public int type;
    public String url;
    public String localPath;
    public boolean hasExample;
    public boolean mainPhoto;
    public String placeholderUrl;
    public String videoCoverLocalPath;
    public String videoId;
    public String videoLocalPath;
    public String videoCoverUrl;
    public String urlPath;

    public ImageBean(int type){
        this.type=type;
    }

    /**
     * TextUtils.isEmpty treats null and "" the same, so a slot holds a photo when localPath or
     * urlPath has text. The video constructor sets neither field, so a bean built that way returns
     * false unless one is assigned later.
     */
    public boolean hasPhotoValue(){
        return (!TextUtils.isEmpty(localPath)) || !TextUtils.isEmpty(urlPath);
    }

    public ImageBean(int type, String localPath) {
        this.type = type;
        this.localPath = localPath;
    }

    public ImageBean(int type, String localPath, boolean mainPhoto) {
        this.type = type;
        this.localPath = localPath;
        this.mainPhoto = mainPhoto;
    }


    public ImageBean(int type, String localPath,String urlPath, boolean mainPhoto) {
        this.type = type;
        this.urlPath = urlPath;
        this.mainPhoto = mainPhoto;
        this.localPath = localPath;
    }

    public ImageBean(int type,String videoCoverLocalPath, String videoId, String videoLocalPath, String videoCoverUrl) {
        this.type = type;
        this.videoCoverLocalPath = videoCoverLocalPath;
        this.videoId = videoId;
        this.videoLocalPath = videoLocalPath;
        this.videoCoverUrl = videoCoverUrl;
    }
}
