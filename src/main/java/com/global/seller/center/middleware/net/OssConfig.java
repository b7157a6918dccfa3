package com.global.seller.center.middleware.net;

/**
 * Where uploaded files are stored.
 */
public class OssConfig {

    /** The bucket named by the last upload token the gateway gave; the same for http and https. */
    public static String getBucketName(boolean isHttps) {
        return AliyunOssTokenManager.getInstance().bucket;
    }
}
