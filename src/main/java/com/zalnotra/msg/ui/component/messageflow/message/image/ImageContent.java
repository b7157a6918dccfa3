/*
 * Carries an image's pixel width and height together with several URL forms for it. Each
 * constructor fills fewer fields, and the rest stay null.
 */
package com.zalnotra.msg.ui.component.messageflow.message.image;

import java.io.Serializable;

public class ImageContent implements Serializable{

    public String ossUrl;
    public int width;
    public int height;
    public String localUrl;
    public String imageUrl;
    public String imageBigUrl;
    public String webImgUrl;

    /**
     * The local URL comes first here, before the remote one, unlike the other constructors.
     */
    public ImageContent(String localUrl, String ossUrl, String imageUrl, int width, int height) {
        this.ossUrl = ossUrl;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.localUrl = localUrl;
    }

    /**
     * localUrl stays null; no constructor sets imageBigUrl or webImgUrl.
     */
    public ImageContent(String ossUrl, String imageUrl, int width, int height) {
        this.ossUrl = ossUrl;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    public ImageContent(String ossUrl, int width, int height) {
        this.ossUrl = ossUrl;
        this.width = width;
        this.height = height;
    }

}
