package com.global.seller.center.onboarding.api.bean;

import android.net.Uri;

import java.io.Serializable;

/**
 * Upload Bean.
 *
 */
public class UploadBean implements Serializable {
    /**
     * Serializable holder. status defaults to 0, which reads as upload failure until it is set.
     */
    public String name;

    public String localPath;

    public String uploadId;

    public String downloadURL;

    public transient Uri localUri;


    // 0 is upload failure, 1 is uploading, 2 is upload success.
    public int status;

}
