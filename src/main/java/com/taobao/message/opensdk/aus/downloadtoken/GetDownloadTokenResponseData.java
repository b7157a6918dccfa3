package com.taobao.message.opensdk.aus.downloadtoken;

/**
 * The signed url a file can be downloaded from.
 */
public class GetDownloadTokenResponseData {
    public String downloadUrl;
}
