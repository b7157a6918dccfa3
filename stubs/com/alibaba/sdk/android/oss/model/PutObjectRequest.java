// Stand-in for the object storage SDK (no registry serves it): an upload of a file.
package com.alibaba.sdk.android.oss.model;

import android.net.Uri;

public class PutObjectRequest {
    private final String bucketName;
    private final String objectKey;
    private String uploadFilePath;
    private Uri uploadUri;
    private ObjectMetadata metadata;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public PutObjectRequest(String bucketName, String objectKey, Uri uploadUri) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadUri = uploadUri;
    }

    public void setMetadata(ObjectMetadata metadata) {
        this.metadata = metadata;
    }
}
