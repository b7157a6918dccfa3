// Stand-in for the object storage SDK (no registry serves it): the storage client.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {
    GetObjectResult getObject(GetObjectRequest request) throws ClientException, ServiceException;

    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;
}
