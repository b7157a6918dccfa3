// Stand-in for the object storage SDK (no registry serves it): a downloaded object.
package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

public class GetObjectResult {
    private long contentLength;
    private InputStream objectContent;
    private ObjectMetadata metadata = new ObjectMetadata();

    public long getContentLength() {
        return contentLength;
    }

    public InputStream getObjectContent() {
        return objectContent;
    }

    public ObjectMetadata getMetadata() {
        return metadata;
    }
}
