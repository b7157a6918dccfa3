// Stand-in for the object storage SDK (no registry serves it): gives the client its credentials.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
