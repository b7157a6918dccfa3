// Stand-in for the object storage SDK (no registry serves it): the answer to an upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private String serverCallbackReturnBody;
    private String eTag;
    private String requestId;

    public String getServerCallbackReturnBody() {
        return serverCallbackReturnBody;
    }

    public String getETag() {
        return eTag;
    }

    public String getRequestId() {
        return requestId;
    }
}
