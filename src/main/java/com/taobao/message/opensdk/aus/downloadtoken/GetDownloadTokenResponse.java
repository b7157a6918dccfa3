/*
 * Typed response body for the download-token call; getData returns the parsed payload, or null
 * when none was set.
 */
package com.taobao.message.opensdk.aus.downloadtoken;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetDownloadTokenResponse extends BaseOutDo {
    
    private GetDownloadTokenResponseData data;

    public void setData(GetDownloadTokenResponseData data) {
        this.data = data;
    }

    @Override
    public GetDownloadTokenResponseData getData() {
        return data;
    }
}
