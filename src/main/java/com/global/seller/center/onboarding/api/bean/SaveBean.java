/*
 * Serializable holder for a saved image's name and its file, image and download URLs.
 */
package com.global.seller.center.onboarding.api.bean;

import java.io.Serializable;

/**
 * Save Bean.
 *
 */
public class SaveBean implements Serializable {
    public String imgName;

    public String fileUrl;
    public String imgUrl;
    public String downloadUrl;
}
