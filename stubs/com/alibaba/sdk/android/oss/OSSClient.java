// Stand-in for the object storage SDK (no registry serves it). The storage server is out of this machine's reach: every call fails with a ClientException
// (no network).
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OSSClient implements OSS {
    private final String endpoint;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this(context, endpoint, credentialProvider, new ClientConfiguration());
    }

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
            ClientConfiguration configuration) {
        this.endpoint = endpoint;
    }

    @Override
    public GetObjectResult getObject(GetObjectRequest request) throws ClientException {
        throw new ClientException("no network: " + endpoint + " is out of reach");
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException {
        throw new ClientException("no network: " + endpoint + " is out of reach");
    }
}
