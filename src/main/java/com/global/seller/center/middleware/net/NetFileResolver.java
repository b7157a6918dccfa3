package com.global.seller.center.middleware.net;

import java.util.Collections;
import java.util.List;

/**
 * Uploads local files to the file store with the upload token the gateway gives.
 */
public class NetFileResolver {

    /**
     * Uploads the files (paths joined by commas); the result holds one entry per file uploaded,
     * with its URL when {@code withUrl}. Runs on a worker thread.
     */
    public static List<FileUploadInfo> upload(String localPaths, String prefix, boolean withUrl) {
        AliyunOssTokenManager tokens = AliyunOssTokenManager.getInstance();
        if (!tokens.isTokenValid()) {
            tokens.refreshToken();
        }
        AliyunOssTokenManager.OssTokenSnapshot token = tokens.getTokenSnapshot();
        if (token == null || token.accessKeyId == null) {
            return Collections.emptyList();
        }
        return AliyunOssFileNetManager.uploadLocalFiles(token.accessKeyId, token.accessKeySecret, token.securityToken,
                token.endPoint, token.bucket, localPaths, prefix, withUrl);
    }
}
